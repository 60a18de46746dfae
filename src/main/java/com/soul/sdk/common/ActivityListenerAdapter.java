/*
 * Subclasses override only the lifecycle steps they need; the rest stay empty.
 */
package com.soul.sdk.common;

/**
 * Receives the game activity's lifecycle from SGProxy; each step does nothing unless overridden.
 */
public class ActivityListenerAdapter {

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
