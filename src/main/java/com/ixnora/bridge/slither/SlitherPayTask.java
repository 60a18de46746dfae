/*
 * Asks the game server for an app order id before a payment. It sends the app key and the
 * PayParams order, user, product and price as a form POST to SG_SERVER_URL plus
 * "sg/slither/order". It reports the outcome through IOrderCallback as a single boolean, with no
 * message. Each call makes its own request.
 */
package com.ixnora.bridge.slither;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;
import com.soul.sdk.game.order.IOrderCallback;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.utils.json.KJSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the Slither order server for the app's order id of one payment.
 */
public class SlitherPayTask {

	public static SlitherPayTask newInstance() {
		return new SlitherPayTask();
	}

	/**
	 * Sets the app order id on the PayParams and answers true, or answers false when the server
	 * gives none.
	 */
	public void doRequest(Activity activity, final PayParams payParams, final IOrderCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The app key comes from the SG_APPKEY meta-data.
		params.put("appkey", DeviceUtil.getAppKey(activity));
		params.put("order_id", payParams.getSdkOrderId());
		params.put("user_id", payParams.getUserId());
		params.put("product_id", payParams.getProductId());
		params.put("price", payParams.getPrice());
		VolleyRequest.sendPostStringRequest(activity, DeviceUtil.getServerUrl(activity) + "sg/slither/order", params, new IStringHttpListener() {
			@Override
			public void onResponse(String response) {
				KJSONObject json = KJSONObject.parse(response);
				String appOrderId = json == null ? "" : json.optString("app_order_id", "");
				// Success needs code 1 and a non-empty app_order_id. Unparsable text, any other
				// code or a missing id all give false, just as a network error does.
				if (json != null && json.optInt("code", 0) == 1 && !TextUtils.isEmpty(appOrderId)) {
					// The id is stored before the callback runs, so the callback already sees it
					// on the PayParams.
					payParams.setAppOrderId(appOrderId);
					callback.onCallback(true);
				} else {
					callback.onCallback(false);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onCallback(false);
			}
		});
	}
}
