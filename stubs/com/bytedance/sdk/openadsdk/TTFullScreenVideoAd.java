// Stand-in for the ad SDK's TTFullScreenVideoAd: a shown ad plays to its end and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
	private FullScreenVideoAdInteractionListener listener;
	private boolean shown;

	public interface FullScreenVideoAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onSkippedVideo();
	}

	public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
		this.listener = listener;
	}

	/** An ad plays once; later calls do nothing. */
	public void showFullScreenVideoAd(Activity activity) {
		if (shown) {
			return;
		}
		shown = true;
		TTAdNative.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdShow();
					// Show, completion and close come in one posted task with no playback time
					// between them, unlike the SDK.
					listener.onVideoComplete();
					listener.onAdClose();
				}
			}
		});
	}
}
