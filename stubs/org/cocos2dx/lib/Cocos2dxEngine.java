// Stands in for the cocos2d-x game engine: every SGAppUtils native call reaches it through stubs/jni/cocos2dlua.c.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public final class Cocos2dxEngine {

	private static final List<String> CALLS = new ArrayList<String>();

	private Cocos2dxEngine() {
	}

	/** Called by the JNI library for each native call: prints it on one line and records it. */
	public static void call(String name, String[] args) {
		String line = name + "(" + String.join(", ", args) + ")";
		System.out.println("[engine] " + line);
		synchronized (CALLS) {
			CALLS.add(line);
		}
	}

	/** The native calls so far, each as name(arg, arg, ...). */
	public static List<String> calls() {
		synchronized (CALLS) {
			return new ArrayList<String>(CALLS);
		}
	}

	public static void clear() {
		synchronized (CALLS) {
			CALLS.clear();
		}
	}
}
