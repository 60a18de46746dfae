/*
 * Each payment goes through three steps. packPayParams stamps the user and a fresh order id onto
 * the PayParams, and packPayEventData turns those params into form fields. sendPayEvent then posts
 * the fields with a status, once for each stage of the order. The activity given at construction
 * supplies the app key and the Volley context.
 */
package com.soul.sdk.game.order;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.json.KJSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Gives each payment its SDK order and reports the order's events to the order server.
 */
public class OrderEventMrg {

	private Activity mActivity;
	/**
	 * Supplies the four-digit suffix of order ids.
	 */
	private Random mRandom = new Random();

	public OrderEventMrg(Activity activity) {
		mActivity = activity;
	}

	/**
	 * The logged-in SDK user pays, under a new SDK order id.
	 */
	public void packPayParams(PayParams payParams, String sdkUserId) {
		payParams.setUserId(sdkUserId);
		// The id is the app key, the current milliseconds and a number from 1000 to 9999: key
		// "ab", time 5000 and draw 234 give "ab50001234".
		payParams.setSdkOrderId(DeviceUtil.getAppKey(mActivity) + System.currentTimeMillis() + (1000 + mRandom.nextInt(9000)));
	}

	public Map<String, String> packPayEventData(PayParams payParams) {
		// The LinkedHashMap keeps this field order, though sendPayEvent copies the fields into a
		// HashMap, which does not keep it. Null values become empty strings through nz.
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("appkey", DeviceUtil.getAppKey(mActivity));
		data.put("order_id", nz(payParams.getSdkOrderId()));
		data.put("user_id", nz(payParams.getUserId()));
		data.put("product_id", nz(payParams.getProductId()));
		data.put("product_name", nz(payParams.getProductName()));
		data.put("price", nz(payParams.getPrice()));
		data.put("notify_url", nz(payParams.getPayNotifyUrl()));
		return data;
	}

	/**
	 * Posts the event with its status ("0" placed, "1" paid, "2" failed, "3" cancelled); the
	 * callback, when given, hears whether the server took it.
	 */
	public void sendPayEvent(String url, Map<String, String> params, final String status, final IOrderCallback callback) {
		// A copy: the same data goes out again with the next status.
		Map<String, String> event = new HashMap<String, String>(params);
		// A status key already in params is overwritten.
		event.put("status", status);
		VolleyRequest.sendPostStringRequest(mActivity, url, event, new IStringHttpListener() {
			@Override
			public void onResponse(String response) {
				KJSONObject json = KJSONObject.parse(response);
				// Success means the answer parses as JSON with a code field of 1; unparsable text
				// or a missing code counts as failure.
				answer(json != null && json.optInt("code", 0) == 1);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP errors report failure the same way as a refused event does.
				answer(false);
			}

			private void answer(boolean success) {
				SGDebug.d("pay event " + status + " success: " + success);
				if (callback != null) {
					callback.onCallback(success);
				}
			}
		});
	}

	private static String nz(String value) {
		return value == null ? "" : value;
	}
}
