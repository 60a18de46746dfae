/*
 * Runs SG account login and the pay-type picker. init stores the activity and app key in static
 * fields that every other method reads, so it must be called before anything else here. Visitor
 * login and the account dialog each build a form map and pass it to login. login adds the app key
 * and POSTs to the server URL plus a path. When the answer's code is 1, it closes the dialog,
 * records the nickname and the success flag in SGFastLoginBean, shows the float ball and reports
 * the user id and token. The float ball's button comes back through onFloatBallSwitch, which
 * removes the ball and reopens the login dialog.
 */
package com.ixderia.sgsdk.sgsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixderia.sgsdk.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdk.sguser.interfaces.SGLoginCallBack;
import com.ixderia.sgsdk.sguser.interfaces.SGSwitchLoginCallBack;
import com.ixderia.sgsdk.sguser.view.SGFloatBallWindowManager;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;
import com.privivex.third.util.PayCallBack;
import com.privivex.third.util.PayUtil;
import com.soul.sdk.utils.Arrays;
import com.soul.sdk.utils.json.KJSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SG account service (visitor and account login on the game server, the float ball's account
 * switch) and the pay view in front of PayUtil.
 */
public class SGSDKManager {

	/**
	 * Set only by init. It is the context for preferences, dialogs, toasts and requests, and its
	 * application context holds the float window.
	 */
	private static Activity sActivity;
	private static String sAppKey;
	/**
	 * The callback of the latest visitorLogin or showLoginView call; onFloatBallSwitch hands it to
	 * the next login.
	 */
	private static SGLoginCallBack sLoginCallBack;
	private static SGSwitchLoginCallBack sSwitchLoginCallBack;

	public static void init(Activity activity, String appKey) {
		sActivity = activity;
		sAppKey = appKey;
		PayUtil.initPay(activity, appKey);
	}

	/**
	 * Logs in as this device's visitor; the visitor id is made once and kept.
	 */
	public static void visitorLogin(SGLoginCallBack callBack) {
		sLoginCallBack = callBack;
		SharedPreferences prefs = sActivity.getSharedPreferences("sg_user", Context.MODE_PRIVATE);
		// The empty default marks a first run. A new UUID is then stored, so later visitor logins
		// on this install send the same id until app data is cleared.
		String visitorId = prefs.getString("visitor_id", "");
		if (TextUtils.isEmpty(visitorId)) {
			visitorId = UUID.randomUUID().toString();
			prefs.edit().putString("visitor_id", visitorId).apply();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("visitor_id", visitorId);
		login("sg/user/visitor", params, callBack, null);
	}

	/**
	 * A dialog with the account, the password and a login button; it stays open until a login
	 * succeeds.
	 */
	public static void showLoginView(final SGLoginCallBack callBack) {
		sLoginCallBack = callBack;
		final Dialog dialog = new Dialog(sActivity);
		LinearLayout layout = new LinearLayout(sActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText account = new EditText(sActivity);
		account.setHint("账号");
		final EditText password = new EditText(sActivity);
		password.setHint("密码");
		// The password variation masks the typed characters.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button loginButton = new Button(sActivity);
		loginButton.setText("登录");
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("account", account.getText().toString());
				params.put("password", password.getText().toString());
				// The dialog is passed so that login dismisses it only on success; after a failure
				// it stays open with the fields filled for another try.
				login("sg/user/login", params, callBack, dialog);
			}
		});
		layout.addView(account);
		layout.addView(password);
		layout.addView(loginButton);
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Leaves the account logged in now and shows the login dialog for another.
	 */
	public static void switchAccount(SGLoginCallBack callBack) {
		// Clearing the flag and removing the ball before opening the dialog means no ball is shown
		// while no account is logged in; the next successful login creates it again.
		SGFastLoginBean.setIsLoginSuccess(false);
		SGFloatBallWindowManager.removeFloatWindow(sActivity.getApplicationContext());
		showLoginView(callBack);
	}

	/**
	 * The callback told when the float ball's switch button is pressed.
	 */
	public static void switchLogin(SGSwitchLoginCallBack callBack) {
		sSwitchLoginCallBack = callBack;
	}

	/**
	 * The float ball's switch button: tells the switch callback, then switches the account for the
	 * last login's callback.
	 */
	public static void onFloatBallSwitch() {
		if (sSwitchLoginCallBack != null) {
			sSwitchLoginCallBack.switchLogin();
		}
		// Reuses the last login's callback, so the game gets the new account through the same
		// loginSuccess it already handles.
		switchAccount(sLoginCallBack);
	}

