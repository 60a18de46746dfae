/*
 * Keeps one self-render ad's data and, on each getAdView call, builds a white vertical layout with
 * the ad's title above its description. The layout sits inside an ad container that is created on
 * SGAdsProxy's current activity. The ad is then bound to that container so it can report clicks
 * and events.
 */
package com.tencent.tools;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.proxy.SGAdsProxy;

/**
 * Builds the view of one self-render ad (title and description) and binds the ad to it.
 */
public class NativeUnifiedADViewHelper {

	private final NativeUnifiedADData adData;

	public NativeUnifiedADViewHelper(NativeUnifiedADData adData, SGAdsListener listener) {
		this.adData = adData;
	}

	public View getAdView(NativeADEventListener listener) {
		// SGAdsProxy must already hold a current activity, because every view here is created with
		// its context.
		NativeAdContainer container = new NativeAdContainer(SGAdsProxy.getInstance().getActivity());
		LinearLayout content = new LinearLayout(container.getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(container.getContext());
		title.setText(adData.getTitle());
		TextView desc = new TextView(container.getContext());
		desc.setText(adData.getDesc());
		content.addView(title);
		content.addView(desc);
		container.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The whole title-and-description layout is registered as the one clickable view. Each
		// call builds a new container and binds the same ad data to it.
		adData.bindAdToView(container.getContext(), container, null, Collections.<View>singletonList(content));
		// Events from the bound view are reported to the listener passed to this method.
		adData.setNativeAdEventListener(listener);
		return container;
	}
}
