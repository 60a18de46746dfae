// Stand-in for the GDT ad SDK's RewardVideoAD: a load on the main looper gives an ad valid for 30 minutes; a shown ad plays, rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
	private static final long VALID_MS = 30 * 60 * 1000;

	private final String appId;
	private final String posId;
	private final RewardVideoADListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean loaded;
	private boolean shown;
	private long expireTimestamp;

	public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
		this.appId = appId;
		this.posId = posId;
		this.listener = listener;
	}

	public void loadAD() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdError error = AdError.checkIds(appId, posId);
				if (error != null) {
					listener.onError(error);
					return;
				}
				loaded = true;
				shown = false;
				expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
				listener.onADLoad();
				listener.onVideoCached();
			}
		});
	}

	public boolean hasShown() {
		return shown;
	}

	/** elapsedRealtime ms after which the loaded ad can no longer be shown; 0 before a load. */
	public long getExpireTimestamp() {
		return expireTimestamp;
	}

	public void showAD() {
		if (!loaded || shown || SystemClock.elapsedRealtime() >= expireTimestamp) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new AdError(4014, "no ad to show"));
				}
			});
			return;
		}
		shown = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onADShow();
				listener.onADExpose();
				listener.onReward();
				listener.onVideoComplete();
				listener.onADClose();
			}
		});
	}
}
