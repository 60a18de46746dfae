/*
 * The Cocos2d-x game activity, bridging engine requests to platform SDKs. onCreate stores the
 * instance in a static field, sets up SGAppUtils, registers the WeChat API in SGConstants, and
 * starts SGProxy, ChannelSdk and ads. The engine calls the static handleMessage from any thread;
 * it moves to the UI thread, where handle picks a branch by MsgType. Blocking Alipay calls run on
 * their own threads. Results go back through SGAppUtils, mostly queued onto the GL thread. Photo
 * picks return through onActivityResult, and lifecycle events are forwarded to SGProxy.
 */
package com.ixderia.slithersg.redpack;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.ixnora.bridge.ChannelSdk;
import com.soul.sdk.SGProxy;
import com.soul.sdk.plugin.ads.AdsProxy;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.exten.SGAppUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The game activity. handleMessage runs each request from SGAppUtils on the UI thread and hands
 * its result back to the engine.
 */
public class HelloLua extends Cocos2dxActivity {

	private static final int REQUEST_PICK = 1;
	/**
	 * Set in onCreate. handleMessage and enterWebShop read it, so they require onCreate to have
	 * run.
	 */
	private static HelloLua instance;

	/**
	 * Each value picks one branch in handle; the names are matched exactly as written.
	 */
	public static enum MsgType {
		WeChatLogin, WeChatShare, WeChatShareMessage, QQShare, alipayLogin, alipayPay, UmengShare, startLoacate, moreGame, startPick, clipbroad, aliPayNoInstalled
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		new SGAppUtils().init(this);
		// The same WX_APP_ID meta-data value both creates and registers the API, and the handle is
		// kept in SGConstants for WXEntryActivity.
		String appId = com.ixderia.sgsdkproject.sgtool.DeviceUtil.getAppMetaData(this, "WX_APP_ID");
		SGConstants.wxApi = WXAPIFactory.createWXAPI(this, appId, true);
		SGConstants.wxApi.registerApp(appId);
		SGProxy.getInstance().init(this);
		ChannelSdk.getInstance().login(this, null);
		AdsProxy.getInstance().init(this);
	}

	public static void handleMessage(MsgType type) {
		handleMessage(type, null);
	}

