/*
 * Static payment facade. initPay must run first: it stores the activity and app key, creates the
 * two payment back-ends and prepares a loading dialog. pay then saves the order details in shared
 * static fields, sets isPaying so a second order is refused, and hands the request to the back-end
 * chosen by pay_type. Results come back through PayResult, which moves to the UI thread when an
 * activity is known and calls the registered PayCallBack, passing the gameOrder stored by the last
 * pay. callBack then clears isPaying.
 */
package com.privivex.third.util;

import android.app.Activity;
import android.widget.Toast;

import com.soul.sdk.utils.SGDebug;
import com.privivex.third.customui.CustomLoadingDialog;
import com.privivex.third.pay.alipay.AilPay;
import com.privivex.third.pay.wx.WXPlay;

	public class PayUtil {

		// 支付方式
		public static String ALIPAY = "alipay";
		public static String WXPAY  = "wxpay";

		// baseinfo
		// 渠道类型
		public static String channel = "unkow";
		// 服务器名称
		public static String serverName = "unkow";
		// 合作商订单号
		public static String gameOrder = "";

		// pay callback
		private static PayCallBack pcb;

		/**
		 * Result codes read by callBack. Only PAY_OK and PAY_CANCEL get their own callback;
		 * PAY_WAIT, PAY_TIMEOUT, PAY_FAILED and any other value all go to PayFailed.
		 */
		public final static int PAY_OK      =  0;
		public final static int PAY_CANCEL  = -2;
		public final static int PAY_TIMEOUT= -3;
		public final static int PAY_WAIT    = -1;
		public final static int PAY_FAILED  = 1;

		// 依赖组件
		static AilPay     ailpay;
		static WXPlay     wxpay;
		static Activity   _activity;
		static CustomLoadingDialog customDialog;

		private static  String _goods = "";
		private static  String _price = "";

		/**
		 * Set by pay and cleared by callBack, by pay's early exits or by setPayStatus. While it is
		 * true, pay only shows a message and returns.
		 */
		private static boolean isPaying = false;


		/**
		 * @Description: 初始化
		 */
		public static void initPay(Activity activity, String appKey) {
			_activity = activity;
			Constants.APPKEY = appKey;

			ailpay = new AilPay(activity);
			wxpay  =  new WXPlay(activity);
			ResTool.init(activity.getApplicationContext());
			// The dialog is shown and dismissed at once, so after init it exists but is hidden,
			// and showDialog reuses this one instance.
			customDialog = new CustomLoadingDialog(_activity, "");
			customDialog.show();
			customDialog.dismiss();
		}


		/**
		 * @Description: 设置支付回调
		 */
		public static void setPayCallBack(PayCallBack payCallBack) {
			pcb = payCallBack;
		}


		/**
		 * @Description: 支付接口
		 */
		public static void pay(Activity activity, String user_id,
							   String channel, String serverName,
							   String gameOrder, String goods,
							   String goodsId, double price,
							   String pay_type){

			// 支付状态/类型
			if (_activity == null){
				// Returns before isPaying is set, so calling pay before initPay leaves no order
				// marked as in progress.
				SGLog.e("payUtil","init must be called before pay");
				return;
			}

			if (isPaying){
				SGLog.e("payUtil",
						"支付订单处理中，请稍后支付...");
				showDialog("支付订单处理中，请稍后支付...");
				return;
			}
			isPaying = true;

			// 支付信息保存
			PayUtil.channel     = channel;
			PayUtil.serverName  = serverName;
			PayUtil.gameOrder   = gameOrder;

			_goods = goods;
			// Concatenation gives Java's text for a double, so 6 becomes "6.0" and 0.01 stays
			// "0.01". Both back-ends and getPrice use this string.
			_price = price + "";

			if (pay_type.equals(ALIPAY)){
				ailpay.pay(user_id, gameOrder, goods, goodsId,_price);
			}else if(pay_type.equals(WXPAY)){
				long time1 = System.currentTimeMillis();
				// time1 marks the start of the install and API check; the elapsed milliseconds are
				// logged after it passes.
				if (!wxpay.msgApi.isWXAppInstalled() ||
						! wxpay.msgApi.isWXAppSupportAPI()){
					SGLog.e("payUtil", "您还没有安装微信，请选择其他支付渠道");
					showToast(activity, "您还没有安装微信，请选择其他支付渠道");
					// isPaying is reset on every early exit so the next pay is not blocked; only
					// an order handed to a back-end waits for callBack to clear it.
					isPaying = false;
					return;
				}

				SGLog.d("payUtil", (System.currentTimeMillis() - time1) +"");

				showDialogRunUI();
				wxpay.pay(user_id, gameOrder, goods, goodsId,_price);
			}else {
				SGLog.d("payUtil", "Invalid pay");
				isPaying = false;
			}
		}


		/**
		 * @Description: 支付回调接口
		 */
		public static void  PayResult(final int result, final String goods, final String price){
			if (_activity != null){
				SGDebug.print_i("**********_activity != null**************");
				// When an activity is known, callBack runs on its UI thread; otherwise it runs on
				// the caller's thread.
				_activity.runOnUiThread(
						new Runnable() {
							public void run() {
								callBack(result, goods, price);
							}
						});
			}else {
				SGDebug.print_w("**********_activity == null**************");
				callBack(result, goods, price);
			}

		}

		private  static  void callBack(int result, String goods, String price) {
			// With no callback registered, every result only logs a warning, but isPaying is still
			// cleared below.
			if (pcb != null && result == PAY_OK) {
				pcb.PayOk(goods, price, gameOrder,result);
			} else if (pcb != null && result == PAY_CANCEL) {
				// 支付取消
				pcb.PayCancel(goods, price, gameOrder,result);
			} else {
				if(pcb != null){
					pcb.PayFailed(goods, price, gameOrder,result);
				}else {
					SGLog.w("Soulpay", "payCallBack is null !");
				}
			}
			isPaying = false;
		}

		public static void setPayStatus(boolean status){
			isPaying = status;
		}

		public static void showDialogRunUI(){
			if (_activity != null){
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showDialog("");
					}
				});
			}
		}

		public static void dissmissDialogRunUI(){
			if (_activity != null) {
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissDialog();
					}
				});
			}
		}

		public static void showDialog(String Msg) {
			// Shows the dialog only if it is hidden, then replaces its text each time; before
			// initPay the dialog is null and nothing happens.
			if (customDialog != null && !customDialog.isShowing()){
				customDialog.show();
			}
			if (customDialog != null){
				customDialog.setDialogContent(Msg);
			}
		}

		public static void dissmissDialog(){
			if (customDialog != null && customDialog.isShowing()){
				customDialog.dismiss();
			}
		}

		public static String getGoods(){
			return _goods;
		}

		public static String getPrice(){
			return _price;
		}

		/**
		 * The toast is posted to the given activity's UI thread; a null activity shows nothing.
		 */
		public static void showToast (final Activity activity, final String msg){
			if (activity != null){
				activity.runOnUiThread(
						new Runnable() {
							public void run() {
								Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
							}
						});
			}
		}

	}
