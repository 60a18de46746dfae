/*
 * Wraps an ad SDK's native express (template) ads as a host ad-plugin, placing each ad in a padded
 * FrameLayout overlay on the current activity. initPluginInActivity must run first, since it
 * builds the ad loader that every load uses. The first sized showAds goes through firstShowAds,
 * which records the size, loads an ad and renders it at once. Later calls rebuild the container
 * and render an ad that was already cached. Rendering fills the container through the interaction
 * listener, and each shown ad starts a preload of the next one. All plugin events are forwarded to
 * the SGAdsListener.
 */
package com.syroro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.R;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.syroro.tools.DensityUtil;
import com.syroro.tools.TTAdManagerHolder;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.List;
import java.util.Random;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGTTNativeExpresAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class JinRiTouTiaoTTNativeExpressAdsPlugin extends SGTTNativeExpresAdsPluginAdapter {
    /**
     * isSupportMethod answers the host by checking membership in this list.
     */
    private String[] supportedMethods = new String[]{"initBanner", "loadBanner", "showBanner", "hideBanner","onDestroy"};
    private SGAdsListener sgAdsListener = null;
    /**
     * Rebuilt on every sized showAds and discarded by hideAds; null means no overlay is currently
     * attached.
     */
    private volatile FrameLayout mNativeExpressContainer;
    private volatile FrameLayout.LayoutParams containerParam;
    //是否正在加载广告
    private volatile boolean isLoadingAds = false;
    private volatile TTAdManager ttAdManager = null;
    private volatile TTAdNative mTTAdNative = null;
    //穿山甲广告对象
    private volatile TTNativeExpressAd mTTAd = null;

    // banner广告宽高
    private static int mAdWidth = 0;
    /**
     * Static, so the last requested size is shared by all instances; 0 means no size has been
     * recorded yet, which sends showAds down the firstShowAds path and makes loadAds do nothing.
     */
    private static int mAdHeight = 0;




    /**
     * 广告加载监听器
     */
    private  TTAdNative.NativeExpressAdListener nativeExpressAdListener = new TTAdNative.NativeExpressAdListener() {
        // Used by loadAds for preloads; on success it only caches the ad, and showAds renders it
        // later.
        @Override
        public void onError(int code, String message) {
            // Clearing the loading flag lets the next loadAds or firstShowAds call send a new
            // request.
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoTTNativeExpressAdsPlugin.onError() "+code+" "+message);
            isLoadingAds = false;
            mTTAd = null;
            if(sgAdsListener != null){
                sgAdsListener.onPreparedFailed(code);
            }
        }


        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            isLoadingAds = false;
            if (ads == null || ads.size() ==0) {
                SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoTTNativeExpressAdsPlugin.onNativeExpressAdLoad() AdsList is null or empty");
                if(sgAdsListener != null){
                    sgAdsListener.onPreparedFailed(0);
                }
                mTTAd = null;
                return;
            }
            // The request asks for one ad, so only the first entry is kept.
            mTTAd = ads.get(0);
            if(sgAdsListener != null){
                sgAdsListener.onPrepared();
            }
        }
    };

    /**
     * Attached to the cached ad just before render(), so rendering and user events for that ad
     * arrive here.
     */
    private  TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            if(sgAdsListener != null){
                sgAdsListener.onClicked();
            }
        }

        // Forwards exposure and incentive events, then preloads the next ad; the preload is
        // skipped while a request is in flight or while no size is recorded.
        @Override
        public void onAdShow(View view, int type) {
            if(sgAdsListener != null){
                sgAdsListener.onExposure();
                sgAdsListener.onIncentived();
            }

            // 展示后立即预加载下一条广告
            loadAds();
        }

        @Override
        public void onAdDismiss() {
            if(sgAdsListener != null){
                sgAdsListener.onClosed();
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // A render failure is reported as a prepare failure, but the cached ad is kept.
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiao TTNativeExpressAds onRenderFail: " + code + ", errMsg: " + msg);
            // 渲染失败，触发加载失败回调
            if(sgAdsListener != null){
                sgAdsListener.onPreparedFailed(code);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // 返回view的宽高 单位 dp
            SGLog.i(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiao TTNativeExpressAds onRenderSuccess() 返回的高宽（dp）width="+width+" height="+height);
            // 渲染成功，将视图放入容器
            if (mNativeExpressContainer != null) {
                // Clearing first keeps a single ad view in the container; the 15dp padding left
                // around it shows the animated background.
                mNativeExpressContainer.removeAllViews();
                mNativeExpressContainer.addView(view);
                setBackgroundAnimation(mNativeExpressContainer);
            }
        }
    };


    /**
     * Both values are looked up by key on the proxy when the field initialisers run, before the
     * constructor body checks them.
     */
    private String mJinRiTouTiaoAppId = SGAdsProxy.getInstance().getString("ttnativeexpress_39");
    private String mJinRiTouTiaoTTNativeExpressPosId = SGAdsProxy.getInstance().getString("ttnativeexpress_39_AdsID");

    public JinRiTouTiaoTTNativeExpressAdsPlugin() {
        // Missing values fall back to "0", so the ad slot is always built with a non-null code id.
        if (mJinRiTouTiaoAppId == null) {
            mJinRiTouTiaoAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoTTNativeExpressAdsPlugin::JinRiTouTiaoTTNativeExpressAdsPlugin() , mJinRiTouTiaoAppId is null");
        }
        if (mJinRiTouTiaoTTNativeExpressPosId == null) {
            mJinRiTouTiaoTTNativeExpressPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoTTNativeExpressAdsPlugin::JinRiTouTiaoTTNativeExpressAdsPlugin() , mJinRiTouTiaoBannerPosId is null");
        }
    }


    private void initContainer(int x,int y,int width,int height) {
        // Any previous overlay is detached from its parent first, so repeated showAds calls never
        // stack containers.
        if (mNativeExpressContainer != null) {
            mNativeExpressContainer.removeAllViews();
             ((ViewGroup) mNativeExpressContainer.getParent()).removeView(mNativeExpressContainer);
             mNativeExpressContainer = null;
        }
        mNativeExpressContainer = new FrameLayout(SGAdsProxy.getInstance().getActivity());
        containerParam = new FrameLayout.LayoutParams(width, height);
        // The x/y values and the layout size are in pixels. addContentView layers the container
        // over the activity's existing content.
        mNativeExpressContainer.setX(x);
        mNativeExpressContainer.setY(y);
        // 四周留出15dp，用于显示背景动画
        int padDp = DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(), 15.0F);
        mNativeExpressContainer.setPadding(padDp, padDp, padDp, padDp);
        SGAdsProxy.getInstance().getActivity().addContentView(mNativeExpressContainer, containerParam);
    }

    @Override
    public void initPluginInApplication( SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;
    }

    @Override
    public void initPluginInActivity( SGAdsListener sgAdsListener) {

        this.sgAdsListener = sgAdsListener;
        // Sets mTTAdNative; every load path dereferences it, so this must run before the first
        // load.
        ttAdManager = TTAdManagerHolder.getInstance(SGAdsProxy.getInstance().getActivity(),mJinRiTouTiaoAppId);
        mTTAdNative = ttAdManager.createAdNative(SGAdsProxy.getInstance().getActivity());
    }

    @Override
    public void loadAds() {



        // Prevents overlapping requests; the flag is set before the request and cleared in both
        // callbacks.
        if(isLoadingAds){
            return;
        }
        // No request is sent until firstShowAds has recorded a non-zero size.
        if(mAdWidth != 0 && mAdHeight !=0){
            Activity activity = SGAdsProxy.getInstance().getActivity();
            // 扣除容器两侧的内边距
            int expressViewWidthPx = mAdWidth-DensityUtil.dp2px(activity,30.0F);
            int expressViewHeightPx = mAdHeight-DensityUtil.dp2px(activity,30.0F);
            float expressViewWidth = DensityUtil.px2dp(activity,expressViewWidthPx);
            float expressViewHeight = DensityUtil.px2dp(activity,expressViewHeightPx);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mJinRiTouTiaoTTNativeExpressPosId) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求1条广告
                    .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight) //期望模板广告view的size,单位dp
                    .setImageAcceptedSize(mAdWidth, mAdHeight)//期望大图的图片宽高，单位px.
                    .build();
            isLoadingAds = true;
            mTTAdNative.loadNativeExpressAd(adSlot,nativeExpressAdListener);
        }

    }

    public void firstShowAds(int x,int y,int width,int height) {

        // If a request is already in flight, this returns before recording the size, so mAdWidth
        // and mAdHeight stay 0.
        if(isLoadingAds){
            return;
        }
        Activity activity = SGAdsProxy.getInstance().getActivity();
        // 扣除容器两侧的内边距
        int expressViewWidthPx = width-DensityUtil.dp2px(activity,30.0F);
        int expressViewHeightPx = height-DensityUtil.dp2px(activity,30.0F);
        float expressViewWidth = DensityUtil.px2dp(activity,expressViewWidthPx);
        float expressViewHeight = DensityUtil.px2dp(activity,expressViewHeightPx);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mJinRiTouTiaoTTNativeExpressPosId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(width, height)//期望大图的图片宽高，单位px
                .build();
        isLoadingAds = true;
        // Recording the size now moves later showAds calls to the cached-ad path and allows
        // loadAds to send requests.
        mAdWidth = width;
        mAdHeight = height;
        // Unlike nativeExpressAdListener, this callback renders the ad as soon as it arrives,
        // provided a container exists.
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoTTNativeExpressAdsPlugin.onError() "+code+" "+message);
                isLoadingAds = false;
                mTTAd = null;
                if(sgAdsListener != null){
                    sgAdsListener.onPreparedFailed(code);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                isLoadingAds = false;
                if (ads == null || ads.size() ==0) {
                    SGLog.e(AnalyseConstant.SGADSLOGTAG,"JinRiTouTiaoTTNativeExpressAdsPlugin.onNativeExpressAdLoad() AdsList is null or empty");
                    if(sgAdsListener != null){
                        sgAdsListener.onPreparedFailed(0);
                    }
                    mTTAd = null;
                    return;
                }
                mTTAd = ads.get(0);
                if(sgAdsListener != null){
                    sgAdsListener.onPrepared();
                }
                // hideAds may have removed the container before the load finished; in that case
                // the ad is only cached.
                if (mTTAd != null && mNativeExpressContainer != null) {
                    mTTAd.setExpressInteractionListener(expressAdInteractionListener);
                    mTTAd.render();
                }
            }
        });
    }

    @Override
    public boolean isAdsPrepared() {
        // A cached ad counts as prepared. With no recorded size this returns true without loading
        // anything. Otherwise it starts a load and reports false.
        if (mTTAd != null)
            return true;
        else
        {    if (mAdWidth ==0 && mAdHeight ==0)
            {   return true;
            }
            loadAds();
            return false;
        }
    }

    @Override
    public void clickAd() {

    }


    @Override
    public String showAds() {
        // The unsized variant only logs, because the container needs a position and a size.
        SGLog.e(AnalyseConstant.SGADSLOGTAG,"头条个性化信息流广告需要传进xy坐标和高宽参数！！！");
        return  null;
    }

    @Override

    public String showAds(int x,int y,int width,int height) {


        // The container is recreated even when the ad is rendered into it later, so an earlier ad
        // view is dropped.
        initContainer(x,y,width,height);
        if (mAdWidth ==0 && mAdHeight ==0)
        {
            firstShowAds( x,y,width,height);
            return null;
        }else {
            // Storing the new size makes the next preload request use this call's dimensions.
            mAdWidth=width;
            mAdHeight=height;
        }

        // With no cached ad nothing is rendered here; the container stays empty until a later
        // showAds.
        if (mTTAd != null){
            mTTAd.setExpressInteractionListener(expressAdInteractionListener);
            mTTAd.render();
        }
        return null;
    }

    @Override
    public void hideAds() {
        if(mNativeExpressContainer != null){
            if (mTTAd != null) {
                // Destroying and clearing the ad makes isAdsPrepared start a fresh load on its
                // next call.
                mTTAd.destroy();
                mTTAd = null;
            }
            mNativeExpressContainer.removeAllViews();
            ((ViewGroup) mNativeExpressContainer.getParent()).removeView(mNativeExpressContainer);
            mNativeExpressContainer = null;
        }
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void onDestroy() {
        // Releases the SDK ad if one is held.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @SuppressLint("ResourceType")
    private void setBackgroundAnimation(View mNativeExpressContainer) {
        // nextInt(4) yields 0 to 3, and each value picks one animation; the default branch repeats
        // the first.
        int index = new Random().nextInt(4);
        switch (index){
            case 0:
                mNativeExpressContainer.setBackgroundResource(R.anim.anim1);
                break;
            case 1:
                mNativeExpressContainer.setBackgroundResource(R.anim.anim2);
                break;
            case 2:
                mNativeExpressContainer.setBackgroundResource(R.anim.anim3);
                break;
            case 3:
                mNativeExpressContainer.setBackgroundResource(R.anim.anim4);
                break;
            default:
                mNativeExpressContainer.setBackgroundResource(R.anim.anim1);
                break;
        }

        // The cast assumes every chosen resource inflates to an AnimationDrawable.
        final AnimationDrawable animationDrawable = (AnimationDrawable) mNativeExpressContainer.getBackground();
        // Starting is posted to the view's message queue, so it runs after the current layout pass
        // rather than during this callback.
        mNativeExpressContainer.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });

    }


}
