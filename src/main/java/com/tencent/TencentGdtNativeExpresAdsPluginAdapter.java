/*
 * Loads one self-rendered native ad and shows it inside a padded FrameLayout placed at
 * caller-given coordinates over the current activity. loadAds starts a request guarded by
 * mLoadingAd. The shared nativeADUnifiedListener clears that flag, keeps the first returned ad in
 * mAdData and reports onPrepared or onPreparedFailed to the static sgAdsListener. showAds(x, y,
 * width, height) rebuilds the container, renders mAdData through NativeUnifiedADViewHelper,
 * forwards exposure, click and error events, and starts a random frame animation as the
 * background. hideAds destroys the shown ad, removes the container and at once requests the next
 * ad; isAdsPrepared also starts a load when nothing is ready.
 */
package com.tencent;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.tencent.tools.DensityUtil;
import com.tencent.tools.NativeUnifiedADViewHelper;

import java.util.List;
import java.util.Random;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGTTNativeExpresAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

//原生自渲染广告
public class TencentGdtNativeExpresAdsPluginAdapter extends  SGTTNativeExpresAdsPluginAdapter{
    /**
     * Method names answered by isSupportMethod, matched by Arrays.contain against this array.
     */
    private String[] supportedMethods = {"initAds", "loadAds","showAds","isAdsPrepared","onDestroy","onBackPressed"};
    /**
     * Set when a request is issued and cleared in both listener callbacks, so loadAds calls made
     * while a request is pending are ignored; volatile so the callbacks' writes are seen by later
     * callers.
     */
    private volatile boolean mLoadingAd = false;

    private NativeUnifiedAD nativeUnifiedAD = null;
    /**
     * The ready ad: non-null makes isAdsPrepared return true. It is set only by onADLoaded and
     * cleared by onNoAD and hideAds.
     */
    private volatile NativeUnifiedADData mAdData = null;

    private FrameLayout mNativeExpressContainer;

    /**
     * Static, so the listener from the latest init call is shared by every instance of this class.
     */
    public static SGAdsListener sgAdsListener;

    private String mTencentGdtAppId;
    private String mTencentGdtPosId;

    private FrameLayout.LayoutParams containerParam;

    public TencentGdtNativeExpresAdsPluginAdapter(){
        super();
        initData();
    }
    /**
     * A missing config key yields null, which is replaced by "0" and logged, so loadAds never
     * hands NativeUnifiedAD a null id.
     */
    private void initData(){
        mTencentGdtAppId = SGAdsProxy.getInstance().getString("ttnativeexpress_25");
        mTencentGdtPosId = SGAdsProxy.getInstance().getString("ttnativeexpress_25_AdsID");
        if(mTencentGdtAppId==null){
            mTencentGdtAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtNativeExpresAdsPluginAdapter::initData() , mTencentGdtAppId is null");
        }
        if(mTencentGdtPosId==null){
            mTencentGdtPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtNativeExpresAdsPluginAdapter::initData() , mTencentGdtSplashPosId is null");
        }
    }

    @Override
    public void initPluginInApplication(final SGAdsListener listener) {
            sgAdsListener = listener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener listener) {
        sgAdsListener =listener;
    }

    @Override
    public void loadAds() {
        // Drop the call while an earlier request has not yet reached onNoAD or onADLoaded.
        if(mLoadingAd==true){
            return;
        }
        mLoadingAd = true;

        // A new NativeUnifiedAD is built for each request, bound to whichever activity the proxy
        // returns at this moment.
        nativeUnifiedAD = new NativeUnifiedAD(SGAdsProxy.getInstance().getActivity(), mTencentGdtAppId, mTencentGdtPosId, nativeADUnifiedListener);
        nativeUnifiedAD.setVideoPlayPolicy(1);
        nativeUnifiedAD.setVideoADContainerRender(1);
        // Requests a single ad; onADLoaded keeps only the first entry in any case.
        nativeUnifiedAD.loadData(1);
    }

    @Override
    public String showAds() {
        // Without coordinates nothing is placed or shown; the log points callers to the
        // four-argument overload.
        SGLog.e(AnalyseConstant.SGADSLOGTAG,"广点通原生自渲染广告需要传进xy坐标和高宽参数！！！");
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {

        // The container is rebuilt even when no ad is ready, so an empty padded frame is still
        // added at the given rectangle.
        initContainer(x,y,width,height);

        if(mAdData!=null) {
            NativeUnifiedADViewHelper adViewHelper = new NativeUnifiedADViewHelper(mAdData, sgAdsListener);
            View adView = adViewHelper.getAdView(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    if(sgAdsListener!=null) {
                        sgAdsListener.onExposure();
                    }
                }

                @Override
                public void onADStatusChanged() {
                }

                @Override
                public void onADClicked() {
                    if(sgAdsListener!=null){
                        sgAdsListener.onClicked();
                    }
                }

                @Override
                public void onADError(AdError error) {
                    // Errors raised while the ad is on screen are reported through
                    // onPreparedFailed with the SDK's error code.
                    SGLog.e("TencentGdtNativeExpresAdsPluginAdapter.onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
                    if(sgAdsListener!=null) {
                        sgAdsListener.onPreparedFailed(error.getErrorCode());
                    }
                }
            });

            // Clearing before adding keeps exactly one child in the container.
            mNativeExpressContainer.removeAllViews();
            mNativeExpressContainer.addView(adView);
            setBackgroundAnimation(mNativeExpressContainer);
        }

        return "";
    }

