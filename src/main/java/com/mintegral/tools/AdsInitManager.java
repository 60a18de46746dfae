/*
 * Starts the Mintegral SDK at most once per process. Later calls return at once, whatever app id
 * they pass.
 */
package com.mintegral.tools;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

import sdk.ggs.proxy.SGAdsProxy;

/**
 * Starts the Mintegral SDK once, with the app id of the first plug-in made.
 */
public class AdsInitManager {

	private static boolean inited;

	/**
	 * synchronized, so two plug-ins starting together cannot both run init.
	 */
	public static synchronized void initSDK(Context context, String appId) {
		if (inited) {
			return;
		}
		MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
		sdk.init(sdk.getMTGConfigurationMap(appId, SGAdsProxy.getInstance().getString("48_AppKey")), context);
		// The flag is set only after init returns, so if init throws, a later call tries again.
		inited = true;
	}
}
