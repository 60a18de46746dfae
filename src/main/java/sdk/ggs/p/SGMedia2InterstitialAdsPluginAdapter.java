package sdk.ggs.p;

/**
 * Marks a plug-in as an SGMedia2Interstitial type; it adds nothing to SGAdsPluginAdapter.
 */
public abstract class SGMedia2InterstitialAdsPluginAdapter extends SGAdsPluginAdapter {
}
