package sdk.ggs.p;

/**
 * Marks a plug-in as an SGTTNativeExpres type; it adds nothing to SGAdsPluginAdapter.
 */
public abstract class SGTTNativeExpresAdsPluginAdapter extends SGAdsPluginAdapter {
}
