/*
 * Rewarded-video plugin that adapts the com.qq.e RewardVideoAD to the SGMediaAdsPluginAdapter
 * contract. It keeps one RewardVideoAD, created by the first loadAds and only reloaded by later
 * calls. showAds and isAdsPrepared act only on an unshown ad more than one second before its
 * expiry, and otherwise start a new load. SDK callbacks are forwarded to the stored SGAdsListener,
 * and closing an ad queues the next load.
 */
package com.tencent;

import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGMediaAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class TencentGdtMediaAdsPlugin extends SGMediaAdsPluginAdapter {
    private String[] supportedMethods = {"initAds", "loadAds", "showAds", "isAdsPrepared", "onDestroy", "onBackPressed"};
    /**
     * Marked volatile so a write from one thread is seen by the others. loadAds and isAdsPrepared
     * also synchronize on this plugin.
     */
    private volatile SGAdsListener sgAdsListener;
    private volatile RewardVideoAD rewardVideoAD;

    private String mAppId;
    private String mMediaPosId;

    public TencentGdtMediaAdsPlugin(){
        mAppId = SGAdsProxy.getInstance().getString("videos_25");
        mMediaPosId = SGAdsProxy.getInstance().getString("videos_25_AdsID");

        if(mAppId==null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtMediaAdsPlugin::TencentGdtMediaAdsPlugin() , mAppId is null");
        }

        if(mMediaPosId==null) {
            mMediaPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtMediaAdsPlugin::TencentGdtMediaAdsPlugin() , mMediaPosId is null");
        }
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;
        // Setting the listener in the activity starts a load at once, so an ad can be ready before
        // the first showAds.
        loadAds();
    }

    @Override
    public synchronized void loadAds() {
        try{
            // The ad object is created once with the shared listener and reused; later calls only
            // ask it to load again.
            if (rewardVideoAD == null) {
                rewardVideoAD = new RewardVideoAD(SGAdsProxy.getInstance().getActivity(),
                        mAppId,mMediaPosId,rewardVideoADListener);
            }

            this.rewardVideoAD.loadAD();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String showAds() {
        Map<String,String> eventValue = new HashMap<String, String>();
        eventValue.put(AnalyseConstant.ADS_NETTYPE, "25");
        eventValue.put(AnalyseConstant.ADS_TYPENAME, "videos");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, eventValue);

        // Shows only an unshown ad with more than one second left before expiry; otherwise it
        // reloads and nothing is shown on this call. Example: an expiry of 100000 ms and an
        // elapsedRealtime of 99500 give 99500 < 99000, which is false, so loadAds runs.
        if(rewardVideoAD!=null && !rewardVideoAD.hasShown()
                && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
            rewardVideoAD.showAD();
        }else{
            loadAds();
        }
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        showAds();
        return "";
    }

    @Override
    public synchronized boolean isAdsPrepared() {
        boolean isAdsPreparedRes = false;
        try{
            // Same check as showAds, but a false answer also calls loadAds, so each failed poll of
            // this method starts another load.
            if (rewardVideoAD != null && !rewardVideoAD.hasShown()
                    && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                isAdsPreparedRes = true;
            }else{
                loadAds();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isAdsPreparedRes;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void onDestroy(){
    }

    private volatile RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            if (sgAdsListener != null) {
                sgAdsListener.onPrepared();
            }
        }

        @Override
        public void onADShow() {
            SGLog.i("RewardVideoADListener.onADShow()");
        }

        @Override
        public void onADExpose() {
            if (sgAdsListener != null) {
                sgAdsListener.onExposure();
            }
        }

        @Override
        public void onReward() {
            if (sgAdsListener != null) {
                sgAdsListener.onIncentived();
            }
        }

        @Override
        public void onADClick() {
            if (sgAdsListener != null) {
                sgAdsListener.onClicked();
            }
        }

        @Override
        public void onVideoComplete() {
            SGLog.i("RewardVideoADListener.onVideoComplete()");
        }

        @Override
        public void onADClose() {
            if (sgAdsListener != null) {
                sgAdsListener.onClosed();
                // The next ad is loaded only when a listener is set, because the call sits inside
                // the null check.
                loadAds();//load next ads
            }
        }

        @Override
        public void onVideoCached() {
            SGLog.i("RewardVideoADListener.onVideoCached()");
        }

        @Override
        public void onError(AdError adError) {
            if (sgAdsListener != null) {
                // Errors reach the caller only as onPreparedFailed with the SDK error code; no
                // reload is started here.
                sgAdsListener.onPreparedFailed(adError.getErrorCode());
            }
        }
    };

}
