/*
 * Shows an interstitial ad by reporting a play-begin analytics event and starting
 * JinRiToutTiaoInteractionExpressActivity, so loading and display happen outside this class. The
 * listener from initPluginInActivity is stored in a public static field, readable without a
 * reference to the plugin instance.
 */
package com.syroro;

import android.content.Intent;

import com.syroro.activitys.JinRiToutTiaoInteractionExpressActivity;
import com.soul.sdk.utils.Arrays;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGInterstitialAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class JinRiTouTiaoInterstitialAdsPlugin extends SGInterstitialAdsPluginAdapter {

    /**
     * Static: shared by every instance and overwritten by each initPluginInActivity call.
     */
    public static SGAdsListener sgAdsListener = null;
    private String[] supportedMethods = {"initAds","loadAds","showAds","onBackPressed"};
    @Override
    public void initPluginInApplication(SGAdsListener listener) {

    }

    @Override
    public void initPluginInActivity(SGAdsListener listener) {
        this.sgAdsListener = listener;
    }

    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        //上报
        Map<String,String> map = new HashMap<>();
        map.put(AnalyseConstant.ADS_NETTYPE,"39");
        map.put(AnalyseConstant.ADS_TYPENAME, "inters");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, map);

        // The plugin gets no result back from the started activity; showAds returns the empty
        // string right away.
        Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), JinRiToutTiaoInteractionExpressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SGAdsProxy.getInstance().getActivity().startActivity(intent);
        return "";
    }

    @Override
    public String showAds(int x , int y , int w , int h) {
        // Position and size are ignored; the result is the same as showAds().
        showAds();
        return "";
    }

    @Override
    public boolean isAdsPrepared() {
        // Always true; nothing is preloaded here, so showAds can be called at any time.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so this plugin never consumes the back press.
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

}
