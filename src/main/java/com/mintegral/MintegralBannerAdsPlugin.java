/*
 * Shows a 320 by 50 dp banner from the SDK in a frame layered over the current activity and passes
 * the banner's load, impression, click and close events to the host's SGAdsListener. The
 * constructor reads the app and unit ids from the proxy and starts the SDK, and one of the init
 * methods must then store the listener, or events are dropped. Each loadAds or showAds call
 * releases the previous banner view, rebuilds the container and starts a new load. The view joins
 * the container only when a load succeeds, and hideAds releases the view and removes the
 * container.
 */
package com.mintegral;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.tools.AdsInitManager;
import com.mintegral.tools.DensityUtil;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGBannerAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class MintegralBannerAdsPlugin extends SGBannerAdsPluginAdapter {
    /**
     * Names checked by isSupportMethod; any other method name is reported as unsupported.
     */
    private String[] supportedMethods = {
            "initBanner",
            "loadBanner",
            "showBanner",
            "hideBanner",
            "onDestroy"
    };

    private SGAdsListener sgAdsListener;
    private String mAppId;
    private String mBannerUnitId;
    private MTGBannerView mtgBannerView;
    private FrameLayout.LayoutParams containerParam;
    private FrameLayout mBannerContainer;

    /**
     * One callback object serves every banner view that loadAds creates, and its events reach the
     * host only once sgAdsListener has been set.
     */
    private BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onLoadFailed(String msg) {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "Mintegral banner ads onLoadFailed: " + msg);
            if (sgAdsListener != null) {
                // The failure code passed on is always 0, so the host cannot tell causes apart
                // from it.
                sgAdsListener.onPreparedFailed(0);
            }
        }

        @Override
        public void onLoadSuccessed() {
            if (sgAdsListener != null) {
                sgAdsListener.onPrepared();
            }

            // The container is null after hideAds, so a load that finishes after the banner was
            // hidden still notifies the host but attaches nothing.
            if (null != mBannerContainer) {
                mBannerContainer.removeAllViews();
                // Android throws if addView gets a view that still has a parent, so a view
                // re-added on a later success is detached first.
                if (mtgBannerView.getParent() != null) {
                    ((ViewGroup) mtgBannerView.getParent()).removeView(mtgBannerView);
                }
                mBannerContainer.addView(mtgBannerView);
            }
        }

        @Override
        public void onLogImpression() {
            if (sgAdsListener != null) {
                sgAdsListener.onExposure();
            }
        }

        @Override
        public void onClick() {
            if (sgAdsListener != null) {
                sgAdsListener.onClicked();
            }
        }

        // Leaving the app and full-screen changes are not passed on to the host.
        @Override
        public void onLeaveApp() {

        }

        @Override
        public void showFullScreen() {

        }

        @Override
        public void closeFullScreen() {

        }

        @Override
        public void onCloseBanner() {
            if (sgAdsListener != null) {
                sgAdsListener.onClosed();
            }
        }
    };

    public MintegralBannerAdsPlugin() {
        mAppId = SGAdsProxy.getInstance().getString("banners_48");
        mBannerUnitId = SGAdsProxy.getInstance().getString("banners_48_AdsID");
        // A missing id falls back to "0" and is logged, so the SDK is still started and loads go
        // ahead with that id.
        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "MintegralBannerAdsPlugin::MintegralBannerAdsPlugin() , mAppId is null");
        }
        if (mBannerUnitId == null) {
            mBannerUnitId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "MintegralBannerAdsPlugin::MintegralBannerAdsPlugin() , mBannerUnitId is null");
        }
        AdsInitManager.initSDK(SGAdsProxy.getInstance().getAdsApplicationContext(), mAppId);

    }

    /**
     * Replaces any earlier container so at most one banner frame sits on the activity; like any
     * Android view change it has to run on the UI thread.
     */
    private void initAdBannerContainer() {
        if (null != mBannerContainer) {
            mBannerContainer.removeAllViews();
            ((ViewGroup)mBannerContainer.getParent()).removeView(mBannerContainer);
            mBannerContainer = null;
        }
        mBannerContainer = new FrameLayout(SGAdsProxy.getInstance().getActivity());
        // The 320 by 50 dp size is converted to pixels and matches the size requested from the SDK
        // in loadAds.
        containerParam =new FrameLayout.LayoutParams( DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(),320.0F),DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(),50.0F));
        // Landscape puts the banner at the top centre and portrait at the bottom centre; any other
        // orientation value leaves the gravity unset.
        if (SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            containerParam.gravity = Gravity.TOP | Gravity.CENTER;
        }
        else if (SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            containerParam.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }
        // addContentView layers the frame over the activity's existing content instead of
        // replacing it.
        SGAdsProxy.getInstance().getActivity().addContentView(mBannerContainer, containerParam);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {
        // Both init entry points only store the listener, so whichever runs last wins.
        this.sgAdsListener = sgAdsListener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;
    }

    @Override
    public void loadAds() {
        // The old view is released before the container is rebuilt, so only one banner view is
        // loading at a time.
        if (null != mtgBannerView) {
            mtgBannerView.release();
            mtgBannerView = null;
        }
        initAdBannerContainer();
        mtgBannerView = new MTGBannerView(SGAdsProxy.getInstance().getActivity());
        // The banner fills its 320x50 dp container.
        mtgBannerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mtgBannerView.init(new BannerSize(4, 320, 50), mBannerUnitId);
        mtgBannerView.setAllowShowCloseBtn(true);
        // A refresh interval of 30 is passed to the SDK; each successful load detaches and re-adds
        // the view in onLoadSuccessed, so repeated successes leave a single view in the container.
        mtgBannerView.setRefreshTime(30);
        mtgBannerView.setBannerAdListener(bannerAdListener);
        mtgBannerView.load();
    }

    @Override
    public boolean isAdsPrepared() {
        // Always true, so the host never waits for a load; showAds does the loading itself.
        return true;
    }

    @Override
    public String showAds() {
//        The banner is added to its container once loading succeeds
        loadAds();
        return null;
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        // Positioned showing does nothing; the banner's place comes only from the orientation
        // check in initAdBannerContainer.
        return null;
    }

    @Override
    public void hideAds() {
        // Guarded by the container, so a second hideAds, or one before any load, does nothing.
        if (null != mBannerContainer) {
            if (null != mtgBannerView) {
                mtgBannerView.release();
                mtgBannerView = null;
            }
            mBannerContainer.removeAllViews();
            ((ViewGroup)mBannerContainer.getParent()).removeView(mBannerContainer);
            mBannerContainer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Only the SDK view is released; the field and the container stay as they are.
        if (null != mtgBannerView) {
            mtgBannerView.release();
        }
    }
}
