/*
 * Runs rewarded videos from the SDK for the host. loadAds builds a reward video handler for the
 * unit id with one shared callback object and starts a load, showAds plays a ready video or else
 * starts a load, and isAdsPrepared reports readiness, starting a load when no handler exists yet.
 * The callbacks pass load, show, click, completion and close events to the host's SGAdsListener,
 * and each close starts the next load. The listener, handler and callback fields are volatile, so
 * a write from one thread is visible to the next read on another.
 */
package com.mintegral;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.tools.AdsInitManager;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGMediaAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class MintegralMediaAdsPlugin extends SGMediaAdsPluginAdapter {
    private String[] supportedMethods = {
            "initAds",
            "loadAds",
            "showAds",
            "isAdsPrepared",
            "onDestroy",
            "onBackPressed"
    };

    private volatile SGAdsListener sgAdsListener;
    private String mAppId;
    private String mMediaUnitId;
    private volatile MTGRewardVideoHandler mtgRewardVideoHandler;
    private volatile RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(String placementId) {
            if (sgAdsListener != null) {
                sgAdsListener.onPrepared();
            }
        }

        // Only a video load success marks the ad as prepared; this plain load success is ignored.
        @Override
        public void onLoadSuccess(String placementId) {

        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "Mintegral RewardVideo ads onVideoLoadFail: " + errorMsg);
            if (sgAdsListener != null) {
                // The failure code passed to the host is always 0.
                sgAdsListener.onPreparedFailed(0);
            }
        }

        @Override
        public void onAdShow() {
            if (sgAdsListener != null) {
                sgAdsListener.onExposure();
            }
        }

        @Override
        public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
            if (sgAdsListener != null) {
                sgAdsListener.onClosed();
            }
//            自动加载下一个广告
            loadAds();
        }

        @Override
        public void onShowFail(String errorMsg) {
            // A show failure is only logged; the host gets no callback and no new load starts
            // here.
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "Mintegral RewardVideo ads onShowFail: " + errorMsg);
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            if (sgAdsListener != null) {
                sgAdsListener.onClicked();
            }
        }

        @Override
        public void onVideoComplete(String placementId) {
            if (sgAdsListener != null) {
                sgAdsListener.onIncentived();
            }
        }

        @Override
        public void onEndcardShow(String placementId) {
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "Mintegral RewardVideo ads onEndcardShow: " + placementId);
        }
    };

    public MintegralMediaAdsPlugin() {
        mAppId = SGAdsProxy.getInstance().getString("videos_48");
        mMediaUnitId = SGAdsProxy.getInstance().getString("videos_48_AdsID");
        // A missing id falls back to "0" and is logged, so the SDK is still started and loads go
        // ahead with that id.
        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "MintegralMediaAdsPlugin::MintegralMediaAdsPlugin() , mAppId is null");
        }
        if (mMediaUnitId == null) {
            mMediaUnitId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "MintegralMediaAdsPlugin::MintegralMediaAdsPlugin() , mMediaUnitId is null");
        }
        AdsInitManager.initSDK(SGAdsProxy.getInstance().getAdsApplicationContext(), mAppId);
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        // Both init entry points only store the listener, so the later call replaces the earlier
        // one.
        this.sgAdsListener = sgAdsListener;
    }

    @Override
    public void loadAds() {
        // Each call replaces the handler, so a load still running on the previous handler no
        // longer counts for isAdsPrepared or showAds.
        mtgRewardVideoHandler = new MTGRewardVideoHandler(SGAdsProxy.getInstance().getActivity(), mMediaUnitId);
        mtgRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
        if (mtgRewardVideoHandler != null) {
            mtgRewardVideoHandler.load();
        }
    }

    @Override
    public boolean isAdsPrepared() {
        // When no handler exists, a load starts and false is returned right away rather than
        // asking the new handler.
        if (null != mtgRewardVideoHandler) {
            return mtgRewardVideoHandler.isReady();
        } else {
            loadAds();
            return false;
        }
    }

    @Override
    public String showAds() {
        if (mtgRewardVideoHandler != null && mtgRewardVideoHandler.isReady()) {
            mtgRewardVideoHandler.show("1");
        } else {
            // With no ready video nothing plays; the host hears onPrepared later if this load
            // succeeds.
            loadAds();
        }
        return null;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        return null;
    }
}
