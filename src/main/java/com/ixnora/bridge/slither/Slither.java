/*
 * A process-wide singleton that reports whether this build uses the Slither order server.
 */
package com.ixnora.bridge.slither;

import android.app.Activity;

import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

public class Slither {

	private static final Slither instance = new Slither();

	public static Slither getInstance() {
		return instance;
	}

	/**
	 * Whether payments go through the Slither order server: the setting SG_SLITHER is "true".
	 */
	public boolean isSliter(Activity activity) {
		// The check ignores case; a missing setting reads as "" and so gives false.
		return "true".equalsIgnoreCase(DeviceUtil.getAppMetaData(activity, "SG_SLITHER"));
	}
}
