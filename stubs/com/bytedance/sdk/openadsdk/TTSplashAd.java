// Stand-in for the ad SDK's TTSplashAd: a solid placeholder that runs its time out once shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTSplashAd {
	private final View view;
	private AdInteractionListener listener;
	private boolean shown;

	public interface AdInteractionListener {
		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);

		void onAdTimeOver();
	}

	TTSplashAd(Context context) {
		view = new View(context);
		view.setBackgroundColor(Color.LTGRAY);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdClicked(view, 0);
				}
			}
		});
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (shown || listener == null) {
					return;
				}
				shown = true;
				listener.onAdShow(view, 0);
				// Time runs out at the next looper idle, not after a countdown as in the SDK.
				TTAdNative.post(new Runnable() {
					@Override
					public void run() {
						listener.onAdTimeOver();
					}
				});
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
	}

	public View getSplashView() {
		return view;
	}

	public void setSplashInteractionListener(AdInteractionListener listener) {
		this.listener = listener;
	}
}
