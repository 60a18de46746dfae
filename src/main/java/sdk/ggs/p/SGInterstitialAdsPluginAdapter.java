package sdk.ggs.p;

/**
 * Marks a plug-in as an interstitial type; it adds nothing to SGAdsPluginAdapter.
 */
public abstract class SGInterstitialAdsPluginAdapter extends SGAdsPluginAdapter {
}
