/*
 * Connects the game-facing SGProxy to the SGSDKManager account and payment SDK through one shared
 * instance, and also receives activity lifecycle events. init must run first, because it stores
 * the activity, the pay configuration, the notify-URL prefix and the order-event manager that
 * login and pay rely on. login chooses a login mode from manifest metadata, and every mode reports
 * success back through SGProxy. pay fills in a missing price or name from the configuration,
 * records the order with status "0", then starts the payment view on one of three paths set by the
 * server-delivery flag and the Slither check. payStart reports the outcome as status 1, 2 or 3.
 */
package com.ixnora.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnora.bridge.slither.Slither;
import com.ixnora.bridge.slither.SlitherPayTask;
import com.soul.sdk.SGProxy;
import com.soul.sdk.common.ActivityListenerAdapter;
import com.soul.sdk.game.order.IOrderCallback;
import com.soul.sdk.game.order.OrderEventMrg;
import com.soul.sdk.game.order.OrderEventUtils;
import com.soul.sdk.plugin.pay.IPayCallBack;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.plugin.user.IEventListener;
import com.soul.sdk.plugin.user.IExitListener;
import com.soul.sdk.plugin.user.UserInfos;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.json.KJSONObject;
import com.ixderia.sgsdk.sgsdk.SGSDKManager;
import com.ixderia.sgsdk.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdk.sguser.interfaces.SGLoginCallBack;
import com.ixderia.sgsdk.sguser.interfaces.SGSwitchLoginCallBack;
import com.ixderia.sgsdk.sguser.view.SGFloatBallWindowManager;
import com.ixderia.sgsdkproject.sgtool.AmountUtils;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.privivex.third.util.PayCallBack;

import java.util.HashMap;
import java.util.Map;

public class ChannelSdk extends ActivityListenerAdapter {

    private Activity mActivity;
    private VoPayParam mVoPayParam;
    /**
     * Created eagerly, but every field stays empty or null until init runs.
     */
    private static final ChannelSdk instance = new ChannelSdk();

    /**
     * Read once in init. Together with isSlither it decides which of the three paths in pay opens
     * the payment view.
     */
    private boolean isServerNotifyDeliverGoods;
    private String payEventUrl = "";
    private String urlNickname = "";
    private OrderEventMrg mOrderEventMrg;
    private String mSdkUserId = "";
    private String mSGLoginType = "";
    private boolean isSlither = false;
    /**
     * Set by the proxy event listener when the switch-login dialog is shown, and cleared by login
     * and switchLogin. The login callback reads it to mark the next successful login as an account
     * switch.
     */
    private boolean isLoginWithFloat = false;

    public static ChannelSdk getInstance(){
        return instance;
    }


    /**
     * Precondition for login and pay: until this runs, mVoPayParam and mOrderEventMrg are null and
     * payment calls dereference them.
     */
    public void init(Activity activity, KJSONObject mJSON) {
        mActivity = activity;
        SGProxy.getInstance().registerActivityListener(this);// 注册activity生命周期回调
        mVoPayParam = new VoPayParam(mJSON);

        isServerNotifyDeliverGoods = SGProxy.getInstance().isServerNotifyDeliverGoods();

        // 支付结果通知回调地址前缀，默认根据APPKEY获取,也可主动配置
        urlNickname = mVoPayParam.getUrlNickname();
        // getUrlNickname returns "" when the key or the whole configuration is missing, so the app
        // key becomes the prefix.
        if (TextUtils.isEmpty(urlNickname)) {
            urlNickname = DeviceUtil.getAppKey(mActivity);
        }
        OrderEventUtils.setPayType("ixderia");
        payEventUrl = OrderEventUtils.getOrderUrl(urlNickname);
        mOrderEventMrg = new OrderEventMrg(mActivity);

        SGSDKManager.init(activity, DeviceUtil.getAppKey(activity));
        setShowSwitchLoginDialogListener();
        mSGLoginType = DeviceUtil.getAppMetaData(mActivity, "SG_LOGIN_TYPE");
        isSlither = Slither.getInstance().isSliter(mActivity);
        SGProxy.getInstance().setEventListener(new IEventListener() {
            @Override
            public void onShowSwitchLoginDialog() {
                SGDebug.print_d("onShowSwitchLoginDialog");
                isLoginWithFloat = true;
            }
        });

    }

