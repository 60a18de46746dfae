// Stand-in for the Mintegral ad SDK's MTGRewardVideoHandler: loads on the main looper; a shown video plays to its end, rewards and closes.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.MIntegralSDK;

public class MTGRewardVideoHandler {
	private final String unitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RewardVideoListener listener;
	private boolean ready;

	public MTGRewardVideoHandler(Context context, String unitId) {
		this.unitId = unitId;
	}

	public void setRewardVideoListener(RewardVideoListener listener) {
		this.listener = listener;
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

	public void show(final String rewardId) {
		final boolean wasReady = ready;
		ready = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!wasReady) {
					listener.onShowFail("no ad ready");
					return;
				}
				listener.onAdShow();
				listener.onVideoComplete(unitId);
				listener.onEndcardShow(unitId);
				// The reward name is the rewardId given to show, and the amount is always 1; the
				// SDK reports the unit's configured reward.
				listener.onAdClose(true, rewardId, 1);
			}
		});
	}
}
