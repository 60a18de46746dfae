// Stand-in for the Mintegral ad SDK's MTGInterstitialVideoHandler: loads on the main looper; a shown video plays to its end and closes.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.MIntegralSDK;

public class MTGInterstitialVideoHandler {
	private final String unitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialVideoListener listener;
	private boolean ready;

	public MTGInterstitialVideoHandler(Context context, String unitId) {
		this.unitId = unitId;
	}

	public void setInterstitialVideoListener(InterstitialVideoListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignored here: the placeholder has no sound to mute.
	 */
	public void playVideoMute(int mute) {
	}

	public void load() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String error = MIntegralSDK.checkIds(unitId);
				if (error != null) {
					listener.onVideoLoadFail(error);
					return;
				}
				ready = true;
				listener.onLoadSuccess(unitId);
				listener.onVideoLoadSuccess(unitId);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		final boolean wasReady = ready;
		ready = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!wasReady) {
					listener.onShowFail("no ad ready");
					return;
				}
				// All events come in one posted task with no playback between show and close.
				listener.onAdShow();
				listener.onVideoComplete(unitId);
				listener.onEndcardShow(unitId);
				listener.onAdClose(true);
			}
		});
	}
}
