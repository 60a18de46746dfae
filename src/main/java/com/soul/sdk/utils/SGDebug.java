/*
 * Static wrappers over android.util.Log with a fixed default tag. The overloads taking a tag
 * object derive the tag from that object's runtime class.
 */
package com.soul.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: the plain forms log under "SGSDK", the forms with a tag object under its class
 * name, and the print_ forms the same as the plain ones.
 */
public class SGDebug {

	private static final String TAG = "SGSDK";

	private static String tag(Object tag) {
		// A null tag object falls back to "SGSDK"; an anonymous class has an empty simple name,
		// which gives an empty tag.
		return tag == null ? TAG : tag.getClass().getSimpleName();
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void v(Object tag, String msg) {
		Log.v(tag(tag), msg);
	}

	public static void i(Object tag, String msg) {
		Log.i(tag(tag), msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(Object tag, String msg) {
		Log.d(tag(tag), msg);
	}

	public static void print_i(String msg) {
		Log.i(TAG, msg);
	}

	public static void print_v(String msg) {
		Log.v(TAG, msg);
	}

	public static void print_d(String msg) {
		Log.d(TAG, msg);
	}

	public static void print_w(String msg) {
		Log.w(TAG, msg);
	}
}
