// Stand-in for the ad SDK's TTRewardVideoAd: a shown ad plays to its end, rewards and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
	private final AdSlot slot;
	private RewardAdInteractionListener listener;
	private boolean shown;

	TTRewardVideoAd(AdSlot slot) {
		this.slot = slot;
	}

	public interface RewardAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onVideoError();

		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

		void onSkippedVideo();
	}

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		this.listener = listener;
	}

	/** The stand-in downloads no app, so the listener is never called. */
	public void setDownloadListener(TTAppDownloadListener listener) {
	}

	/** An ad plays once; later calls do nothing. */
	public void showRewardVideoAd(Activity activity) {
		if (shown) {
			return;
		}
		shown = true;
		TTAdNative.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdShow();
					listener.onVideoComplete();
					// The reward is always verified, with the slot's amount and name; in the SDK
					// verification can come back false.
					listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
					listener.onAdClose();
				}
			}
		});
	}
}
