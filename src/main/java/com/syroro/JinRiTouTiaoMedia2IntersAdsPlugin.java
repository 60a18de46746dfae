/*
 * Loads and shows a full-screen video ad from the ad SDK, reporting its events to an
 * SGAdsListener. initPluginInActivity must run first: it stores the listener, creates the
 * TTAdNative and builds the one AdSlot, sized to the display and oriented by the activity's
 * requested orientation, that every load reuses. A loaded ad is held in mttFullVideoAd until
 * showAds plays it once, clears it and starts the next load. isAdsPrepared also starts a load when
 * nothing is held, and closing an ad loads again.
 */
package com.syroro;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.MainThread;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.syroro.tools.TTAdManagerHolder;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGMedia2InterstitialAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class JinRiTouTiaoMedia2IntersAdsPlugin extends SGMedia2InterstitialAdsPluginAdapter {

    private String[] supportedMethods = {"initAds","loadAds","showAds","onBackPressed"};
    private SGAdsListener sgAdsListener = null;
    private String mAppId = null;
    private String mPosId = null;
    private TTAdManager ttAdManager = null;
    private TTAdNative mTTAdNative = null;
    /**
     * The loaded ad that has not been shown yet; null means none is ready, which is what
     * isAdsPrepared checks.
     */
    private TTFullScreenVideoAd mttFullVideoAd = null;
    /**
     * Built once in initPluginInActivity, so its size and orientation are fixed at that moment.
     */
    private AdSlot adSlot;

    public JinRiTouTiaoMedia2IntersAdsPlugin() {
        mAppId = SGAdsProxy.getInstance().getString("videos2inters_39");
        mPosId = SGAdsProxy.getInstance().getString("videos2inters_39_AdsID");
        // Missing ids fall back to "0" and are logged, so the slot is never built with a null code
        // id.
        if (mAppId == null){
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoInterstitialAdsPlugin::initData() , mAppId is null");
        }
        if (mPosId == null){
            mPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoInterstitialAdsPlugin::initData() , mSplashPosId is null");
        }

    }

    @Override
    public void initPluginInApplication(SGAdsListener listener) {

    }

    @Override
    public void initPluginInActivity(SGAdsListener listener) {
        this.sgAdsListener = listener;
        ttAdManager = TTAdManagerHolder.getInstance(SGAdsProxy.getInstance().getActivity(),mAppId);
        WindowManager windowManager = (WindowManager)SGAdsProxy.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        mTTAdNative = ttAdManager.createAdNative(SGAdsProxy.getInstance().getActivity());
        adSlot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight())
                .setOrientation(SGAdsProxy.getInstance().getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT? TTAdConstant.VERTICAL : TTAdConstant.HORIZONTAL)
                .build();
    }

    @Override
    public void loadAds() {
        // Asynchronous; the ad arrives in fullScreenvideoAdListener.
        mTTAdNative.loadFullScreenVideoAd(adSlot, fullScreenvideoAdListener);
    }

    @Override
    public String showAds() {
        // With no ad ready nothing is shown, and the empty string is still returned.
        if (mttFullVideoAd != null){
            mttFullVideoAd.showFullScreenVideoAd(SGAdsProxy.getInstance().getActivity());
            // Clearing the field right after showing means an ad is never shown twice, and the
            // next one starts loading while this one plays.
            mttFullVideoAd = null;
            loadAds();
        }
        return "";
    }

    @Override
    public String showAds(int x , int y , int w , int h) {
        showAds();
        return "";
    }

    @Override
    public boolean isAdsPrepared() {
        // When nothing is ready this starts a load and reports false; a later call returns true
        // once onFullScreenVideoAdLoad has run.
        if (this.mttFullVideoAd == null){
            loadAds();
            return false;
        }else {
            return true;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    private TTAdNative.FullScreenVideoAdListener fullScreenvideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        @MainThread
        public void onError(int code, String message) {
            SGLog.i(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoMedia2IntersAdsPlugin.onError() " + code + " "+ message);
            if (sgAdsListener != null){
                sgAdsListener.onPreparedFailed(code);
            }
        }

        @Override
        @MainThread
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            SGLog.i("JinRiTouTiaoMedia2IntersAdsPlugin::onFullScreenVideoAdLoad()");
            // Stored before onPrepared, which makes isAdsPrepared true and lets showAds run.
            mttFullVideoAd = ttFullScreenVideoAd;
            // Each new ad gets the interaction listener before it can be shown.
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener);
            if (sgAdsListener != null)
                sgAdsListener.onPrepared();
        }

        @Override
        public void onFullScreenVideoCached() {
            // Caching is only logged; readiness was already reported on load.
            SGLog.i("JinRiTouTiaoMedia2IntersAdsPlugin::onFullScreenVideoCached()");
        }
    };

    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            SGLog.i("JinRiTouTiaoMedia2IntersAdsPlugin::onAdShow()");
            if (sgAdsListener != null)
                sgAdsListener.onExposure();
        }

        @Override
        public void onAdVideoBarClick() {
            SGLog.i("JinRiTouTiaoMedia2IntersAdsPlugin::onAdVideoBarClick()");
            if (sgAdsListener != null)
                sgAdsListener.onClicked();
        }

        @Override
        public void onAdClose() {
            SGLog.i("JinRiTouTiaoMedia2IntersAdsPlugin::onAdClose()");
            // Closing reports onClosed and starts loading the next ad; both are skipped when no
            // listener is set.
            if (sgAdsListener != null){
                sgAdsListener.onClosed();
                loadAds();
            }

        }

        @Override
        public void onVideoComplete() {
            SGLog.i("JinRiTouTiaoMedia2IntersAdsPlugin::onVideoComplete()");
            // A completed video counts as an incentive; a skipped one only logs.
            if (sgAdsListener != null)
                sgAdsListener.onIncentived();
        }

        @Override
        public void onSkippedVideo() {
            SGLog.i("JinRiTouTiaoMedia2IntersAdsPlugin::onSkippedVideo()");
        }
    };
}