	/**
	 * Shared by both login paths: success and failure each end in exactly one callback call,
	 * success directly and failure through fail.
	 */
	private static void login(String path, Map<String, String> params, final SGLoginCallBack callBack, final Dialog dialog) {
		// Writes into the caller's map, replacing any existing appkey entry.
		params.put("appkey", sAppKey);
		// The path is appended with no separator, so the SG_SERVER_URL setting must end in "/",
		// e.g. base "…/" plus "sg/user/visitor".
		VolleyRequest.sendPostStringRequest(sActivity, DeviceUtil.getServerUrl(sActivity) + path, params, new IStringHttpListener() {
			@Override
			public void onResponse(String response) {
				KJSONObject json = KJSONObject.parse(response);
				// Only code 1 counts as success. Text that does not parse gives status -1 and the
				// raw response as the message; otherwise the server's code (0 when missing) and
				// its msg are reported.
				if (json == null || json.optInt("code", 0) != 1) {
					fail(callBack, json == null ? -1 : json.optInt("code", 0), json == null ? response : json.optString("msg"));
					return;
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				SGFastLoginBean.setNickName(json.optString("nick_name", ""));
				SGFastLoginBean.setIsLoginSuccess(true);
				// The float ball appears only after a successful login; createFloatWindow returns
				// early when one already exists.
				SGFloatBallWindowManager.createFloatWindow(sActivity.getApplicationContext());
				callBack.loginSuccess(json.optString("user_id", ""), json.optString("token", ""));
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// The HTTP status is used when a response arrived, otherwise -1, e.g. for a
				// timeout or no connection.
				fail(callBack, error.networkResponse == null ? -1 : error.networkResponse.statusCode, String.valueOf(error));
			}
		});
	}

	/**
	 * The user always sees the failure as a toast before the callback hears of it.
	 */
	private static void fail(SGLoginCallBack callBack, int status, String msg) {
		Toast.makeText(sActivity, msg, Toast.LENGTH_SHORT).show();
		callBack.loginFail(status, msg);
	}

	/**
	 * A dialog offering the pay types limitSDKPayTypes allows (comma-separated; all when empty);
	 * the chosen one pays through PayUtil, and closing the dialog cancels.
	 */
	public static void showPayView(final String userId, final String serverName, final String cpOrderId, final String productName,
			String productDesc, final double price, String limitSDKPayTypes, final PayCallBack payCallBack) {
		final Dialog dialog = new Dialog(sActivity);
		LinearLayout layout = new LinearLayout(sActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView info = new TextView(sActivity);
		info.setText(productName + " " + productDesc + " ￥" + price);
		layout.addView(info);
		// Splits on commas with any whitespace around them, e.g. "A , B" gives ["A", "B"]. Null or
		// empty text leaves allowed null, so every type is offered.
		String[] allowed = TextUtils.isEmpty(limitSDKPayTypes) ? null : limitSDKPayTypes.split("\\s*,\\s*");
		for (final String payType : new String[] { PayUtil.ALIPAY, PayUtil.WXPAY }) {
			// Types missing from the list get no button; if none match, the dialog shows only the
			// product line and can only be cancelled.
			if (allowed != null && !Arrays.contain(allowed, payType)) {
				continue;
			}
			Button button = new Button(sActivity);
			button.setText(payType);
			button.setTag(payType);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dismiss does not fire the cancel listener, so choosing a type never also
					// reports PayCancel; that listener runs only for back or an outside touch.
					dialog.dismiss();
					// The callback is set before pay so that this caller's callback is the one
					// registered when pay runs.
					PayUtil.setPayCallBack(payCallBack);
					// The channel comes from the UMENG_CHANNEL meta-data ("" when absent).
					// productDesc is only shown in the dialog, and an empty string goes in its
					// place.
					PayUtil.pay(sActivity, userId, DeviceUtil.getAppMetaData(sActivity, "UMENG_CHANNEL"), serverName, cpOrderId,
							productName, "", price, payType);
				}
			});
			layout.addView(button);
		}
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// The price is sent as Java's double text, e.g. 6.0 becomes "6.0".
				payCallBack.PayCancel(productName, String.valueOf(price), cpOrderId, PayUtil.PAY_CANCEL);
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
}
