/*
 * Shows a full-screen splash ad from the com.qq.e SDK over a layout that shows the app's icon and
 * name, then hands off to the game activity. onCreate sets immersive window flags, reads the ad
 * ids from SGAdsProxy, starts the ad fetch and arms a five-second fallback timer. The ad listener,
 * the timer and onResume/onPause all feed into next(), which uses canJump as a two-step latch so
 * the jump happens only while the activity is in the foreground. onNoAD skips the latch and jumps
 * at once. startGameActivity finishes this activity, and it first starts the class named by the
 * gdt_splash_name string only when jumpGame is true.
 */
package com.tencent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class GdtSplashActivity extends Activity {
    private View splashContainer;                                      //闪屏容器
    private TextView skipView;                                         //跳过按钮
    private SplashAD mSplashAD;

    private String mTencentGdtAppId;
    private String mTencentGdtSplashPosId;
    /**
     * Defaults to true, and onCreate overrides it only when the launching intent carries a
     * "jumpGame" extra. When it is false, startGameActivity just finishes without opening another
     * activity.
     */
    private boolean jumpGame = true;

    /**
     * Latch shared by next(), onPause and onResume. It is false before the first resume and while
     * paused, and a jump happens only when next() finds it already true.
     */
    public boolean canJump = false;

    // 兜底计时：5秒内广告未展示则跳转
    private CountDownTimer countDownTimer = new CountDownTimer(5 * 1000, 5 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Goes through next() rather than jumping directly, so if the activity is paused at
            // this moment the jump waits for onResume.
            next();
        }
    };

    private ImageView ivAppIcon;
    private TextView tvAppName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Below Jelly Bean only the fullscreen window flag is set. From Jelly Bean on, system UI
        // flags hide the status and navigation bars, and IMMERSIVE is added only from KitKat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            int flag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            }else{
                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }

            getWindow().getDecorView().setSystemUiVisibility(flag);
        }

        // 解决刘海屏手机横屏一边有黑边
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // The layout and view ids are looked up by name at runtime through getIdentifier, so they
        // must exist under these names in the host package's resources.
        setContentView(this.getResources().getIdentifier("activity_gdt_splash", "layout",this.getPackageName()));
        if(this.getIntent().hasExtra("jumpGame"))
            jumpGame = this.getIntent().getBooleanExtra("jumpGame", true);
        initView();
        initData();
        initSplashAD();

        initAgent();
        countDownTimer.start();
    }

    private void initView(){
        splashContainer = findViewById(this.getResources().getIdentifier("splash_container", "id",this.getPackageName()));
        skipView = (TextView) findViewById(this.getResources().getIdentifier("skip_view", "id", this.getPackageName()));
        ivAppIcon = (ImageView) findViewById(this.getResources().getIdentifier("appIcon", "id", this.getPackageName()));
        tvAppName = (TextView) findViewById(this.getResources().getIdentifier("appName", "id", this.getPackageName()));
        PackageManager packageManager = this.getPackageManager();
        try {
            // The icon and label come from this package's own application info. The label is read
            // through labelRes, so a literal app label (labelRes 0) makes getString throw; the
            // catch absorbs that after the icon is already set.
            Drawable icon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(this.getPackageName(), 0));
            ivAppIcon.setImageDrawable(icon);

            PackageInfo info = packageManager.getPackageInfo(this.getPackageName(),0);
            int labelRes = info.applicationInfo.labelRes;
            String label = getResources().getString(labelRes);
            tvAppName.setText(label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initAgent(){
        SGAgent.setDebugMode(true);
        SGAgent.initSdk(this, true);  // in SplashActivity onCreate.
    }

    private void initData() {
        mTencentGdtAppId = SGAdsProxy.getInstance().getString("splash_25");
        mTencentGdtSplashPosId = SGAdsProxy.getInstance().getString("splash_25_AdsID");

        // A missing config value is replaced by "0" and logged, so the SDK still receives non-null
        // ids.
        if(mTencentGdtAppId == null) {
            mTencentGdtAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mTencentGdtAppId is null");
        }

        if(mTencentGdtSplashPosId == null) {
            mTencentGdtSplashPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mTencentGdtSplashPosId is null");
        }
    }

    /**
     * 拉取开屏广告并展示在闪屏容器中。
     */
    private void initSplashAD() {
        // The null check makes the fetch happen once per activity instance. The SDK draws into
        // splashContainer and uses skipView as its skip control.
        if (mSplashAD == null) {
            mSplashAD = new SplashAD(SGAdsProxy.getInstance().getActivity(), skipView, mTencentGdtAppId, mTencentGdtSplashPosId, splashADListener, 0);
            mSplashAD.fetchAndShowIn((ViewGroup) splashContainer);
        }
    }

    SplashADListener splashADListener = new SplashADListener() {
        @Override
        public void onNoAD(AdError adError) {
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::onNoAD, " + adError.getErrorCode() + ", " + adError.getErrorMsg());

            Map<String, String> eventValue = new HashMap<String, String>();
            eventValue.put(AnalyseConstant.ADS_NETTYPE, "25");
            eventValue.put(AnalyseConstant.ADS_TYPENAME, "splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_FAIL, AnalyseConstant.UMENG_PLAYADSFAIL, null, eventValue);

            // A failed fetch stops the fallback timer and jumps at once through startGameActivity,
            // bypassing the canJump latch.
            countDownTimer.cancel();
            startGameActivity();
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::onADTick, " + millisUntilFinished);
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADLoaded(long expireTimestamp) {

        }

        @Override
        public void onADPresent() {
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::onADPresent");

            Map<String, String> eventValue = new HashMap<String, String>();
            eventValue.put(AnalyseConstant.ADS_NETTYPE, "25");
            eventValue.put(AnalyseConstant.ADS_TYPENAME, "splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS_SUCCESS, AnalyseConstant.UMENG_PLAYADSSUCCESS, null, eventValue);

            // Once the ad is on screen the fallback timer stops, so leaving the splash now depends
            // on onADDismissed.
            countDownTimer.cancel();
        }

        @Override
        public void onADDismissed() {
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::onADDismissed");

            Map<String, String> eventValue = new HashMap<String, String>();
            eventValue.put(AnalyseConstant.ADS_NETTYPE, "25");
            eventValue.put(AnalyseConstant.ADS_TYPENAME, "splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLOSE_ADS, AnalyseConstant.UMENG_CLOSEADS, null, eventValue);

            // If dismissed while in the foreground, canJump is already true from onResume, so this
            // call jumps. If something such as an ad landing page has paused the activity, this
            // call only sets the latch, and the next onResume performs the jump.
            next();
        }

        @Override
        public void onADClicked() {
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::onADClicked");

            Map<String, String> eventValue = new HashMap<String, String>();
            eventValue.put(AnalyseConstant.ADS_NETTYPE, "25");
            eventValue.put(AnalyseConstant.ADS_TYPENAME, "splash");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLICK_ADS, AnalyseConstant.UMENG_CLICKADS, null, eventValue);
        }
    };

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的App主页。当从广告落地页返回以后，
     * 才可以跳转到开发者自己的App主页；当开屏广告是App类广告时只会下载App。
     */

    private void next() {
        // Two-call latch: a call with canJump false only arms it, and the following call jumps.
        // Example: onCreate leaves it false, the first onResume sets it true, then the timer's
        // onFinish calls next() and startGameActivity runs.
        if (canJump) {
            startGameActivity();
        } else {
            canJump = true;
        }
    }

    private void startGameActivity(){
        try {
            if (jumpGame) {
                String activityName = getString(R.string.gdt_splash_name);
                Class clazz = Class.forName(activityName);
                Intent intent = new Intent(this, clazz);
                startActivity(intent);
            }
            finish();
            // Cancelling here stops the fallback timer from calling next() again after the
            // activity has finished.
            countDownTimer.cancel();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the latch while paused stops next() from leaving the splash while another
        // screen covers it.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A latch left true by a next() call made while paused completes the pending jump on
        // return. The first resume after onCreate finds it false and only arms it.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed, so a key press cannot leave the splash before the
        // ad or the timer decides.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplies the immersive flags whenever focus returns, because the system clears them
        // when the bars are shown.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }
}