    /**
     * The mode comes from SG_LOGIN_TYPE metadata and is compared case-insensitively: "showFirst"
     * opens the login view, "visitor" logs in as a guest, and any other value, including none,
     * goes through switchAccount.
     */
    public void login(Activity activity, final Map<String, String> customParams){
        isLoginWithFloat = false;

        if("showFirst".equalsIgnoreCase(mSGLoginType)) {
            SGSDKManager.showLoginView(getSGLoginCallBack(customParams));
        }else if("visitor".equalsIgnoreCase(mSGLoginType)) {
            SGSDKManager.visitorLogin(getSGLoginCallBack(customParams));
        }else{
            switchLogin(activity,customParams);
        }
    }

    /**
     * Builds a fresh callback on each call that captures the caller's map. The same success
     * handling therefore serves all three login modes.
     */
    private SGLoginCallBack getSGLoginCallBack( final Map<String, String> customParams){
        return new SGLoginCallBack() {

            @Override
            public void loginSuccess(String userId, String token) {
                UserInfos userInfos = new UserInfos();
                userInfos.setUserId(userId);
                mSdkUserId = userId;
                userInfos.setToken(token);

                Map<String, String> customParam = customParams;
                // Only when the float-button dialog set the flag, isSwitchUserAccount=true is
                // added. A null map is replaced by a new one, but a caller's map is changed in
                // place.
                if (isLoginWithFloat){
                    if (customParams == null){
                        customParam = new HashMap<>();
                    }
                    customParam.put("isSwitchUserAccount", "true");
                }
                SGProxy.getInstance().notifyLoginSuccess(userInfos, customParam);
            }

            @Override
            public void loginFail(int status, String msg) {
                // A failure is only logged, so SGProxy gets no notice of it.
                SGLog.w("****loginFail msg =" + msg);
            }
        };
    }

    public void switchLogin(Activity activity, final Map<String, String> customParams) {
        isLoginWithFloat = false;
        SGDebug.d("****switchLogin****");
        SGSDKManager.switchAccount(getSGLoginCallBack(customParams));
    }

    /**
     * Forwards the float-button account-switch action to SGProxy as a request to show the
     * switch-login dialog.
     */
    private void setShowSwitchLoginDialogListener() { // 悬浮按钮中切换账号时回调，通知显示切换登录对话框
        SGSDKManager.switchLogin(new SGSwitchLoginCallBack() {
            @Override
            public void switchLogin() {
                SGProxy.getInstance().notifyShowSwitchLoginDialog();
            }
        });
    }

    public void pay(Activity activity, final PayParams pPayParams, final IPayCallBack pPayCallBack) {
        // 使用SDK官网配置的商品数据
        String productId = pPayParams.getProductId();
        String price = pPayParams.getPrice();
        // An empty price or "0" is replaced by the configured price for this product id. If the
        // configuration has none, getPayPrice still yields "0".
        if (TextUtils.isEmpty(price) || ("0").equals(price)) pPayParams.setPrice(mVoPayParam.getPayPrice(productId));
        if (TextUtils.isEmpty(pPayParams.getProductName())) pPayParams.setProductName(mVoPayParam.getPayProductName(productId));

        // 支付结果通知地址
        pPayParams.setPayNotifyUrl(OrderEventUtils.getPayCallbackUrl(urlNickname));

        // 单机游戏直接支付，网游等下单成功后再走支付流程
        mOrderEventMrg.packPayParams(pPayParams, mSdkUserId);
        // The same map is reused by payStart, so status events 1 to 3 describe the same order as
        // status 0.
        final  Map<String, String> payEventParamsMap = mOrderEventMrg.packPayEventData(pPayParams);
        // 上传支付情况{状态0,下单;1,支付成功;2,支付失败;3,支付取消}
        mOrderEventMrg.sendPayEvent(payEventUrl, payEventParamsMap, "0", new IOrderCallback() {
            @Override
            public void onCallback(boolean success) {
                // Server-delivery, non-Slither path: payment starts only after the order event
                // succeeds, and a failed order is reported as 302. On the other paths this
                // callback does nothing.
                if (isServerNotifyDeliverGoods  && !isSlither) {
                    if (success) {
                        SGDebug.d("isOnlineGame order succ , start pay");
                        payStart(pPayParams, pPayCallBack, payEventParamsMap);
                    } else {
                        pPayCallBack.onFail(302, "支付下单失败", pPayParams);
                    }
                }
            }
        });

        // Standalone path: payment starts at once without waiting for the order event result.
        if (!isServerNotifyDeliverGoods && !isSlither) {
            SGDebug.d("SingelGame , start pay");
            payStart(pPayParams, pPayCallBack, payEventParamsMap);
        }

        // Slither path: the order goes through SlitherPayTask and payment starts only on success.
        // The three conditions exclude each other, so exactly one path runs.
        if (isSlither) {
            SGDebug.print_v("isSliter >>> pay");
            SlitherPayTask.newInstance().doRequest(mActivity, pPayParams, new IOrderCallback() {

                @Override
                public void onCallback(boolean success) {
                    if (success) {
                        payStart(pPayParams, pPayCallBack, payEventParamsMap);
                    } else {
                        pPayCallBack.onFail(302, "支付下单失败", pPayParams);
                    }
                }
            });
        }
    }

