// Stand-in for the GDT ad SDK's NativeUnifiedADData: one self-render ad; bound views report exposure and clicks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
	private final String posId;
	private NativeADEventListener listener;
	private boolean destroyed;

	NativeUnifiedADData(String posId) {
		this.posId = posId;
	}

	public String getTitle() {
		return "Ad " + posId;
	}

	public String getDesc() {
		return "Placement " + posId;
	}

	public void setNativeAdEventListener(NativeADEventListener listener) {
		this.listener = listener;
	}

	/** Clicks on the clickable views are reported; the exposure follows on the main looper. */
	public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews) {
		for (View view : clickableViews) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null && !destroyed) {
						listener.onADClicked();
					}
				}
			});
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && !destroyed) {
					listener.onADExposed();
				}
			}
		});
	}

	public void resume() {
	}

	public void destroy() {
		destroyed = true;
	}
}
