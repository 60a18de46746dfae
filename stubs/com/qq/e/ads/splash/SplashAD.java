// Stand-in for the GDT ad SDK's SplashAD: fetches on the main looper, shows a placeholder in the container and reports it presented, exposed and dismissed.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
	private final Activity activity;
	private final String appId;
	private final String posId;
	private final SplashADListener listener;

	/**
	 * Ignores skipView and fetchDelay, unlike GDT, which uses them as skip button and fetch
	 * timeout.
	 */
	public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
		this.activity = activity;
		this.appId = appId;
		this.posId = posId;
		this.listener = listener;
	}

	public void fetchAndShowIn(final ViewGroup container) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdError error = AdError.checkIds(appId, posId);
				if (error != null) {
					listener.onNoAD(error);
					return;
				}
				listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
				View ad = new View(activity);
				ad.setBackgroundColor(Color.DKGRAY);
				container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				listener.onADPresent();
				listener.onADExposure();
				// No onADTick countdown here, unlike GDT.
				listener.onADDismissed();
			}
		});
	}
}