    /**
     * 调用支付渠道接口
     *
     * @param pPayParams
     * @param pPayCallBack
     * @param payEventParamsMap
     */
    private void payStart(final PayParams pPayParams, final IPayCallBack pPayCallBack, final Map<String, String> payEventParamsMap) {
        // Any conversion or parse failure leaves the price at 0, and the payment view still opens
        // with that amount.
        String price = pPayParams.getPrice();
        double priceF;
        try{
            priceF = Double.parseDouble(AmountUtils.changeF2Y(price));
        }catch (Exception e){
            priceF = 0;
            e.printStackTrace();
        }
        String cpOrderId = pPayParams.getSdkOrderId();
        // On the Slither path the app's order id is passed instead of the SDK order id.
        if (isSlither){
            cpOrderId = pPayParams.getAppOrderId();
            SGDebug.print_v("isSliter orderId >>> " + cpOrderId);

        }
        Bundle bundle = pPayParams.getExtraInfo();
        String limitSDKPayTypes = "";
        if (bundle != null){
            // Bundle.getString returns null when limitPayType is absent. The value stays "" only
            // when there are no extras at all.
            limitSDKPayTypes = bundle.getString("limitPayType");
        }
        SGSDKManager.showPayView(pPayParams.getUserId(), pPayParams.getServerName(), cpOrderId, pPayParams.getProductName(),
                pPayParams.getProductDesc(), priceF, limitSDKPayTypes, new PayCallBack() {

                    @Override
                    public void PayOk(String productId, String productName, String cOrderID, int productPrice) {

                        // With a null callback, neither the game nor the order-event server hears
                        // of the result; the same holds for failure and cancel.
                        if(pPayCallBack != null) {
                            pPayCallBack.onSuccess(301, "支付成功", pPayParams);
                            mOrderEventMrg.sendPayEvent(payEventUrl, payEventParamsMap, "1", null);
                        }
                    }

                    @Override
                    public void PayFailed(String productId, String productName, String cOrderID, int productPrice) {

                        if(pPayCallBack != null) {
                            pPayCallBack.onFail(302, "支付失败", pPayParams);
                            mOrderEventMrg.sendPayEvent(payEventUrl, payEventParamsMap, "2", null);
                        }
                    }

                    @Override
                    public void PayCancel(String productId, String productName, String cOrderID, int productPrice) {
                        if(pPayCallBack != null) {
                            pPayCallBack.onFail(303, "支付取消", pPayParams);
                            mOrderEventMrg.sendPayEvent(payEventUrl, payEventParamsMap, "3", null);
                        }
                    }
                });
    }


    @Override
    public void onPause() {
        super.onPause();
        SGDebug.d(this, "onPause");
        // The float window is removed on every pause. onResume recreates it only for a logged-in
        // user.
        SGFloatBallWindowManager.removeFloatWindow(mActivity.getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        SGDebug.d(this, "onResume");
        if (SGFastLoginBean.getIsLoginSuccess()) {
            SGDebug.v(this, "createFloatWindow");
            SGFloatBallWindowManager.createFloatWindow(mActivity.getApplicationContext());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SGDebug.d(this, "onDestroy");
        // Clears the login flag so that a later onResume does not recreate the float window.
        SGFastLoginBean.setIsLoginSuccess(false);
    }

    /**
     * Does no SDK cleanup; it only hands the parameters straight to the listener.
     */
    public void exit(Activity activity, Map<String, String> customParams, IExitListener callback){
        SGDebug.d(this, "exit");
        if (callback != null) {
            callback.onExit(customParams);
        }
    }

}
