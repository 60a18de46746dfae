// Stand-in for the Mintegral ad SDK's MTGBannerView: a solid placeholder (with a close button when allowed) that loads on the main looper and logs an impression once attached.
package com.mintegral.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mintegral.msdk.MIntegralSDK;

public class MTGBannerView extends FrameLayout {
	private BannerSize size;
	private String unitId;
	private boolean allowShowCloseBtn;
	private int refreshTime;
	private BannerAdListener listener;
	private boolean released;

	public MTGBannerView(Context context) {
		super(context);
		setBackgroundColor(Color.GREEN);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick();
				}
			}
		});
	}

	public void init(BannerSize size, String unitId) {
		this.size = size;
		this.unitId = unitId;
	}

	public void setAllowShowCloseBtn(boolean allow) {
		allowShowCloseBtn = allow;
	}

	/** Kept only: the placeholder is never refreshed. */
	public void setRefreshTime(int seconds) {
		refreshTime = seconds;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (released) {
					return;
				}
				String error = MIntegralSDK.checkIds(unitId);
				if (error != null) {
					listener.onLoadFailed(error);
					return;
				}
				if (allowShowCloseBtn) {
					View close = new View(getContext());
					close.setBackgroundColor(Color.RED);
					close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onCloseBanner();
						}
					});
					addView(close, new FrameLayout.LayoutParams(40, 40, Gravity.TOP | Gravity.END));
				}
				listener.onLoadSuccessed();
				// An impression is logged only when the view already has a parent as the load
				// runs; the SDK logs one when the banner is shown.
				if (getParent() != null) {
					listener.onLogImpression();
				}
			}
		});
	}

	public void release() {
		released = true;
		removeAllViews();
	}
}
