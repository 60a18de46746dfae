/*
 * Registers a splash-ad plugin whose only real work is naming the activity class that displays the
 * splash. isAdsPrepared always returns true, and the init, load, show and destroy methods do
 * nothing, so this class itself shows nothing.
 */
package com.syroro;

import com.soul.sdk.utils.Arrays;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGSplashAdsPluginAdapter;

public class JinRiTouTiaoSplashAdsPlugin  extends SGSplashAdsPluginAdapter {

    private String[] supportedMethods = new String[]{"initAds", "loadAds", "showAds","onBackPressed"};

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }


    @Override
    public String getSplashClass() {
        // This is a fully qualified class name, so renaming or moving that activity requires
        // changing this string.
        return "com.syroro.activitys.JinRiTouTiaoSplashActivity";
    }

    @Override
    public boolean isAdsPrepared() {
        return true;
    }

    @Override
    public void initPluginInActivity(SGAdsListener listener) {

    }

    @Override
    public void initPluginInApplication(SGAdsListener listener) {

    }

    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        return "";
    }

    @Override
    public void onDestroy() {

    }
}
