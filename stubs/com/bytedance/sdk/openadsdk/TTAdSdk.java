// Stand-in for the ad SDK's TTAdSdk: starts the SDK and hands out its manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
	private static TTAdManager sManager;

	/**
	 * Context and config are ignored; the SDK starts with them.
	 */
	public static void init(Context context, TTAdConfig config) {
		sManager = new TTAdManager();
	}

	/** Null until init has run. */
	public static TTAdManager getAdManager() {
		return sManager;
	}
}
