package sdk.ggs.p;

/**
 * Marks a plug-in as a splash type; it adds nothing to SGAdsPluginAdapter.
 */
public abstract class SGSplashAdsPluginAdapter extends SGAdsPluginAdapter {
}
