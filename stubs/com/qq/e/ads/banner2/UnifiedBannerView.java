// Stand-in for the GDT ad SDK's UnifiedBannerView: a solid placeholder that loads on the main looper and is exposed once attached.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
	private final String appId;
	private final String posId;
	private final UnifiedBannerADListener listener;
	private int refreshSeconds;
	private boolean destroyed;

	public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
		super(activity);
		this.appId = appId;
		this.posId = posId;
		this.listener = listener;
		setBackgroundColor(Color.BLUE);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnifiedBannerView.this.listener.onADClicked();
			}
		});
	}

	/** Kept only: the placeholder is never refreshed. */
	public void setRefresh(int seconds) {
		refreshSeconds = seconds;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					return;
				}
				AdError error = AdError.checkIds(appId, posId);
				if (error != null) {
					listener.onNoAD(error);
					return;
				}
				listener.onADReceive();
				// Exposure is reported only when the view already has a parent as the load runs;
				// attaching it later reports none, unlike the SDK.
				if (getParent() != null) {
					listener.onADExposure();
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
