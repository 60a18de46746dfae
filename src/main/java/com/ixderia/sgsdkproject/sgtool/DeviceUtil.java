/*
 * Reads app settings from the manifest meta-data and the telephony device id. Each method answers
 * "" instead of throwing, so a missing setting reaches callers as empty text.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	/**
	 * The manifest meta-data value under key, or "" when it is absent.
	 */
	public static String getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Reading the value as an Object lets non-string meta-data come back through
			// String.valueOf, e.g. a numeric value 123 gives "123".
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * SlitherPayTask reads the key from here, while SGSDKManager uses the key given to init.
	 */
	public static String getAppKey(Context context) {
		return getAppMetaData(context, "SG_APPKEY");
	}

	/**
	 * The game server's base URL, ending in "/": the setting SG_SERVER_URL.
	 */
	public static String getServerUrl(Context context) {
		return getAppMetaData(context, "SG_SERVER_URL");
	}

	/**
	 * The device id, or "" when it cannot be read (no permission or no telephony).
	 */
	@SuppressLint("MissingPermission")
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId throws SecurityException without the phone-state permission; the catch
			// below turns that into "".
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}
}
