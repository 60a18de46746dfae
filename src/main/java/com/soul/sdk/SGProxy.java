/*
 * A single shared instance links the hosting activity to the channel SDK. init must come first: it
 * stores the activity, loads the bundled JSON params from assets, starts the channel SDK with them
 * and fires an asynchronous config request. That request's answer is cached and also pushed to the
 * callback, if one is set. Lifecycle calls from the activity fan out to the registered adapters in
 * registration order, and event and login notices are forwarded to the game.
 */
package com.soul.sdk;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.ixderia.sgsdk.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;
import com.ixnora.bridge.ChannelSdk;
import com.soul.sdk.common.ActivityListenerAdapter;
import com.soul.sdk.common.CpServerConfigRequestCallback;
import com.soul.sdk.plugin.user.IEventListener;
import com.soul.sdk.plugin.user.UserInfos;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.StreamUtils;
import com.soul.sdk.utils.json.KJSONObject;

import org.cocos2dx.exten.SGAppUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins the game to the channel SDK: sets it up with the SDK params shipped with the app, hands
 * the CP server config on, passes the game activity's lifecycle to its listeners and the
 * logged-in user to the game.
 */
public class SGProxy {

	/** The SDK params shipped with the app: payData, urlNickname, isServerNotifyDeliverGoods. */
	private static final String SDK_PARAMS_FILE = "sg_sdk_params.json";

	/**
	 * Built eagerly, so getInstance never returns null; the activity and params stay null until
	 * init.
	 */
	private static final SGProxy instance = new SGProxy();

	private Activity mActivity;
	private KJSONObject mSdkParams;
	private KJSONObject mCpServerConfigJSON;
	private CpServerConfigRequestCallback mCpServerConfigRequestCallback;
	private IEventListener mEventListener;
	private final List<ActivityListenerAdapter> mActivityListeners = new ArrayList<ActivityListenerAdapter>();

	public static SGProxy getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
		// A missing or unparsable params file leaves mSdkParams null, and the channel SDK is still
		// started, with that null.
		mSdkParams = readSdkParams(activity);
		ChannelSdk.getInstance().init(activity, mSdkParams);
		// Runs last because the request reads mActivity for the app key, the channel and the
		// server URL.
		requestCpServerConfig();
	}

	public Activity getActivity() {
		return mActivity;
	}

	private static KJSONObject readSdkParams(Activity activity) {
		try {
			// parse already returns null for invalid JSON; the catch covers a missing or
			// unreadable asset. readString closes the stream.
			return KJSONObject.parse(StreamUtils.readString(activity.getAssets().open(SDK_PARAMS_FILE)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * true: an online game, which pays only once the order server took the order.
	 */
	public boolean isServerNotifyDeliverGoods() {
		// False both when the params never loaded and when the key is absent.
		return mSdkParams != null && mSdkParams.optBoolean("isServerNotifyDeliverGoods", false);
	}

	private void requestCpServerConfig() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appkey", DeviceUtil.getAppKey(mActivity));
		params.put("channel", DeviceUtil.getAppMetaData(mActivity, "UMENG_CHANNEL"));
		// The path is appended to the server base directly, with no separator added.
		VolleyRequest.sendGetJsonObjectRequest(mActivity, DeviceUtil.getServerUrl(mActivity) + "sg/cp/config", params, new IJsonObjectHttpListener() {
			@Override
			public void onResponse(JSONObject response) {
				// Each successful answer replaces the cached config. A callback set after the
				// answer arrived misses it and has to read getCpServerConfigJSON.
				mCpServerConfigJSON = new KJSONObject(response);
				if (mCpServerConfigRequestCallback != null) {
					mCpServerConfigRequestCallback.onCallback(mCpServerConfigJSON);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the cached config is left as it was, which is null if nothing arrived
				// before.
				SGDebug.d("cp server config: " + error);
			}
		});
	}

	public void setCpServerConfigRequestCallback(CpServerConfigRequestCallback callback) {
		mCpServerConfigRequestCallback = callback;
	}

	/**
	 * The CP server config, or null until it has arrived.
	 */
	public KJSONObject getCpServerConfigJSON() {
		return mCpServerConfigJSON;
	}

	/**
	 * Duplicates by equals are ignored, so each listener hears each lifecycle step once.
	 */
	public void registerActivityListener(ActivityListenerAdapter listener) {
		if (!mActivityListeners.contains(listener)) {
			mActivityListeners.add(listener);
		}
	}

	public void setEventListener(IEventListener listener) {
		mEventListener = listener;
	}

	/**
	 * Without an event listener the notice is dropped.
	 */
	public void notifyShowSwitchLoginDialog() {
		if (mEventListener != null) {
			mEventListener.onShowSwitchLoginDialog();
		}
	}

	/**
	 * The game gets the user's nickname, no avatar, and the SDK user id.
	 */
	public void notifyLoginSuccess(UserInfos userInfos, Map<String, String> customParams) {
		SGDebug.d("notifyLoginSuccess " + userInfos.getUserId() + " " + customParams);
		// The nickname comes from SGFastLoginBean, not from userInfos, and customParams is only
		// logged.
		SGAppUtils.getOnLoginResult(SGFastLoginBean.getNickName(), "", userInfos.getUserId());
	}

	public void onPause() {
		// Listeners are called in the order they registered.
		for (ActivityListenerAdapter listener : mActivityListeners) {
			listener.onPause();
		}
	}

	public void onResume() {
		for (ActivityListenerAdapter listener : mActivityListeners) {
			listener.onResume();
		}
	}

	public void onStop() {
		for (ActivityListenerAdapter listener : mActivityListeners) {
			listener.onStop();
		}
	}

	public void onDestroy() {
		for (ActivityListenerAdapter listener : mActivityListeners) {
			listener.onDestroy();
		}
	}
}
