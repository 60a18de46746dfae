/*
 * Pays one order with Alipay in two steps on a background thread. First it posts the order details
 * to the pay server's Alipay URL and takes the answer as the signed order text. Then it passes
 * that text to the Alipay SDK. Every outcome goes through payResult, which calls PayUtil to close
 * its dialog and then report the result. A failed or empty order answer ends as PAY_FAILED without
 * calling Alipay.
 */
package com.privivex.third.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.privivex.third.pay.SoulPay;
import com.privivex.third.util.Constants;
import com.privivex.third.util.HttpUtil;
import com.privivex.third.util.PayUtil;
import com.privivex.third.util.SGLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the game's pay server for a signed Alipay order, then pays it with the Alipay SDK.
 */
public class AilPay {
	private static final String TAG = "alipay";
	Activity activity = null;

	public AilPay(Activity activity) {
		this.activity = activity;
	}

	public void pay(final String userId, final String gameOrder,
			final String goods, final String goodsId, final String price) {
		// Both the HTTP request and payV2 block, so the whole flow runs on a new thread and pay
		// returns at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> msg = new HashMap<String, String>();
				msg.put("attach", gameOrder);
				msg.put("price", price);
				msg.put("appkey", Constants.APPKEY);
				msg.put("goods", goods);
				msg.put("goodsId", goodsId);
				// The same user id is sent under both "ucmid" and "mid".
				msg.put("ucmid", userId);
				msg.put("mid", userId);
				// This is "" when the device id cannot be read.
				msg.put("imei", DeviceUtil.getIMEI(activity));
				// The channel and server name are read from PayUtil's static fields at the time
				// the order is sent.
				msg.put("channel", PayUtil.channel);
				msg.put("serverName", PayUtil.serverName);
				msg.put("packageName", activity.getPackageName());
				String orderInfo = HttpUtil.getRequestDes(msg, SoulPay.getALIPAYurl());
				SGLog.i(TAG, "orderInfo:" + orderInfo);
				// A null or empty answer ends the pay here as PAY_FAILED.
				if (orderInfo == null || orderInfo.length() == 0) {
					SGLog.i(TAG, "get order fail!");
					payResult(PayUtil.PAY_FAILED, goods, price);
					return;
				}
				// 支付宝SDK要求在非UI线程调用
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				SGLog.i(TAG, "result:" + result);
				String status = result.get("resultStatus");
				// Status "9000" maps to PAY_OK and "6001" to PAY_CANCEL; any other status,
				// including null, maps to PAY_FAILED.
				if ("9000".equals(status)) {
					payResult(PayUtil.PAY_OK, goods, price);
				} else if ("6001".equals(status)) {
					payResult(PayUtil.PAY_CANCEL, goods, price);
				} else {
					payResult(PayUtil.PAY_FAILED, goods, price);
				}
			}
		}).start();
	}

	/**
	 * Every outcome of pay ends here, so the dialog call and the result report always come in that
	 * order.
	 */
	private void payResult(int payResult, String productName,
			String productPrice) {
		PayUtil.dissmissDialogRunUI();
		PayUtil.PayResult(payResult, productName, productPrice);
	}
}