	/** data is the request's text (JSON, a path or a message) or, for UmengShare, a map. */
	public static void handleMessage(final MsgType type, final Object data) {
		// The work moves to the UI thread because handle opens activities, dialogs and toasts. An
		// exception, such as bad JSON or data of the wrong type, is only printed, and the engine
		// gets no answer for that request.
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					instance.handle(type, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void handle(MsgType type, final Object data) throws Exception {
		switch (type) {
		case WeChatLogin:
			SendAuth.Req auth = new SendAuth.Req();
			auth.scope = "snsapi_userinfo";
			// WeChat's answer to this request arrives through its entry activity, not here.
			auth.state = "wechat_login";
			SGConstants.wxApi.sendReq(auth);
			break;
		case WeChatShare:
		case WeChatShareMessage:
			// data must be JSON text with an int "type" plus "path" for an image share or
			// "message" for a text share.
			JSONObject json = new JSONObject((String) data);
			WXMediaMessage message = new WXMediaMessage();
			if (type == MsgType.WeChatShare) {
				WXImageObject image = new WXImageObject();
				image.setImagePath(json.getString("path"));
				message.mediaObject = image;
			} else {
				message.mediaObject = new WXTextObject(json.getString("message"));
				message.description = json.getString("message");
			}
			SendMessageToWX.Req share = new SendMessageToWX.Req();
			// The transaction is the type name followed by the current millisecond clock, e.g.
			// "WeChatShare" + millis.
			share.transaction = type + String.valueOf(System.currentTimeMillis());
			share.message = message;
			// The JSON "type" number is used directly as WeChat's share scene.
			share.scene = json.getInt("type");
			SGConstants.wxApi.sendReq(share);
			break;
		case QQShare:
			Intent qq = new Intent(Intent.ACTION_SEND);
			qq.setType("image/*");
			qq.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File((String) data)));
			qq.setPackage("com.tencent.mobileqq");
			// The share is attempted only when QQ can take the intent, and the engine gets "true"
			// or "false" either way.
			boolean started = qq.resolveActivity(getPackageManager()) != null;
			if (started) {
				// The image leaves as a file Uri, which the default VM policy refuses since API 24.
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
				startActivity(qq);
			}
			final String result = String.valueOf(started);
			// Native callbacks are queued onto the GL thread instead of being called from the UI
			// thread.
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {
					SGAppUtils.nativeOnQQShareResult(result);
				}
			});
			break;
		case alipayLogin:
			// AuthTask.authV2 blocks, so it runs on a new thread; its result map is sent to the
			// engine as JSON text.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String answer = new JSONObject(new AuthTask(HelloLua.this).authV2((String) data, true)).toString();
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							SGAppUtils.nativeAlipayLoginCallBack(answer);
						}
					});
				}
			}).start();
			break;
		case alipayPay:
			// payV2 blocks, so it runs on a new thread. Its resultStatus is parsed as an int and
			// passed along with the whole result as JSON.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> pay = new PayTask(HelloLua.this).payV2((String) data, true);
					SGAppUtils.payForProductResult(Integer.parseInt(pay.get("resultStatus")), new JSONObject(pay).toString());
				}
			}).start();
			break;
		case UmengShare:
			// data must be a Map with "title", "des" and "url".
			Map<String, String> info = (Map<String, String>) data;
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, info.get("title"));
			// The text is the description and URL joined by a space, e.g. des "Play" and url "u"
			// give "Play u".
			send.putExtra(Intent.EXTRA_TEXT, info.get("des") + " " + info.get("url"));
			startActivity(Intent.createChooser(send, info.get("title")));
			// The engine is told right after the chooser opens, not when the user actually sends.
			SGAppUtils.runNativeShareResult();
			break;
		case startLoacate:
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			// Takes the first enabled provider that has a last known location; no new fix is
			// requested, and with no location nothing is reported.
			for (String provider : manager.getProviders(true)) {
				if (location == null) {
					location = manager.getLastKnownLocation(provider);
				}
			}
			if (location != null) {
				// The coordinates are narrowed to float, longitude first.
				SGAppUtils.getCoordinateResult((float) location.getLongitude(), (float) location.getLatitude());
				List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				// Asks for at most one address and sends its first line, or "" when none is found.
				SGAppUtils.getLocationResult(addresses == null || addresses.isEmpty() ? "" : addresses.get(0).getAddressLine(0));
			}
			break;
		case moreGame:
			SGAppUtils.openBroswer(com.ixderia.sgsdkproject.sgtool.DeviceUtil.getAppMetaData(this, "MORE_GAME_URL"));
			break;
		case startPick:
			// The chosen image comes back in onActivityResult under REQUEST_PICK.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
			break;
		case clipbroad:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("text", (String) data));
			break;
		case aliPayNoInstalled:
			Toast.makeText(this, "未安装支付宝", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Shows the given URL in a full-screen dialog with JavaScript on, and tells the engine when
	 * the dialog closes.
	 */
	public static void enterWebShop(final String url) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = new Dialog(instance, android.R.style.Theme_NoTitleBar_Fullscreen);
				WebView webView = new WebView(instance);
				webView.getSettings().setJavaScriptEnabled(true);
				// A plain WebViewClient keeps followed links inside this WebView.
				webView.setWebViewClient(new WebViewClient());
				webView.loadUrl(url);
				dialog.setContentView(webView);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						// Any dismissal, including the back key, sends nativeWebShopResult on the
						// GL thread.
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
							@Override
							public void run() {
								SGAppUtils.nativeWebShopResult();
							}
						});
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// The Uri's own path is the fallback; the DATA column's file path replaces it when the
			// query returns a row.
			String path = data.getData().getPath();
			Cursor cursor = getContentResolver().query(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
			SGAppUtils.selectPhotoResult(path);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each lifecycle event is forwarded to SGProxy after the engine's own handling in super.
		SGProxy.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SGProxy.getInstance().onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SGProxy.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SGProxy.getInstance().onDestroy();
	}
}
