/*
 * Returns an id for this device that stays stable across calls. It uses ANDROID_ID when present,
 * and otherwise a UUID kept in preferences.
 */
package com.ixderia.slithersg.redpack;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

	/**
	 * The device's ANDROID_ID; where there is none, an id made once and kept in the app's
	 * preferences.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			// A null default tells "never stored" apart from any stored value.
			id = sp.getString("deviceId", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				// Once stored, the same id is returned until app data is cleared.
				sp.edit().putString("deviceId", id).apply();
			}
		}
		return id;
	}
}
