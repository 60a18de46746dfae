// Stand-in for the ad SDK's TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
	TTAdManager() {
	}

	public TTAdNative createAdNative(Context context) {
		return new TTAdNative(context);
	}

	/** The stand-in needs no permission. */
	public void requestPermissionIfNecessary(Context context) {
	}
}
