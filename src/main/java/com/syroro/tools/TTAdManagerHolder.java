/*
 * Returns the ad SDK's manager and initializes the SDK once, on the first call, with the
 * application context.
 */
package com.syroro.tools;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK on the first call; the app id of that first call is the one used.
 */
public class TTAdManagerHolder {

	private static boolean sInit;

	public static TTAdManager getInstance(Context context, String appId) {
		if (!sInit) {
			TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId(appId).build());
			// The flag is set only after init returns, so an init that throws leaves it false and
			// the next call tries again.
			sInit = true;
		}
		return TTAdSdk.getAdManager();
	}
}
