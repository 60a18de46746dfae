/*
 * onCreate builds a bare container, reads the app and slot ids from SGAdsProxy's ad settings and
 * asks the ad SDK for a full-screen splash. The loaded ad's view then replaces the container's
 * children. A load error and the end of the ad's countdown both lead to next. next optionally
 * starts the game activity named in the string resource gdt_splash_name and then finishes.
 */
package com.syroro.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.slithersg.alipay.R;
import com.syroro.tools.TTAdManagerHolder;

import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

/**
 * Shows one splash ad and finishes; opens the game first unless the intent sets jumpGame to false.
 */
public class JinRiTouTiaoSplashActivity extends Activity {

	private FrameLayout mSplashContainer;
	private boolean jumpGame = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSplashContainer = new FrameLayout(this);
		setContentView(mSplashContainer);
		// AdsProxy passes false when it opens this over a running game; a launch without the extra
		// keeps the default, true.
		jumpGame = getIntent().getBooleanExtra("jumpGame", true);

		String appId = SGAdsProxy.getInstance().getString("splash_39");
		String posId = SGAdsProxy.getInstance().getString("splash_39_AdsID");
		// Missing ids are logged and replaced by "0", and the load still goes ahead with them.
		if (appId == null) {
			appId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoSplashActivity::onCreate() , appId is null");
		}
		if (posId == null) {
			posId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoSplashActivity::onCreate() , posId is null");
		}
		// The requested image size is the screen's full width and height in pixels.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(posId)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)
				.build();
		TTAdNative adNative = TTAdManagerHolder.getInstance(this, appId).createAdNative(this);
		adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
			@Override
			public void onError(int code, String message) {
				SGLog.i(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoSplashActivity.onError() " + code + " " + message);
				next();
			}

			@Override
			public void onSplashAdLoad(TTSplashAd ad) {
				// The listener goes on before the view, so the show that attaching reports is heard.
				ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						SGLog.i(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoSplashActivity.onAdClicked()");
					}

					@Override
					public void onAdShow(View view, int type) {
						SGLog.i(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoSplashActivity.onAdShow()");
					}

					@Override
					public void onAdTimeOver() {
						next();
					}
				});
				// Any earlier view is removed, so only this ad's view fills the container.
				mSplashContainer.removeAllViews();
				mSplashContainer.addView(ad.getSplashView());
			}
		});
	}

	/**
	 * Reached from a load error or from the end of the ad's time; a click alone does not finish
	 * the activity.
	 */
	private void next() {
		if (jumpGame) {
			try {
				// A missing class is printed and the activity still finishes, with no game
				// activity started.
				startActivity(new Intent(this, Class.forName(getString(R.string.gdt_splash_name))));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
