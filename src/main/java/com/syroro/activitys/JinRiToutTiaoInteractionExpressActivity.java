/*
 * The activity has no layout of its own. It requests one 300 by 300 express ad for ids taken from
 * SGAdsProxy, attaches the interaction listener, renders the ad and shows it once rendering
 * succeeds. Every outcome goes to the static sgAdsListener of JinRiTouTiaoInterstitialAdsPlugin,
 * so that listener must be set before this activity starts. Each failure path and the dismissal
 * finish the activity, and onDestroy frees the loaded ad.
 */
package com.syroro.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.syroro.JinRiTouTiaoInterstitialAdsPlugin;
import com.syroro.tools.TTAdManagerHolder;

import java.util.List;

import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

/**
 * Loads and shows one interaction express ad, reports to JinRiTouTiaoInterstitialAdsPlugin's
 * listener and finishes when the ad is dismissed or fails.
 */
public class JinRiToutTiaoInteractionExpressActivity extends Activity {

	private TTNativeExpressAd mTTAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appId = SGAdsProxy.getInstance().getString("inters_39");
		String posId = SGAdsProxy.getInstance().getString("inters_39_AdsID");
		// Missing ids are logged and replaced by "0", and the request still goes out.
		if (appId == null) {
			appId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiToutTiaoInteractionExpressActivity::onCreate() , appId is null");
		}
		if (posId == null) {
			posId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiToutTiaoInteractionExpressActivity::onCreate() , posId is null");
		}
		TTAdNative adNative = TTAdManagerHolder.getInstance(this, appId).createAdNative(this);
		// One ad is requested, and only the first one in the answer is used.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(posId)
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(300, 300)
				.build();
		adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				SGLog.i(AnalyseConstant.SGADSLOGTAG, "JinRiToutTiaoInteractionExpressActivity.onError() " + code + " " + message);
				JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(code);
				finish();
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				// An empty answer counts as a failure with code 0.
				if (ads == null || ads.size() == 0) {
					JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
					finish();
					return;
				}
				// Prepared is reported at load time, before rendering, so a later render failure
				// also reports onPreparedFailed and the listener hears both.
				JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onPrepared();
				mTTAd = ads.get(0);
				// The listener goes on before render, so the render result reaches onRenderSuccess
				// or onRenderFail.
				mTTAd.setExpressInteractionListener(interactionListener);
				mTTAd.render();
			}
		});
	}

	/**
	 * Initialised when the activity is constructed, so it exists before any load callback can use
	 * it.
	 */
	private TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
		@Override
		public void onAdDismiss() {
			// Dismissal reports onClosed before the activity finishes.
			JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onClosed();
			finish();
		}

		@Override
		public void onAdClicked(View view, int type) {
			JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onClicked();
		}

		@Override
		public void onAdShow(View view, int type) {
			JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onExposure();
		}

		@Override
		public void onRenderFail(View view, String msg, int code) {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "JinRiToutTiaoInteractionExpressActivity.onRenderFail() " + code + " " + msg);
			JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(code);
			finish();
		}

		@Override
		public void onRenderSuccess(View view, float width, float height) {
			// Showing waits for a successful render, and the ad is shown over this activity.
			mTTAd.showInteractionExpressAd(JinRiToutTiaoInteractionExpressActivity.this);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mTTAd stays null when the load failed or returned nothing, so only a loaded ad is
		// destroyed.
		if (mTTAd != null) {
			mTTAd.destroy();
		}
	}
}
