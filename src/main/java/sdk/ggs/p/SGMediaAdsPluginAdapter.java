package sdk.ggs.p;

/**
 * Marks a plug-in as a media type; it adds nothing to SGAdsPluginAdapter.
 */
public abstract class SGMediaAdsPluginAdapter extends SGAdsPluginAdapter {
}
