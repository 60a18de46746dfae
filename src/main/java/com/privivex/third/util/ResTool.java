/*
 * Resolves resource ids by name and type within the app's own package, through a context that init
 * must set first.
 */
package com.privivex.third.util;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResTool {

	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}

	public static int getStyleId(String name) {
		return getId(name, "style");
	}

	public static int getLayoutId(String name) {
		return getId(name, "layout");
	}

	public static int getIdId(String name) {
		return getId(name, "id");
	}

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists; before init, context
	 * is null and this throws.
	 */
	private static int getId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
