// Stand-in for the Mintegral ad SDK's MIntegralSDK: keeps the app id it was started with.
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
	public static final String APP_ID = "appId";
	public static final String APP_KEY = "appKey";

	private String appId;

	public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(APP_ID, appId);
		map.put(APP_KEY, appKey);
		return map;
	}

	/**
	 * Only the app id is kept; the key and context are ignored, where the SDK starts with them.
	 */
	public void init(Map<String, String> configuration, Context context) {
		appId = configuration.get(APP_ID);
	}

	/** Null when the SDK has not been started, else the reason loads must fail or null. */
	public static String checkIds(String unitId) {
		String appId = com.mintegral.msdk.out.MIntegralSDKFactory.getMIntegralSDK().appId;
		if (appId == null || appId.isEmpty() || "0".equals(appId)) {
			return "SDK not initialised with an app id";
		}
		if (unitId == null || unitId.isEmpty() || "0".equals(unitId)) {
			return "invalid unitId";
		}
		return null;
	}
}
