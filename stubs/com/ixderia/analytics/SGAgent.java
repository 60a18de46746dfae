// Stands in for the maker's analytics SDK.
package com.ixderia.analytics;

import android.content.Context;
import android.util.Log;

public class SGAgent {

	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void initSdk(Context context, boolean autoTrack) {
		if (debug) {
			Log.d("SGAgent", "initSdk " + context.getPackageName() + " autoTrack=" + autoTrack);
		}
	}
}
