/*
 * Banner plugin that adapts the com.qq.e unified banner to the SGBannerAdsPluginAdapter contract.
 * The constructor reads the app and slot ids from SGAdsProxy config, falling back to "0". showAds
 * reports two analytics events and calls loadAds. loadAds destroys any previous banner, rebuilds a
 * 320x50 dp FrameLayout over the proxy activity's content and starts a load, and onADReceive puts
 * the banner into that container. hideAds tears both down, and SDK callbacks are relayed to the
 * SGAdsListener stored by initPluginInActivity.
 */
package com.tencent;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.tencent.tools.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGBannerAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class TencentGdtBannersAdsPlugin extends SGBannerAdsPluginAdapter {
    private String[] supportedMethods = {"initBanner", "loadBanner", "showBanner", "hideBanner", "onDestroy"};

    private String mTencentGdtAppId;
    private String mTencentGdtBannerPosId;

    private SGAdsListener sgAdsListener;

    private UnifiedBannerView bannerView2;

    private FrameLayout mContainer;
    private FrameLayout.LayoutParams containerParam;

    public TencentGdtBannersAdsPlugin(){
        mTencentGdtAppId = SGAdsProxy.getInstance().getString("banners_25");
        mTencentGdtBannerPosId = SGAdsProxy.getInstance().getString("banners_25_AdsID");

        if(mTencentGdtAppId==null){
            mTencentGdtAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtBannerAdsPlugin::TencentGdtBannerAdsPlugin() , mTencentGdtAppId is null");
        }
        if(mTencentGdtBannerPosId==null){
            mTencentGdtBannerPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtBannerAdsPlugin::TencentGdtBannerAdsPlugin() , mTencentGdtBannerPosId is null");
        }
    }

    @Override
    public void onDestroy() {
        // Releases only the banner; the container stays attached to the activity.
        if (null != bannerView2) {
            bannerView2.destroy();
        }
    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;
    }

    private void initBannerContainer() {
        // Removes the previous container from its parent before creating a new one, so repeated
        // loads do not stack FrameLayouts in the activity.
        if(mContainer != null){
            mContainer.removeAllViews();
            ((ViewGroup)mContainer.getParent()).removeView(mContainer);
        }
        mContainer = new FrameLayout(SGAdsProxy.getInstance().getActivity());
        // dp2px converts the 320x50 dp size to pixels. Gravity puts the container at top centre in
        // landscape and bottom centre in portrait; any other orientation value keeps the default
        // gravity.
        containerParam = new FrameLayout.LayoutParams(DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(), 320.0F), DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(), 50.0F));
        if(SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
            containerParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        else if( SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
            containerParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        // addContentView layers the container over the activity's existing content instead of
        // replacing it.
        SGAdsProxy.getInstance().getActivity().addContentView(mContainer, containerParam);
    }

    @Override
    public void loadAds() {
            // 移除旧有的广告
            if (null != bannerView2) {
                bannerView2.destroy();
                bannerView2 = null;
            }
            // A fresh container is built on every load, so the banner added in onADReceive lands
            // in a container attached to the current proxy activity.
            initBannerContainer();

            bannerView2 = new UnifiedBannerView(SGAdsProxy.getInstance().getActivity(), mTencentGdtAppId, mTencentGdtBannerPosId, bannerADListener2);

            // 设置Banner自动拉取刷新
            bannerView2.setRefresh(30);

            // 拉取并展示广告
            bannerView2.loadAD();
    }

    @Override
    public String showAds() {
        Map<String, String> eventValue = new HashMap<String, String>();
        eventValue.put(AnalyseConstant.ADS_NETTYPE, "25");
        eventValue.put(AnalyseConstant.ADS_TYPENAME, "banners");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, eventValue);

        eventValue = new HashMap<String, String>();
        eventValue.put(AnalyseConstant.ADS_NETTYPE, "25");
        eventValue.put(AnalyseConstant.ADS_TYPENAME, "banners");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, null, eventValue);
        // Every showAds call runs a full reload, so repeated calls replace the banner rather than
        // re-show it.
        loadAds();
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        // The position and size arguments are ignored; the layout always comes from
        // initBannerContainer.
        showAds();
        return "";
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {
    }

    @Override
    public boolean isAdsPrepared() {
        // Always reports ready, so callers never wait for a load before calling showAds.
        return true;
    }

    @Override
    public void hideAds() {
        // With no container there is nothing to hide. Otherwise the banner is destroyed and the
        // container is detached and nulled, so the next loadAds starts from scratch.
        if(mContainer != null) {
            if (null != bannerView2) {
                bannerView2.destroy();
                bannerView2 = null;
            }
            mContainer.removeAllViews();
            ((ViewGroup)mContainer.getParent()).removeView(mContainer);
            mContainer = null;
        }
    }

    private UnifiedBannerADListener bannerADListener2 = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError error) {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtBannerAdsPlugin::onNoAD(), ErrorCode:" + error.getErrorCode()
                    + " ErrorMsg:" + error.getErrorMsg());
            if (sgAdsListener != null) {
                sgAdsListener.onPreparedFailed(error.getErrorCode());
            }
        }

        @Override
        public void onADReceive() {
            if (sgAdsListener != null) {
                sgAdsListener.onPrepared();
            }
            if (mContainer != null) {
                // The banner is detached from any earlier parent first, since a view can have only
                // one parent. If hideAds has already nulled the container, the received banner is
                // not shown.
                if (bannerView2.getParent() != null) {
                    ((ViewGroup) bannerView2.getParent()).removeView(bannerView2);
                }
                mContainer.addView(bannerView2);
            }
        }

        @Override
        public void onADOpenOverlay() {
        }

        @Override
        public void onADExposure() {
            if (sgAdsListener != null) {
                // An exposure is reported to the listener both as an exposure and as an incentive.
                sgAdsListener.onExposure();
            }

            if (sgAdsListener != null) {
                sgAdsListener.onIncentived();
            }
        }

        @Override
        public void onADClosed() {
            if (sgAdsListener != null) {
                sgAdsListener.onClosed();
            }
        }

        @Override
        public void onADClicked() {
            if (sgAdsListener != null) {
                sgAdsListener.onClicked();
            }
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADCloseOverlay() {
        }
    };
}
