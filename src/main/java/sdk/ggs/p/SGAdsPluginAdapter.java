/*
 * Base class for ad plug-ins. Subclasses implement loading, the readiness check, showing
 * (full-screen or in a given rectangle) and teardown, and may override the optional hooks that do
 * nothing by default. Each instance also carries a string map that callers fill through
 * putAnalyseData and subclasses read back.
 */
package sdk.ggs.p;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;

/**
 * What every ad plug-in offers the framework. Steps a type does not have do nothing.
 */
public abstract class SGAdsPluginAdapter {

	/**
	 * The map belongs to each plug-in instance and is not shared. A later put for the same key
	 * replaces the earlier value, and a missing key reads as null.
	 */
	private final Map<String, String> analyseData = new HashMap<String, String>();

	public abstract boolean isSupportMethod(String methodName);

	public abstract void initPluginInApplication(SGAdsListener listener);

	public abstract void initPluginInActivity(SGAdsListener listener);

	public abstract void loadAds();

	public abstract boolean isAdsPrepared();

	public abstract String showAds();

	public abstract String showAds(int x, int y, int width, int height);

	public abstract void onDestroy();

	public void hideAds() {
	}

	public void clickAd() {
	}

	public void onResume() {
	}

	public boolean onBackPressed() {
		return false;
	}

	public String getSplashClass() {
		return null;
	}

	public void putAnalyseData(String key, String value) {
		analyseData.put(key, value);
	}

	protected String getOneAnalyseData(String key) {
		return analyseData.get(key);
	}
}
