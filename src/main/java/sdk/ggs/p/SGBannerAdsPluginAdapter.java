package sdk.ggs.p;

/**
 * Marks a plug-in as a banner type; it adds nothing to SGAdsPluginAdapter.
 */
public abstract class SGBannerAdsPluginAdapter extends SGAdsPluginAdapter {
}
