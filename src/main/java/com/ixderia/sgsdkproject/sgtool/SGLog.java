/*
 * Thin wrappers over android.util.Log at error, info and warning levels; the overloads without a
 * tag log under "SGLog".
 */
package com.ixderia.sgsdkproject.sgtool;

import android.util.Log;

public class SGLog {

	private static final String TAG = "SGLog";

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}