    @SuppressLint("NewApi")
    private void initContainer(int x,int y,int width,int height){
        if(mNativeExpressContainer!=null){
            mNativeExpressContainer.removeAllViews();
            ViewGroup viewGroup =  (ViewGroup)mNativeExpressContainer.getParent();
            viewGroup.removeView(mNativeExpressContainer);


            mNativeExpressContainer = null;
        }

       mNativeExpressContainer = new FrameLayout(SGAdsProxy.getInstance().getActivity());

        containerParam = new FrameLayout.LayoutParams(width,height);

        mNativeExpressContainer.setX(x);
        mNativeExpressContainer.setY(y);

        int padding = DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(),15);
        mNativeExpressContainer.setPadding(padding,padding,padding,padding);

        SGAdsProxy.getInstance().getActivity().addContentView(mNativeExpressContainer,containerParam);
    }

    /**
     * One listener instance serves every request made by loadAds.
     */
    private NativeADUnifiedListener nativeADUnifiedListener =new NativeADUnifiedListener(){
        @Override
        public void onNoAD(AdError error) {
            // Clearing the flag lets a later loadAds retry, and the null ad makes isAdsPrepared
            // report false and start that retry.
            mLoadingAd = false;
            mAdData = null;
            SGLog.i(AnalyseConstant.SGADSLOGTAG,String.format("TencentGdtNativeExpresAdsPluginAdapter::onNoContentAD() , error code: %d, error msg: %s",error.getErrorCode(), error.getErrorMsg()));
            if(sgAdsListener!=null){
                sgAdsListener.onPreparedFailed(error.getErrorCode());
            }
        }

        @Override
        public void onADLoaded(List<NativeUnifiedADData> adList) {

            // Cleared before the list check so that an empty result still permits another request.
            mLoadingAd = false;
            // One ad is requested, and only the first is kept before onPrepared; a null or empty
            // list leaves mAdData as it was and is reported as failure code 0.
            if(adList!=null && adList.size() > 0){
                mAdData = adList.get(0);
                if(sgAdsListener!=null){
                    sgAdsListener.onPrepared();
                }
            } else if(sgAdsListener!=null){
                sgAdsListener.onPreparedFailed(0);
            }
        }
    };

    /**
     * Order matters: the ad is destroyed and the container detached before mAdData is dropped, and
     * then loadAds prefetches the next ad for a later showAds.
     */
    @Override
    public void hideAds() {

        if(mNativeExpressContainer!=null){
            if(mAdData!=null) {
                mAdData.destroy();
            }
            mNativeExpressContainer.removeAllViews();
            ViewGroup viewGroup =  (ViewGroup)mNativeExpressContainer.getParent();
            viewGroup.removeView(mNativeExpressContainer);
            mNativeExpressContainer = null;
        }

        // Runs even when no container existed, so every hideAds call drops the current ad before
        // reloading.
        mAdData = null;
        loadAds();
    }

    @Override
    public void onResume() {
        // Passes the host's resume on to the loaded ad, if there is one.
        if(mAdData!=null) {
            mAdData.resume();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isAdsPrepared() {
        // Polling doubles as a trigger: a false answer also starts a load, and the mLoadingAd
        // guard limits that to one request at a time.
        if(mAdData!=null)
            return true;
        else
        {
            //未准备好时，加载广告
            loadAds();
        }
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void clickAd() {

    }

    @SuppressLint("ResourceType")
    private void setBackgroundAnimation(View view){
        Random random = new Random();
        int index = random.nextInt(4);
        switch (index) {
            case 0: {
                view.setBackgroundResource(R.anim.anim1);
            }
            break;
            case 1: {
                view.setBackgroundResource(R.anim.anim2);
            }
            break;
            case 2: {
                view.setBackgroundResource(R.anim.anim3);
            }
            break;
            case 3: {
                view.setBackgroundResource(R.anim.anim4);
            }
            break;
            default: {
                view.setBackgroundResource(R.anim.anim1);
            }
            break;
        }
        final AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
        view.post(new Runnable() {
            @Override
            public void run() {
                //此处开始执行播放动画
                animationDrawable.start();
            }
        });
    }
}
