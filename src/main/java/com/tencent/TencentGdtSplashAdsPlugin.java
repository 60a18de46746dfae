/*
 * Shows a splash ad in the activity's layout element named splash_container and, when the splash
 * ends, launches the game activity whose class name is stored in a string resource.
 * initPluginInActivity builds a SplashAD once, with a listener that maps its events onto the
 * passed SGAdsListener. On dismissal the listener reports close and reward, starts the game
 * activity and finishes the current one. showAds only sends analytics events tagged with network
 * type 25, and isAdsPrepared always answers true.
 */
package com.tencent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGSplashAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class TencentGdtSplashAdsPlugin extends SGSplashAdsPluginAdapter {

    private String[] supportedMethods = {"initAds", "loadAds","showAds","isAdsPrepared","onDestroy","onBackPressed"};
    private SplashAD mSplashAD;
    public boolean canJump = false;

    private String mTencentGdtAppId;
    private String mTencentGdtSplashPosId;

    /**
     * Reads the app and position ids from the splash_25 keys; a missing value becomes "0" and is
     * logged.
     */
    public TencentGdtSplashAdsPlugin(){
        super();
        mTencentGdtAppId = SGAdsProxy.getInstance().getString("splash_25");
        mTencentGdtSplashPosId = SGAdsProxy.getInstance().getString("splash_25_AdsID");
        if(mTencentGdtAppId==null){
            mTencentGdtAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mTencentGdtAppId is null");
        }
        if(mTencentGdtSplashPosId==null){
            mTencentGdtSplashPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mTencentGdtSplashPosId is null");
        }
    }

    @Override
    public void initPluginInApplication(final SGAdsListener listener) {

    }

    @Override
    public void initPluginInActivity(SGAdsListener listener) {
        Activity curActivity = SGAdsProxy.getInstance().getActivity();
        // The container is found by resource name through getIdentifier, so the current layout
        // must define an id named splash_container; it is cast to ViewGroup when the SplashAD is
        // built.
        View splashContainer  = curActivity.findViewById(curActivity.getResources().getIdentifier("splash_container","id",curActivity.getPackageName()));
        // Only the first call creates the SplashAD; later calls do nothing, and the listener
        // captured then stays bound.
        if (mSplashAD == null) {
            final SplashADListener splashADListener = new SplashADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    SGLog.i(AnalyseConstant.SGADSLOGTAG,"TencentGdtSplashAdsPlugin::onNoAD, " + adError.getErrorCode() + ", " + adError.getErrorMsg());
                    // The SDK error is only logged; the caller always receives failure code 0.
                    listener.onPreparedFailed(0);
                }

                @Override
                public void onADTick(long millisUntilFinished) {
                    SGLog.i(AnalyseConstant.SGADSLOGTAG,"TencentGdtSplashAdsPlugin::onADTick, " + millisUntilFinished);
                }

                @Override
                public void onADPresent() {
                    SGLog.i(AnalyseConstant.SGADSLOGTAG,"TencentGdtSplashAdsPlugin::onADPresent");
                    listener.onExposure();
                }

                @Override
                public void onADLoaded(long expireTimestamp) {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADDismissed() {
                    SGLog.i(AnalyseConstant.SGADSLOGTAG,"TencentGdtSplashAdsPlugin::onADDismissed");
                    // Dismissal counts as completion: onClosed and onIncentived both fire before
                    // the game activity replaces this one.
                    listener.onClosed();
                    listener.onIncentived();
                    startGameActivity();
                }

                @Override
                public void onADClicked() {
                    SGLog.i(AnalyseConstant.SGADSLOGTAG,"TencentGdtSplashAdsPlugin::onADClicked");
                    listener.onClicked();
                }
            };

            mSplashAD = new SplashAD(SGAdsProxy.getInstance().getActivity(), (ViewGroup) splashContainer, mTencentGdtAppId, mTencentGdtSplashPosId, splashADListener, 5000);
        }
    }

    /**
     * Resolves the class named by the gdt_splash_name string through reflection, starts it and
     * finishes the current activity. If the class is missing, only the stack trace is printed and
     * the current activity stays open.
     */
    private void startGameActivity() {
        try {
            Activity curActivity = SGAdsProxy.getInstance().getActivity();
            Class gameClass = Class.forName(curActivity.getString(R.string.gdt_splash_name));
            Intent intent = new Intent(curActivity, gameClass);
            curActivity.startActivity(intent);
            curActivity.finish();
        } catch (ClassNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void loadAds() {

    }

    @Override
    public String getSplashClass() {
        return  "com.tencent.GdtSplashActivity";
    }

    @Override
    public String showAds() {

        // Analytics only: a begin event and a show event, both tagged with network type 25 and
        // type splash. The show event also carries the scene name from getOneAnalyseData. This
        // overload returns null, while the four-argument one returns an empty string.
        Map<String,String> mapBegin= new HashMap<String, String>();
        mapBegin.put(AnalyseConstant.ADS_NETTYPE,"25");
        mapBegin.put(AnalyseConstant.ADS_TYPENAME,"splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN,AnalyseConstant.UMENG_PLAYADSBEGIN,null,mapBegin);

        Map<String,String> mapShow = new HashMap<>();
        mapShow.put(AnalyseConstant.ADS_NETTYPE,"25");
        mapShow.put(AnalyseConstant.ADS_TYPENAME,"splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS,getOneAnalyseData(AnalyseConstant.SENCES_NAME),mapShow);
        return null;
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        // The coordinates are ignored; the splash uses its own container.
        showAds();
        return "";
    }

    @Override
    public void hideAds() {
        super.hideAds();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isAdsPrepared() {
        // Always true, so callers never trigger a load here; display is driven by the SplashAD
        // built in initPluginInActivity.
        return true;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
