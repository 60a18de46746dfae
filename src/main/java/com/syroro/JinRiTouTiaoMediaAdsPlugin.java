/*
 * Wraps a rewarded-video ad SDK behind the SGMediaAdsPluginAdapter plugin interface. The
 * constructor reads an app id and an ad slot id from SGAdsProxy configuration.
 * initPluginInActivity must run before loadAds, since it stores the listener and creates
 * mTTAdNative. loadAds reports an analytics event, builds an AdSlot from the current screen width
 * and orientation, and requests one ad. The loaded ad is kept in mttRewardVideoAd and its
 * callbacks are forwarded to the stored SGAdsListener. showAds and isAdsPrepared use or check that
 * field and call loadAds when it is empty, and closing an ad starts the next load.
 */
package com.syroro;

import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.syroro.tools.TTAdManagerHolder;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGMediaAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class JinRiTouTiaoMediaAdsPlugin extends SGMediaAdsPluginAdapter {
    private SGAdsListener sgAdsListener;
    private String mAppId;
    private String mMediaPosId;
    private TTAdNative mTTAdNative;
    /**
     * Holds the most recently loaded ad until showAds plays it; it is null before the first load
     * and again right after each show.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Method names that isSupportMethod looks up with Arrays.contain.
     */
    private String[] supportedMethods = new String[]{"initAds", "loadAds", "showAds", "isAdsPrepared","onDestroy","onBackPressed"};

    public JinRiTouTiaoMediaAdsPlugin(){
        mAppId = SGAdsProxy.getInstance().getString("videos_39");
        mMediaPosId = SGAdsProxy.getInstance().getString("videos_39_AdsID");

        // A missing key falls back to the string "0" so later SDK calls never receive a null id,
        // and the fallback is logged as an error.
        if(mAppId==null){
            mAppId="0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoMediaAdsPlugin::JinRiTouTiaoMediaAdsPlugin() , mAppId is null");
        }
        if(mMediaPosId==null){
            mMediaPosId="0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoMediaAdsPlugin::JinRiTouTiaoMediaAdsPlugin() , mMediaPosId is null");
        }
    }


    @Override
    public void initPluginInApplication(SGAdsListener listener) {
    }

    @Override
    public void initPluginInActivity(SGAdsListener listener) {
        // Every load and playback callback set up in loadAds notifies this listener, and each one
        // checks it for null first, so callbacks before this point notify nobody.
        this.sgAdsListener = listener;
        Context context = SGAdsProxy.getInstance().getActivity().getApplicationContext();
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(context, mAppId);
        TTAdManagerHolder.getInstance(SGAdsProxy.getInstance().getActivity(), mAppId).requestPermissionIfNecessary(context);
        // loadAds dereferences mTTAdNative without a null check, so this method has to have run
        // before the first load.
        mTTAdNative = ttAdManager.createAdNative(context);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void loadAds() {
        // Analytics for the start of a load, tagged with the same network type "39" and type name
        // "videos" that showAds sends.
        Map<String, String> data = new HashMap<>();
        data.put(AnalyseConstant.ADS_NETTYPE, "39");
        data.put(AnalyseConstant.ADS_TYPENAME, "videos");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, data);

        //配置横竖屏的设置
        int orientation = TTAdConstant.HORIZONTAL;

        // Orientation stays HORIZONTAL unless the configuration is exactly landscape or
        // portrait. Portrait maps to VERTICAL.
        if(getOrientation()==Configuration.ORIENTATION_LANDSCAPE){
            orientation =TTAdConstant.HORIZONTAL;
        }else if(getOrientation()==Configuration.ORIENTATION_PORTRAIT){
            orientation =TTAdConstant.VERTICAL;
        }

        WindowManager wm = (WindowManager) SGAdsProxy.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The display width sizes a square accepted image, for example a 1080-pixel-wide display
        // gives 1070 by 1070.
        int width = wm.getDefaultDisplay().getWidth();

        //创建广告请求参数AdSlot
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaPosId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(width-10,width-10)
                .setRewardName("") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("")//用户id
                .setMediaExtra("") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();

        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // A load failure passes the SDK's own error code straight to onPreparedFailed.
            @Override
            public void onError(final int code, final String message) {
                SGLog.i(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoMediaAdsPlugin.onError() " + code + " " + message);
                if(sgAdsListener!=null){
                    sgAdsListener.onPreparedFailed(code);
                }
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                // The ad is stored as soon as it loads, so isAdsPrepared and showAds treat it as
                // available from here, while the listener's onPrepared waits for
                // onRewardVideoCached.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if(sgAdsListener!=null){
                            sgAdsListener.onExposure();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if(sgAdsListener!=null){
                            sgAdsListener.onClicked();
                        }
                    }

                    // The listener hears onClosed first, then loadAds requests a replacement, so
                    // the next ad is fetched without the caller asking.
                    @Override
                    public void onAdClose() {
                        if(sgAdsListener!=null){
                            sgAdsListener.onClosed();
                        }
                        loadAds();
                    }

                    // The listener's reward callback onIncentived fires on video completion, not
                    // from onRewardVerify below.
                    @Override
                    public void onVideoComplete() {
                        if(sgAdsListener!=null){
                            sgAdsListener.onIncentived();
                        }
                    }

                    // Playback errors are reported through onPreparedFailed with code 0, because
                    // this callback carries no code.
                    @Override
                    public void onVideoError() {
                        SGLog.i(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoMediaAdsPlugin.onVideoError() ");
                        if(sgAdsListener!=null){
                            sgAdsListener.onPreparedFailed(0);
                        }
                    }

                    @Override
                    public void onRewardVerify(final boolean rewardVerify, final int rewardAmount, final String rewardName) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // Each download progress callback is a no-op.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }

            // This is the only place the listener's onPrepared is called.
            @Override
            public void onRewardVideoCached() {
                if(sgAdsListener!=null){
                    sgAdsListener.onPrepared();
                }
            }
        });
    }

    @Override
    public String showAds() {
        Map<String,String> data = new HashMap<>();
        data.put(AnalyseConstant.ADS_NETTYPE,"39");
        data.put(AnalyseConstant.ADS_TYPENAME,"videos");
        // The show event is reported on every call, whether or not an ad is available, with the
        // scene name taken from getOneAnalyseData.
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, getOneAnalyseData(AnalyseConstant.SENCES_NAME), data);
        if(mttRewardVideoAd!=null){
            //调用show方法对广告进行展示
            mttRewardVideoAd.showRewardVideoAd(SGAdsProxy.getInstance().getActivity());
            // Clearing the field makes each loaded ad playable once; a second showAds before the
            // next load lands takes the loadAds branch instead.
            mttRewardVideoAd=null;
        }else{
            // With no ad stored, nothing is shown and a load starts, so the caller can try again
            // after onPrepared.
            loadAds();
        }
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        // The position and size arguments are ignored and the full-screen showAds runs instead.
        showAds();
        return "";
    }

    @Override
    public boolean isAdsPrepared() {
        // Checking has a side effect: each false answer also starts a new load.
        if(mttRewardVideoAd!=null){
            return true;
        }else{
            loadAds();
        }
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods,methodName);
    }

    /**
     * 获取当前手机处于横竖屏模式
     * @return Configuration.ORIENTATION_LANDSCAPE横屏，Configuration.ORIENTATION_PORTRAIT竖屏
     */
    private int getOrientation(){
        // Reads the activity's configuration on every call, so each loadAds picks up rotations
        // made since the previous load.
        return SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation;
    }


}
