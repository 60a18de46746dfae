/*
 * A single-method callback the game implements to receive ad event codes from AdsProxy's plug-in
 * listeners.
 */
package com.soul.sdk.plugin.ads;

import android.os.Bundle;

/**
 * Ad events for the game: 1 incentived, 2 failed, 3 exposure, 4 clicked, 5 closed, 6 prepared.
 * The Bundle carries the scene, the ad type and the network under the keys of AdsProxy.
 */
public interface ISGAdsCallback {

	void onCallback(int responseCode, Bundle data);
}
