/*
 * Wraps the SDK's interstitial video handler so the host can load, check and show it, while the
 * handler's callbacks are passed on to the host's SGAdsListener. The constructor reads the app and
 * unit ids and starts the SDK, and an init method must store the listener before any events can
 * reach the host. Every loadAds call builds a new handler, attaches the shared callback object and
 * starts a load. isAdsPrepared and showAds start a load when no handler exists or none is ready,
 * and closing an ad starts the next load, so another ad is requested right after each one is
 * shown.
 */
package com.mintegral;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.tools.AdsInitManager;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGMedia2InterstitialAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class MintegralMedia2InterstitialAdsPlugin extends SGMedia2InterstitialAdsPluginAdapter {

    /**
     * onBackPressed is listed as supported, yet it always returns false.
     */
    private String[] supportedMethods = {
            "initAds",
            "loadAds",
            "showAds",
            "isAdsPrepared",
            "onDestroy",
            "onBackPressed"
    };

    private SGAdsListener sgAdsListener;
    private String mAppId;
    private String mMedia2IntersUnitId;
    private MTGInterstitialVideoHandler mtgInterstitialVideoHandler;
    /**
     * One callback object is reused by every handler that loadAds creates, so callbacks from an
     * older handler still reach the host.
     */
    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {

        // Only a video load success marks the ad as prepared; this plain load success is ignored.
        @Override
        public void onLoadSuccess(String placementId) {

        }

        @Override
        public void onVideoLoadSuccess(String placementId) {
            if (sgAdsListener != null) {
                sgAdsListener.onPrepared();
            }
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "Mintegral Media2Inters ads onVideoLoadFail: " + errorMsg);
            if (sgAdsListener != null) {
                // The failure code is always 0, whatever the error message says.
                sgAdsListener.onPreparedFailed(0);
            }
        }

        @Override
        public void onAdShow() {
            if (sgAdsListener != null) {
                sgAdsListener.onExposure();
            }
        }

        // onClosed is reported first, then the next load starts, as isAdsPrepared reports only a
        // ready ad.
        @Override
        public void onAdClose(boolean isCompleteView) {
            if (sgAdsListener != null) {
                sgAdsListener.onClosed();
            }
            loadAds();
        }

        @Override
        public void onShowFail(String errorMsg) {
            // A show failure is only logged; the host gets no callback for it.
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "Mintegral Media2Inters ads onShowFail: " + errorMsg);
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            if (sgAdsListener != null) {
                sgAdsListener.onClicked();
            }
        }

        @Override
        public void onVideoComplete(String placementId) {
            // Finishing the video reports an incentive through onIncentived even though this is an
            // interstitial.
            if (sgAdsListener != null) {
                sgAdsListener.onIncentived();
            }
        }

        @Override
        public void onEndcardShow(String placementId) {
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "Mintegral Media2Inters ads onEndcardShow: " + placementId);
        }
    };


    public MintegralMedia2InterstitialAdsPlugin() {
        mAppId = SGAdsProxy.getInstance().getString("videos2inters_48");
        mMedia2IntersUnitId = SGAdsProxy.getInstance().getString("videos2inters_48_AdsID");
        // A missing id falls back to "0" and is logged, so the SDK is still started with that id.
        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "MintegralMedia2InterstitialAdsPlugin::MintegralMedia2InterstitialAdsPlugin() , mAppId is null");
        }
        if (mMedia2IntersUnitId == null) {
            mMedia2IntersUnitId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "MintegralMedia2InterstitialAdsPlugin::MintegralMedia2InterstitialAdsPlugin() , mMedia2IntersUnitId is null");
        }
        AdsInitManager.initSDK(SGAdsProxy.getInstance().getAdsApplicationContext(), mAppId);
    }

    @Override
    public boolean onBackPressed() {
        // Always false, whether or not an ad is on screen.
        return false;
    }

    /**
     * The dialog texts are accepted and ignored.
     */
    public void setAlertDialogText(String dialogTitle, String dialogMessage, String dialogCloseBtn, String dialogContinueBtn) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;
    }

    @Override
    public void loadAds() {
        // A new handler replaces the old one on every call, so a load still running on the old
        // handler no longer counts for isAdsPrepared or showAds.
        mtgInterstitialVideoHandler = new MTGInterstitialVideoHandler(SGAdsProxy.getInstance().getActivity(), mMedia2IntersUnitId);
        mtgInterstitialVideoHandler.setInterstitialVideoListener(interstitialVideoListener);
        // The mute setting is applied before load so it is in place for the ad that this load
        // fetches.
        mtgInterstitialVideoHandler.playVideoMute(2);
        if (mtgInterstitialVideoHandler != null) {
            mtgInterstitialVideoHandler.load();
        }
    }

    /**
     * On the first call this creates the handler and starts a load. Every call reports whether the
     * handler has an ad ready.
     */
    @Override
    public boolean isAdsPrepared() {
        if (null == mtgInterstitialVideoHandler) {
            loadAds();
            return mtgInterstitialVideoHandler.isReady();
        } else {
            return mtgInterstitialVideoHandler.isReady();
        }
    }

    @Override
    public String showAds() {
        // With no ready ad nothing is shown; a load starts instead and the caller has to try again
        // after onPrepared.
        if (mtgInterstitialVideoHandler != null && mtgInterstitialVideoHandler.isReady()) {
            mtgInterstitialVideoHandler.show();
        } else {
            loadAds();
        }
        return null;
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        // Positioned showing is not supported and does nothing.
        return null;
    }

    /**
     * Nothing is released here; the handler stays referenced.
     */
    @Override
    public void onDestroy() {

    }
}
