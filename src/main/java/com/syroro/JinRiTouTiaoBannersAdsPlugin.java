/*
 * Shows a banner ad from the ad SDK in a FrameLayout laid over the host activity's content, and
 * passes load, render and interaction events on to an SGAdsListener. The constructor reads the app
 * and slot ids and sizes the banner from the screen width. initPluginInActivity must run before
 * showAds, because it stores the listener and creates the TTAdNative that loadBanner uses. Each
 * showAds call reports analytics, replaces the container and requests one express banner; the load
 * listener renders it, and the render callback puts its view into the current container. hideAds
 * detaches the container, and onDestroy releases the last ad.
 */
package com.syroro;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.annotation.MainThread;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.syroro.tools.DensityUtil;
import com.syroro.tools.TTAdManagerHolder;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGBannerAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class JinRiTouTiaoBannersAdsPlugin extends SGBannerAdsPluginAdapter {

    /**
     * Names checked by isSupportMethod; a name outside this array is reported as unsupported.
     */
    private String[] supportedMethods = {"initBanner","loadBanner","showBanner","hideBanner","onDestroy"};
    /**
     * Banner width in dp: the screen width in pixels, converted by DensityUtil.px2dp in the
     * constructor.
     */
    private int bannerWidth;
    /**
     * Banner height in dp: the width divided by 6.4 and rounded up, set in the constructor.
     */
    private int bannerHeight;

    private SGAdsListener sgAdsListener = null;
    private TTAdManager ttAdManager = null;
    private TTAdNative mTTAdNative = null;
    /**
     * The ad currently shown, kept so it can be destroyed when a newer ad loads or in onDestroy.
     */
    private TTNativeExpressAd mTTAd = null;

    //ad view
    private FrameLayout mBannerContainer;
    /**
     * Layout params of the current container, rebuilt on each initAdBannerContainer call.
     */
    private FrameLayout.LayoutParams containerParam;


    /**
     * Receives the result of loadBannerExpressAd, reports failure or readiness to sgAdsListener
     * and renders the first ad returned.
     */
    private TTAdNative.NativeExpressAdListener nativeExpressAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        @MainThread
        public void onError(int code, String message) {
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoBannersAdsPlugin.onError() " + code + " " + message);
            // The SDK error code is passed on unchanged.
            sgAdsListener.onPreparedFailed(code);
        }

        @Override
        @MainThread
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            if (ads == null || ads.size() == 0) {
                // A null or empty list is reported as a failure with code 0, and the current ad
                // stays in place.
                sgAdsListener.onPreparedFailed(0);
                return;
            }

            sgAdsListener.onPrepared();
            // setAdCount(1) requests a single ad, so only the first element is used. The previous
            // ad's container is gone (initAdBannerContainer), so that ad is destroyed.
            if (mTTAd != null) {
                mTTAd.destroy();
            }
            mTTAd = ads.get(0);

            // Sets the ad's slide interval to 30 * 1000 = 30000 ms.
            mTTAd.setSlideIntervalTime(30*1000);
            // Listeners are attached before render so that onRenderSuccess can place the view in
            // the container.
            bindAdListener(mTTAd);
            mTTAd.render();
        }
    };

    /**
     * Both ids are read from SGAdsProxy in the constructor and become "0" when the key is absent.
     */
    private String mJinRiTouTiaoAppId;
    private String mJinRiTouTiaoBannerPosId ;

    /**
     * Empty: all setup needs the activity, so it happens in initPluginInActivity.
     */
    @Override
    public void initPluginInApplication(SGAdsListener listener) {

    }

    @Override
    public void initPluginInActivity(SGAdsListener listener) {
        this.sgAdsListener = listener;
        // Attaches an empty container now; loadBanner replaces it with a fresh one on every show.
        initAdBannerContainer();
        // Uses the app id resolved in the constructor.
        ttAdManager = TTAdManagerHolder.getInstance(SGAdsProxy.getInstance().getActivity(),mJinRiTouTiaoAppId);
        mTTAdNative = ttAdManager.createAdNative(SGAdsProxy.getInstance().getActivity());
    }

    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        // Returns the empty string at once; the banner appears later, when the SDK calls back.
        loadBanner();
        return "";
    }

    @Override
    public String showAds(int x , int y , int w , int h) {
        loadBanner();
        return "";
    }

    @Override
    public boolean isAdsPrepared() {
        // Always true because nothing is preloaded; showAds loads and shows in one step.
        return true;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods,methodName);
    }

    @Override
    public void hideAds() {
        // The guard makes the call do nothing when no container exists, as on the first call from
        // initAdBannerContainer or a repeated hideAds.
        if (mBannerContainer != null){
            mBannerContainer.removeAllViews();
            ((ViewGroup)mBannerContainer.getParent()).removeView(mBannerContainer);
            mBannerContainer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Only the last loaded ad is held, so only it is destroyed here; the container is not
        // removed.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }


    /**
     * Reads the ids and computes the banner size; it calls getScreenWidth, so SGAdsProxy must
     * already hold an activity when the plugin is built.
     */
    public JinRiTouTiaoBannersAdsPlugin() {

        mJinRiTouTiaoAppId = SGAdsProxy.getInstance().getString("banners_39");
        mJinRiTouTiaoBannerPosId = SGAdsProxy.getInstance().getString("banners_39_AdsID");
        // A missing id is replaced by "0" and logged, so later calls never get a null id.
        if (mJinRiTouTiaoAppId == null){
            mJinRiTouTiaoAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoBannersAdsPlugin::JinRiTouTiaoBannersAdsPlugin() , mJinRiTouTiaoAppId is null");
        }

        if (mJinRiTouTiaoBannerPosId == null){
            mJinRiTouTiaoBannerPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoBannersAdsPlugin::JinRiTouTiaoBannersAdsPlugin() , mJinRiTouTiaoBannerPosId is null");
        }

        bannerWidth = DensityUtil.px2dp(SGAdsProxy.getInstance().getActivity(),getScreenWidth());
        // Keeps a 6.4 : 1 width to height ratio; for example a width of 360 dp gives ceil(56.25) =
        // 57 dp.
        bannerHeight = (int) Math.ceil(bannerWidth / 6.4);

        SGLog.i(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoBannersAdsPlugin::JinRiTouTiaoBannersAdsPlugin() , bannerWidth = " + bannerWidth + ", bannerHeight = " + bannerHeight);
    }

    /**
     * Removes the previous container, if any, and adds a new FrameLayout to the content view.
     */
    private void initAdBannerContainer() {
        hideAds();
        // Built on the activity SGAdsProxy returns at this moment.
        mBannerContainer = new FrameLayout(SGAdsProxy.getInstance().getActivity());

        //add ad view
        // Full screen width in pixels, with the dp height converted back to pixels.
        containerParam = new FrameLayout.LayoutParams(getScreenWidth(), DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(),bannerHeight));
        // Landscape puts the banner at the top center and portrait at the bottom center; any other
        // orientation value leaves the params' default gravity.
        if (SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            containerParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }else if(SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            containerParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }

        // addContentView overlays the container on the existing content instead of replacing it.
        SGAdsProxy.getInstance().getActivity().addContentView(mBannerContainer,containerParam);
    }

    /**
     * Reports the begin and show events before the ad is even requested, then starts an
     * asynchronous load of one express banner into a new container.
     */
    private void loadBanner(){
        //上报
        Map<String,String> map = new HashMap<>();
        map.put(AnalyseConstant.ADS_NETTYPE,"39");
        map.put(AnalyseConstant.ADS_TYPENAME, "banners");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, map);

        // The show event is sent with its own map holding the same two tags as the begin event.
        Map<String,String> map1 = new HashMap<>();
        map1.put(AnalyseConstant.ADS_NETTYPE,"39");
        map1.put(AnalyseConstant.ADS_TYPENAME, "banners");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, null, map1);

        // Replaces any earlier container, so this request's render callback fills the new one.
        initAdBannerContainer();

        // The express size uses the dp values from the constructor, while the image size is fixed
        // at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mJinRiTouTiaoBannerPosId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(bannerWidth, bannerHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        // Asynchronous; the result arrives in nativeExpressAdListener.
        mTTAdNative.loadBannerExpressAd(adSlot, nativeExpressAdListener);
    }

    /**
     * Width of the default display in pixels, from Display.getSize, for the current orientation.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) SGAdsProxy.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        return outSize.x;
    }



    /**
     * Maps the ad's interaction callbacks to sgAdsListener and moves the rendered view into the
     * container; the dislike callback is wired last.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                sgAdsListener.onClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                // Each show reports both exposure and incentive to the listener.
                sgAdsListener.onExposure();
                sgAdsListener.onIncentived();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failures are only logged; sgAdsListener is not told.
                SGLog.i(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoBannersAdsPlugin.onRenderFail() " + code + " " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Render can finish after hideAds has set the container to null; the view is then
                // dropped.
                if (mBannerContainer != null) {
                    // Clearing first keeps at most one banner view in the container.
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(view);
                }
            }
        });
        bindDislike(ad);
    }

    private void bindDislike(TTNativeExpressAd ad) {
        // The dislike dialog is tied to the activity current at bind time.
        ad.setDislikeCallback(SGAdsProxy.getInstance().getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Dislike only empties the container; the container itself stays attached. After
                // hideAds there is no container.
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


}
