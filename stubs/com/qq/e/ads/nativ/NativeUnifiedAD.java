// Stand-in for the GDT ad SDK's NativeUnifiedAD: loads self-render ads, answering on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
	private final String appId;
	private final String posId;
	private final NativeADUnifiedListener listener;
	private int videoPlayPolicy;
	private int videoADContainerRender;

	public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
		this.appId = appId;
		this.posId = posId;
		this.listener = listener;
	}

	/**
	 * Policy and render mode are only stored; the SDK applies them to video ads.
	 */
	public void setVideoPlayPolicy(int policy) {
		videoPlayPolicy = policy;
	}

	public void setVideoADContainerRender(int render) {
		videoADContainerRender = render;
	}

	public void loadData(final int count) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdError error = AdError.checkIds(appId, posId);
				if (error != null) {
					listener.onNoAD(error);
					return;
				}
				List<NativeUnifiedADData> ads = new ArrayList<NativeUnifiedADData>();
				for (int i = 0; i < count; i++) {
					ads.add(new NativeUnifiedADData(posId));
				}
				listener.onADLoaded(ads);
			}
		});
	}
}
