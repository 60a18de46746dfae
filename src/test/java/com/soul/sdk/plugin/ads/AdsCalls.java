/*
 * Helpers shared by the ad tests: of() reduces the engine calls recorded for one scene to
 * "name:callbackType" tokens, find() searches a view tree, and idle() runs pending main-looper
 * work.
 */
package com.soul.sdk.plugin.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxEngine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the ad tests read: the engine's ad calls of one scene, and views. */
final class AdsCalls {

	private AdsCalls() {
	}

	/** The engine calls for the scene, each as name:callbackType, joined by spaces. */
	static String of(String scene) {
		StringBuilder sb = new StringBuilder();
		for (String call : Cocos2dxEngine.calls()) {
			// The closing quote is part of the match, so one scene name never matches a longer
			// name that starts with it.
			if (call.contains("\"sceneName\":\"" + scene + "\"")) {
				Matcher m = Pattern.compile("\"callbackType\":(\\d+)").matcher(call);
				// The find() result is not checked, so a matching call with no callbackType throws
				// when group(1) is read.
				m.find();
				// For nativeAdLoaded({"sceneName":"x","callbackType":6}) this appends
				// nativeAdLoaded:6, with a space only between tokens.
				sb.append(sb.length() == 0 ? "" : " ").append(call, 0, call.indexOf('(')).append(':').append(m.group(1));
			}
		}
		return sb.toString();
	}

	/**
	 * Depth-first and pre-order: the view itself is tested before its children, and the first
	 * match wins; null if there is none.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
