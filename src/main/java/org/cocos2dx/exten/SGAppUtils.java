/*
 * Connects the game's native engine code to Android and to third-party libraries for login,
 * sharing, payment, analytics, image upload and ads. Calls from the engine land in static methods.
 * Most of these either forward a message to HelloLua.handleMessage or query the device directly.
 * Results travel back through the native methods declared below, usually deferred onto the GL
 * thread with Cocos2dxGLSurfaceView.queueEvent. All of this depends on static state that init
 * fills in: sContext, telephonyManager, the upload manager and the server config. So init must run
 * before any helper that reads those fields.
 */
package org.cocos2dx.exten;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.soul.sdk.plugin.ads.AdsProxy;
import com.soul.sdk.plugin.ads.ISGAdsCallback;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.json.KJSONObject;
import com.ixderia.slithersg.redpack.DeviceUtil;
import com.ixderia.slithersg.redpack.HelloLua;
import com.ixderia.slithersg.redpack.vo.VoCpServerConfig;
import com.tencent.gcloud.voice.GcloudVoiceEngine;
import com.tencent.gcloud.voice.IGcloudVoiceNotify;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class SGAppUtils {

	private static final String TAG = SGAppUtils.class.getSimpleName();
	/**
	 * Set only by init and read by nearly every helper below; the analytics helpers cast it to
	 * HelloLua, so it must be that activity.
	 */
	private static Context sContext;

	/**
	 * Written by SGNotify.onSendFileComplete and returned by getAuthKey, so it holds the ID of the
	 * most recently sent voice file.
	 */
	private static String _fileID;

	private static boolean showPrice = true;

	/**
	 * The constant names are the only type strings command accepts, since it resolves them with
	 * CmdType.valueOf.
	 */
	static public enum CmdType {
		buildCode, getMetaData,lualog,

	}

	/**
	 * An instance method that writes static fields, so a single call configures every static
	 * helper in this class. Before it runs, sContext, telephonyManager, qNiuphotoUploadMgr and
	 * mVoCpServerConfig are null, and helpers that dereference them throw NullPointerException.
	 */
	public void init(Context context) {

		this.sContext = context;
		this.telephonyManager = (TelephonyManager) this.sContext.getSystemService(Context.TELEPHONY_SERVICE);

		File file = new File(this.sContext.getFilesDir(), "voice.dat");
		File file2 = new File(this.sContext.getFilesDir(), "voice_download.dat");
		this._recordingPath = "file://" + file.getAbsolutePath();
		this._downloadPath = "file://" + file2.getAbsolutePath();

		// 统计场景类型设置为游戏
		MobclickAgent.setScenarioType(sContext, MobclickAgent.EScenarioType.E_UM_GAME);

		// The analytics config is built from manifest metadata, with "unknow" as the fallback
		// text for a key that the manifest lacks.
		String channel = SGAppUtils.getMetaDataByName("UMENG_CHANNEL", "unknow");
		String appkey = getMetaDataByName("UMENG_APPKEY", "unknow");
		MobclickAgent.UMAnalyticsConfig umAnalyticsConfig = new MobclickAgent.UMAnalyticsConfig(sContext, appkey, channel);
		MobclickAgent.startWithConfigure(umAnalyticsConfig);

		// The upload manager and server config are created once here and shared by qcUploadPic and
		// getAdsServerConfig.
		qNiuphotoUploadMgr = new UploadManager();
		mVoCpServerConfig = new VoCpServerConfig();
	}

	/**
	 * Each call yields a fresh random 36-character UUID string, so repeated calls never return the
	 * same ID by design.
	 */
	public static String getUUID() {
		String s = UUID.randomUUID().toString();
		Log.d(TAG, "----->" + s);
		return s;
	}

	public static void wxlogin() {
		Log.d("lawDebug", "-wxLogin-");
		HelloLua.handleMessage(HelloLua.MsgType.WeChatLogin);
	}

	/**
	 * Packs the arguments as JSON before handing them to HelloLua. For example, imagePath "/a.png"
	 * and type 1 become {"path":"/a.png","type":1}. A JSONException is only printed, and then no
	 * message is sent.
	 */
	public static void wxShareImage(String imagePath, int type) {
		Log.d("lawDebug", "wxShareImage: " + imagePath + ", type: " + type);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("path", imagePath);
			jsonObject.put("type", type);
			String jsonString = jsonObject.toString();
			HelloLua.handleMessage(HelloLua.MsgType.WeChatShare, jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same packing as wxShareImage, but under the key "message". For example, "hi" with type 0
	 * becomes {"message":"hi","type":0}.
	 */
	public static void wxShareMessage(String shareMessage, int type) {
		Log.d("lawDebug", "wxShareMessage: " + shareMessage + ", type: " + type);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("message", shareMessage);
			jsonObject.put("type", type);
			String jsonString = jsonObject.toString();
			HelloLua.handleMessage(HelloLua.MsgType.WeChatShareMessage, jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void qqShareImage(String path) {
		Log.d("lawDebug", "qqShareImage: " + path);
		HelloLua.handleMessage(HelloLua.MsgType.QQShare, path);
	}

	/**
	 * Copies the file at url into the external cache under its last path segment. For example,
	 * "/a/b/c.png" becomes "c.png". Returns "" for an empty url, unmounted storage or a file that
	 * cannot be created or copied. An existing cache file of that name is returned as is, without copying
	 * again.
	 */
	public static String getCacheFile(Context mContext, String url) {

		if (TextUtils.isEmpty(url)) {

			return "";
		}
		String name = url;
		int i = name.lastIndexOf("/");
		name = i != -1
				? name.substring(i + 1)
				: name;

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			return "";
		}
		File cacheFile = new File(mContext.getExternalCacheDir(), name);
		try {
			if (cacheFile.exists()) {

				return cacheFile.getAbsolutePath();
			} else {
				boolean isSuccess = cacheFile.createNewFile();
				if (!isSuccess) {
					return "";
				} else {
					// url is opened as a local file path, so this copies a file already on the
					// device rather than downloading anything.
					FileInputStream fin = new FileInputStream(url);
					try {
						FileOutputStream fou = new FileOutputStream(cacheFile);
						try {
							byte[] buffer = new byte[1024];
							int m = 0;
							// Copies in chunks of up to 1024 bytes until read returns -1 at end of
							// file.
							while ((m = fin.read(buffer)) > 0) {
								fou.write(buffer, 0, m);
							}
						} finally {
							fou.close();
						}
					} finally {
						fin.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partly written file. Otherwise the exists check above would return it as
			// a valid cached copy on the next call.
			cacheFile.delete();
			return "";
		}
		return cacheFile.getAbsolutePath();
	}

	public static void aliPayLogin(String msg) {
		Log.d("lawDebug", "--aliPayLogin:-message-" + msg);
		HelloLua.handleMessage(HelloLua.MsgType.alipayLogin, msg);
	}

	/**
	 * Only msg is passed on to HelloLua as the alipayPay message; the payment result comes back
	 * later through payForProductResult.
	 */
	public static void payForProduct(String sign, String gid, String msg) {
		Log.d("lawDebug", "--payForProduct: uid---gid--" + gid + "-message-" + msg);
		HelloLua.handleMessage(HelloLua.MsgType.alipayPay, msg);
	}

	/**
	 * queueEvent runs the native call on the GL rendering thread instead of the calling thread.
	 * The other result methods that post through queueEvent below follow the same pattern for the
	 * same reason.
	 */
	public static void payForProductResult(final int err, final String msg) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Log.d("lawDebug", "--payForProductResult: err-" + err + "-message-" + msg);

				SGAppUtils.nativePayForProductResult(err, msg);
			}
		});
	}

	/**
	 * Builds a flat string map for HelloLua; note that describe is stored under the key "des", not
	 * "describe".
	 */
	public static void shareByTag(String tag, String url, String title, String describe, String imageUrl) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("tag", tag);
		data.put("url", url);
		data.put("title", title);
		data.put("des", describe);
		data.put("image", imageUrl);
		Log.d("lawDebug", "-shareByTag-");
		HelloLua.handleMessage(HelloLua.MsgType.UmengShare, data);
	}

	public static void runNativeShareResult() {

		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				SGAppUtils.nativeShareResult();
			}
		});
	}

	/**
	 * Passes the location string through unchanged to the native side on the GL thread.
	 */
	public static void getLocationResult(final String location) {
		Log.d("lawDebug", "localtion: " + location);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				SGAppUtils.nativeGetLocationResult(location);
			}
		});
	}

	/**
	 * Both coordinates are floats, so values arrive on the native side at single precision.
	 */
	public static void getCoordinateResult(final float longitude, final float latitude) {
		Log.d("lawDebug", "--longitude: " + longitude + "--latitude: " + latitude);

		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {

				nativeGetCoordinateCallBackResult(longitude, latitude);
			}
		});
	}

	/**
	 * The three strings are forwarded in the same order as the nativeOnLoginResult parameters:
	 * name, head icon, user ID.
	 */
	public static void getOnLoginResult(final String nickName, final String avatarUrl, final String userId) {
		Log.d("lawDebug", "-11111-nickName: " + nickName + "--avatarUrl: " + avatarUrl + "--userId: " + userId);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeOnLoginResult(nickName, avatarUrl, userId);
			}
		});
	}

	public static void getOnWeChatLoginResult(final String WeChatCode) {
		Log.d("lawDebug", "WeChat code: " + WeChatCode);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeOnWeChatLoginResult(WeChatCode);
			}
		});
	}

	public static void getOnWeChatLoginFail(final int errCode) {
		Log.d("lawDebug", "WeChat login fail, errCode: " + errCode);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeOnWeChatLoginFail(errCode);
			}
		});
	}

	public static void getOnWeChatShareResult(final int errCode) {
		Log.d("lawDebug", "WeChat share result, errCode: " + errCode);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeOnWeChatShareResult(errCode);
			}
		});
	}

	/**
	 * Resolves hostName via DNS and returns its textual address. When the name can't be resolved,
	 * UnknownHostException is caught and the fixed literal below is returned instead, so callers
	 * always receive a non-null string.
	 */
	public static String getIpWithHostName(String hostName) {
		Log.e(TAG, "getIpWithHostName: " + hostName);
		try {
			InetAddress address = InetAddress.getByName(hostName);
			return address.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return "203.0.113.10";
	}

	/**
	 * Called from SGNotify once a voice file is sent; key is the file ID and len its character
	 * count.
	 */
	public static void sendRecordFileSuccessResult(final String key, final int len) {

		Log.d("lawDebug", "------sendRecordFileSuccessResult-----key: " + key + "--len:" + len);

		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				SGAppUtils.nativeSendRecordFileSuccessResult(key, len);
			}
		});
	}

	public static void SendRecordFile() {

	}

	public static void PausePlayFile() {

	}

	public static void onSetAuthKey(String key) {
		Log.d("lawDebug", "-----onSetAuthKey---------->" + key);
		if (key != null && !key.equals("initVoice") && !key.equals("")) {
		}
	}

	public static void onOpenSpeaker() {

	}

	public static void onCloseSpeaker() {

	}

	public static void onOpenMic() {

	}

	public static void onCloseMic() {

	}

	public static void onJoinRoomClicked(final String json) {

	}

	public static void OnJoinRoomComplete(String roomURL) {
		Log.d("lawDebug", "-----OnJoinRoomComplete---------->" + roomURL);

	}

	public static void startRecording() {

	}

	public static void onQuitRoom() {

	}

	public static void PauseRecording() {

	}

	public static void PlayRecordFile() {

	}

	public static void DownRecordFile(String fileUrl, String fileId) {

	}

	/**
	 * Reached from SGNotify.onDownFileComplete with the downloaded file's ID, then queued to the
	 * GL thread.
	 */
	public static void downRecordFileSuccessResult(final String fileId) {
		Log.d("lawDebug", "------downRecordFileSuccessResult-----key: " + fileId);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				SGAppUtils.nativeDownRecordFileSuccessResult(fileId);
			}
		});
	}

	/**
	 * Returns a picked photo's path to the native side; uploaded photos instead go through
	 * nativeSelectPhotoCallBack in qcUploadPic.
	 */
	public static void selectPhotoResult(final String imgUrl) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {

				nativeSelectPhotoResult(imgUrl);
			}
		});
	}

	public static void commandToLua(String type, String param) {
		if (type != null) {
			Log.e(TAG, "commandToLua " + type);
		}
	}

	/**
	 * type must match a CmdType constant exactly. valueOf throws IllegalArgumentException for any
	 * other name, and it runs before the try. By default the result is type + param: for lualog,
	 * type = "lualog" and param = "hi" return "lualoghi". An exception inside the switch makes the
	 * result "".
	 */
	public static String command(String type, String param) {
		Log.d(TAG, "command type " + type);
		CmdType command = CmdType.valueOf(type);
		String result = type + param;
		try {
			switch (command) {
			case lualog:
				Log.e("Lua", param);
				break;
			// param is treated as a manifest metadata key. For example, type "getMetaData" with
			// param "UMENG_CHANNEL" returns that entry, or "unknow" if it is absent.
			case getMetaData:
				result = SGAppUtils.getMetaDataByName(param, "unknow");
				Log.e("log", result);
				break;

			// Returns the versionCode as a decimal string, or "0" if the package lookup fails.
			case buildCode:
				result = SGAppUtils.getVersionCode();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	// 判断网络状态
	public static boolean isNetWorkAvilable() {
		// Scans every NetworkInfo entry and returns true at the first one whose state is
		// CONNECTED. It returns false when the manager or the list is null, or when nothing is
		// connected.
		Log.d("LawDebug", "--isNetWorkAvilable--");
		ConnectivityManager connectivity = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity == null) {

			Log.e("FlyleafActivity", "couldn't get connectivity manager");
		} else {

			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {

				for (int i = 0; i < info.length; i++) {

					if (info[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;
					}
				}
			}
		}
		return false;
	}

	// wifi网络
	public static boolean isWifiConnected() {

		// The result is the wifi NetworkInfo's isAvailable flag, which differs from isConnected.
		// It is false when init has not run or the device reports no wifi info.
		Log.d("LawDebug", "--isWifiConnected--");
		if (SGAppUtils.sContext != null) {

			ConnectivityManager connectivityManager = (ConnectivityManager) SGAppUtils.sContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (activeNetInfo != null) {

				return activeNetInfo.isAvailable();
			}
		}
		return false;
	}

	// 移动数据
	public static boolean isMobileConnected() {

		// Same check as isWifiConnected, but for the mobile network type.
		Log.d("LawDebug", "--isMobileConnected--");
		if (SGAppUtils.sContext != null) {

			ConnectivityManager connectivityManager = (ConnectivityManager) SGAppUtils.sContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if (activeNetInfo != null) {

				return activeNetInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Returns -1 when there is no active network or the type is neither wifi nor mobile, and 1 for
	 * wifi. For mobile it returns 3 when extraInfo equals "cmnet" ignoring case, otherwise 2. For
	 * example, a mobile connection with extraInfo "CMNET" gives 3.
	 */
	public static int GetNetype() {
		ConnectivityManager connectivityManager = (ConnectivityManager) SGAppUtils.sContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); // 获取网络的连接情况
		if (networkInfo == null) {
			return -1;
		}
		int type = networkInfo.getType();
		int netType = -1;
		if (type == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if ("cmnet".equalsIgnoreCase(extraInfo)) {
				netType = 3;
			} else {
				netType = 2;
			}
		}
		return netType;
	}

	/**
	 * Before reading the version, this pushes the current isNotchScreen flag to the native side,
	 * so calling it also updates the engine's notch state.
	 */
	public static String getVersion() {

		Log.d("lawDebug", "nativeGetNotchScreen: " + isNotchScreen);

		if (isNotchScreen) {
			nativeGetNotchScreen(true);
		} else {
			nativeGetNotchScreen(false);
		}

		PackageManager packageManager = SGAppUtils.sContext.getPackageManager(); // packagemanager对象管理应用的安装卸载等一系列操作
		try {
			PackageInfo info = packageManager.getPackageInfo(SGAppUtils.sContext.getPackageName(), 0);

			String version = info.versionName; // 获取清单文件中的版本号
			Log.e(TAG, version);
			return version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returned when the package can't be found, the same fallback used by getVersionCode.
		return "0";
	}

	/**
	 * Uses the subscriber ID, falling back to the SIM operator string when that is null, then
	 * matches by prefix. For example, "4600212345" starts with "46002" and gives 1. Strings
	 * starting with "46001" give 2 and "46003" give 3; anything else, or null from both sources,
	 * gives 0.
	 */
	public static int getCarrier() {
		String iNumeric = telephonyManager.getSubscriberId();
		if (iNumeric == null) {
			iNumeric = telephonyManager.getSimOperator();
		}

		if (iNumeric != null) {
			if (iNumeric.startsWith("46000") || iNumeric.startsWith("46002")) {
				return 1;
			} else if (iNumeric.startsWith("46001")) {
				return 2;
			} else if (iNumeric.startsWith("46003")) {
				return 3;
			}
		}

		return 0;
	}

	public static String getVersionCode() {

		PackageManager packageManager = SGAppUtils.sContext.getPackageManager(); // packagemanager对象管理应用的安装卸载等一系列操作
		try {
			PackageInfo info = packageManager.getPackageInfo(SGAppUtils.sContext.getPackageName(), 0);

			String version = String.valueOf(info.versionCode); // 获取清单文件中的版本号
			Log.e(TAG, version);
			return version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "0";
	}

	public static String getSP() {
		return getMetaDataByName("PS_SP", "unknow");
	}

	/**
	 * The fallback here is "ixderia", unlike the "unknow" fallback init uses for the same key.
	 */
	public static String getChannel() {
		return getMetaDataByName("UMENG_CHANNEL", "ixderia");
	}

	public static String getSDPath() {
		String sdpath = Environment.getExternalStorageDirectory()
				.getAbsolutePath(); // 获取根目录
		Log.e("jie---path", sdpath);
		return sdpath;
	}

//	复制sdcard图片到sdcard/slithersg/目录下
	@SuppressLint("SdCardPath")
	public static String getcopyImage(String path) {
		// Whatever the input extension, the image is decoded and re-encoded as PNG under a fixed
		// directory. For example, "/x/y/pic.jpg" becomes "/sdcard/slithersg/pic.jpg" holding PNG
		// data.
		String str = "/sdcard/slithersg/";
		String shareImgPaths = str + path.substring(path.lastIndexOf("/") + 1);
		try {
			// decodeFile returns null for a missing or undecodable file. compress then throws, and
			// the Throwable handler below turns that into a null return.
			Bitmap image = BitmapFactory.decodeFile(path);
			File file = new File(str);
			if(!file.exists()) {
				file.mkdirs();
			}
			File shareFile = new File(shareImgPaths);
			shareFile.createNewFile();

			FileOutputStream fos = new FileOutputStream(shareFile);
			try {
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				image.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		}catch (Throwable e){
			e.printStackTrace();
			return null;
		}

		return shareImgPaths;
	}

	/**
	 * defaultValue is returned when the package lookup throws NameNotFoundException or the metadata
	 * lacks name.
	 */
	public static String getMetaDataByName(String name, String defaultValue) {
		String result = defaultValue;
		try {
			ApplicationInfo appInfo = SGAppUtils.sContext.getPackageManager()
					.getApplicationInfo(SGAppUtils.sContext.getPackageName(), PackageManager.GET_META_DATA);
			result = appInfo.metaData.getString(name, defaultValue);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getDeviceModel() {

		return Build.MODEL;
	}

	/**
	 * Fetches a fresh TelephonyManager from sContext and stores it in the shared field before
	 * reading the device ID.
	 */
	public static String getDeviceImei() {

		SGAppUtils.telephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = SGAppUtils.telephonyManager.getDeviceId();

		Log.d("LawDebug", "iemi: " + imei);
		return SGAppUtils.telephonyManager.getDeviceId();
	}

	public static String getDeviceHostIp() {
		try {
			// Walks interfaces and their addresses in enumeration order and returns the first
			// non-loopback IPv4 address, trimmed. Returns "" when none is found or enumeration
			// throws SocketException.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						if (!(inetAddress.getHostAddress().equals("null"))) {
							if (inetAddress.getHostAddress() != null)
								return inetAddress.getHostAddress().trim();
						}
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("IpAddress", ex.toString());
		}
		return "";
	}

	/**
	 * Tries the wlan0 address file first and falls back to eth0 only if that produced no text.
	 * Each file is read with a single call of up to 8192 bytes. A missing eth0 file throws, the
	 * exception is logged, and the method returns "" whenever no value was read.
	 */
	public static String getDeviceMacAddress() {
		String macSerial = null;
		try {
			File mac_wlan = new File("sys/class/net/wlan0/address");
			if (mac_wlan.exists()) {
				FileInputStream fis = new FileInputStream("sys/class/net/wlan0/address");
				try {
					byte[] buffer = new byte[8192];
					int byteCount = fis.read(buffer);
					if (byteCount > 0) {
						macSerial = new String(buffer, 0, byteCount, "utf-8");
					}
				} finally {
					fis.close();
				}
			}
			Log.d("LawDebug", "" + macSerial);
			if (macSerial == null || macSerial.length() == 0) {
				FileInputStream fis = new FileInputStream("sys/class/net/eth0/address");
				try {
					byte[] buffer = new byte[8192];
					int byteCount = fis.read(buffer);
					if (byteCount > 0) {
						macSerial = new String(buffer, 0, byteCount, "utf-8");
					}
				} finally {
					fis.close();
				}
			}
			Log.d("LawDebug", "" + macSerial);
			if (macSerial == null || macSerial.length() == 0) {
				return "";
			}
		} catch (Exception io) {
			Log.d("LawDebug", "" + io.toString());
		}
		if (macSerial == null) {
			return "";
		}
		Log.d("LawDebug", macSerial);
		// trim strips the trailing newline that interface address files end with.
		return macSerial.trim();
	}

	public static String getDeviceImsi() {

		return SGAppUtils.telephonyManager.getSimSerialNumber();
	}

	/**
	 * CODENAME is "REL" on release builds rather than a version number.
	 */
	public static String getDeviceVersion() {

		return Build.VERSION.CODENAME;
	}

	public static String getDevicePhone() {

		return SGAppUtils.telephonyManager.getLine1Number();
	}

	public static void launchQRScanner() {

	}

	public static void getLocation() {
		Log.d("lawDebug", "getLocation");
		HelloLua.handleMessage(HelloLua.MsgType.startLoacate);
	}

	public static void changeAccount() {
		Log.d("lawDebug", "changeAccount");

	}

	public static void moreGame() {
		Log.d("lawDebug", "moreGame");
		HelloLua.handleMessage(HelloLua.MsgType.moreGame);
	}

	/**
	 * Hands url to whatever app handles ACTION_VIEW for it; startActivity throws
	 * ActivityNotFoundException if no such app exists.
	 */
	public static void openBroswer(String url) {

		Intent i_getVcard = new Intent(Intent.ACTION_VIEW);
		i_getVcard.setData(Uri.parse(url));
		sContext.startActivity(i_getVcard);
	}

	public static void selectPhoto() {

		HelloLua.handleMessage(HelloLua.MsgType.startPick);
	}

	public static void loginThirdPlatBySGSDK(String platformId) {
		Log.d("lawDebug", "---loginThirdPlatBySGSDK->" + platformId);
	}

	public static void sendInfoToThirdPlatSDKSG(String info) {
		Log.d("lawDebug", "---sendInfoToThirdPlatSDKSG->" + info);

		Log.d("lawDebug", "---send->" + info);

		// info is split on the literal "&SG&". For example, "enterServer&SG&1" gives
		// ["enterServer","1"], and array[0] names the action.
		String array[] = info.split("&SG&");
		Map<String, String> data = new HashMap<String, String>();
		try {
			if ("enterServer".equals(array[0])) {

			}

		} catch (Exception e) {

		}
	}

	// 调用生成二维码图片的方法 content:二位码内容 size:二维码图片大小 uid:用户id
	public static void createQRImageFun(String content, String size, String uid) {
		// A new CreateQRImage is built and given the shared context on every call; init must come
		// before createQRImageIn.
		CreateQRImage createQRImage = new CreateQRImage();
		createQRImage.init(SGAppUtils.sContext);
		Log.d("lawDebug", "---content+size+uid-->" + content + size + uid);
		// 进入方法
		createQRImage.createQRImageIn(content, size, uid);
	}

	public static void wechatShareWebpageFun(String title, String url, String describe, String type) {
		// type must parse as an int, otherwise Integer.parseInt throws NumberFormatException to
		// the caller.
		int Type = Integer.parseInt(type);
		Log.d("lawDebug", "--------wechatShareWebpageFun-------type:" + Type);
	}

	public static void wechatShareImageFun(String name, String type) {
		int Type = Integer.parseInt(type);
		Log.d("lawDebug", "--------wechatShareImageFun----image:" + name + "---type:" + Type);
	}

	public static void clipbroad(String msg) {
		Log.e(TAG, "clipbroad --------" + Build.VERSION.SDK_INT);
		HelloLua.handleMessage(HelloLua.MsgType.clipbroad, msg);
	}

	/**
	 * Returns whatever file ID the last completed voice send stored, or null before any send
	 * completes.
	 */
	private static String getAuthKey() {


		return SGAppUtils._fileID;
	}

	private static String _downloadPath;
	private static String _recordingPath;
	private static GcloudVoiceEngine _voiceEngine;
	private static SGNotify _notify;

	/**
	 * Shared by every qcUploadPic call; it is null until init runs.
	 */
	private static UploadManager qNiuphotoUploadMgr;
	/**
	 * getAdsServerConfig checks this for null and returns 0 in that case.
	 */
	private static VoCpServerConfig mVoCpServerConfig;

	/**
	 * Written from outside this class and reported to the native side each time getVersion runs.
	 */
	public static boolean isNotchScreen = false;

	/**
	 * An inner, non-static class, so creating one needs an SGAppUtils instance. Its completion
	 * callbacks pass voice file IDs on to the result methods above.
	 */
	class SGNotify implements IGcloudVoiceNotify {

		String TAG = "lawDebug";

		@Override
		public void onSendFileComplete(String filePath, String fileID, int errorCode) {
			// Stores the ID before reporting it, so getAuthKey already returns it by the time the
			// native side hears of the send.
			SGAppUtils._fileID = fileID;
			SGAppUtils.sendRecordFileSuccessResult(fileID, fileID.length());
		}

		@Override
		public void onDownFileComplete(String filePath, String fileID, int errorCode) {
			SGAppUtils.downRecordFileSuccessResult(fileID);

		}

		@Override
		public void onJoinRoomComplete(int errorCode) {

			Log.i(TAG, "onDownFileComplete:---code:" + errorCode);
		}

		@Override
		public void onMemberVoice(int[] members, int count) {
			String str = "";
			// Reads members as pairs, first a member ID and then its voice state, advancing i
			// twice per pass. For example, count 4 logs pairs (0,1) and (2,3).
			for (int i = 0; i < count; ++i) {
				str += "memberid:" + Integer.toString(members[i]);
				i++;
				str += " voicestate:" + Integer.toString(members[i]);
			}

			Log.i(TAG, "onMemberVoice:---length:" + count + "---str:" + str);
		}

	}

	private static LocationManager locationManager;
	private static TelephonyManager telephonyManager;

	/**
	 * Reads info.authkey from the JSON text. For example, {"info":{"authkey":"k1"}} returns "k1".
	 * Malformed JSON or a missing key leaves the default "key is empty!".
	 */
	public static String parseJSONKey(String strJSON) {
		String strRet = "key is empty!";
		try {
			JSONObject jsonObj = new JSONObject(strJSON);
			strRet = jsonObj.getJSONObject("info").getString("authkey");

			Log.d("lawDebug", "-------parseJSONKey---key-----1-----" + strRet);
		} catch (JSONException e) {
			Log.d("lawDebug", "-------parseJSONKey---key-----2-----" + strRet);
			e.printStackTrace();
		}

		return strRet;
	}

	/**
	 * The cast requires sContext to be the HelloLua activity, otherwise it throws
	 * ClassCastException.
	 */
	public static void uMengEvent(final String tag) {
		Log.d("lawDebug", "-----uMengEvent---------->" + tag);
		MobclickAgent.onEvent((HelloLua) sContext, tag);
	}

	public static void uMengPlayTimeEvent(final String tag, final String msg) {
		Log.d("lawDebug", "-----uMengPlayTimeEvent---------->" + tag + "--dur-" + msg);
		// msg must be an integer string, since parseInt throws otherwise. For example, "120"
		// records event tag with value 120 and the attribute battleTime, then an "inBattle" event
		// labelled "120".
		int dur = Integer.parseInt(msg);
		Map<String, String> map = new HashMap<String, String>();
		map.put("battleTime", "battleTime");
		MobclickAgent.onEventValue((HelloLua) sContext, tag, map, dur);
		MobclickAgent.onEvent((HelloLua) sContext, "inBattle", msg);
	}

	public static void uMengBeginEvent(final String tag) {
		Log.d("lawDebug", "-----battle_begin---------->" + tag);
		MobclickAgent.onEvent((HelloLua) sContext, tag, "battle_begin");
	}

	public static void uMengEndEvent(final String tag) {
		Log.d("lawDebug", "-----battle_end---------->" + tag);
		MobclickAgent.onEvent((HelloLua) sContext, tag, "battle_end");
	}

	/**
	 * Uploads the local file at imgPath under the given key and token. Success is reported
	 * straight from the upload callback through nativeSelectPhotoCallBack, without queueEvent.
	 */
	public static void qcUploadPic(final String imgPath, final String key, String token) {

		Log.i("qcUploadPic", "path," + imgPath + ",fileid," + key + "," + "sign" + "," + token);
		qNiuphotoUploadMgr.put(imgPath, key, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject res) {

				Log.i("qiniu", key + ",\r\n ");
				Log.i("qiniu", info + ",\r\n ");
				Log.i("qiniu", ",\r\n " + res);

				if (info.isOK()) {

					try {
						// The stored key from the response gets a leading slash. For example,
						// "a.png" is sent as "/a.png". A failed upload is only logged and the
						// native side gets no call.
						String fkey = "/" + res.getString("key");
						Log.i("qiniu", "Upload Success" + fkey);

						SGAppUtils.nativeSelectPhotoCallBack(fkey);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {

					Log.i("qiniu", "Upload Fail" + info);
				}
			}
		}, new UploadOptions(null, null, false, new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				Log.i("qiniu upload progress", key + ": " + percent);

			}
		}, null));
	}
	public static void enterWebShop(String msg) {

		HelloLua.enterWebShop(msg);
	}
	/**
	 * Implemented in the engine's native library. Each method must keep its exact name and
	 * signature, because the native side binds to them by name.
	 */
	public static native void nativeNotificationToken(String token ,int when);
	public static native void nativeOnLoginResult(String name, String headIcon, String userId);

	public static native void nativeOnWeChatLoginResult(String WeChatCode);

	public static native void nativeOnWeChatLoginFail(int errCode);

	public static native void nativeOnWeChatShareResult(int errCode);

	public static native void nativeShareResult();

	public static native void nativeGetLocationResult(String location);
	public static native void nativeWebShopResult();
	public static native void nativeGetCoordinateCallBackResult(float longitude, float latitude);

	public static native void nativeSendRecordFileSuccessResult(String key, int len);

	public static native boolean nativeGetNotchScreen(boolean isNotchScreen);
	public static native void nativeDownRecordFileSuccessResult(String key);

	public static native void nativeCommandToLua(String type, String param);

	public static native void nativeSelectPhotoResult(String imgUrl);

	public static native void nativeSelectPhotoCallBack(String imgUrl);

	public static native void nativeOnQQShareResult(String isSuccess);

	public static native void nativeAlipayLoginCallBack(String msg);

	public static native void nativePayForProductResult(int success, String msg);

	public static native void nativeAlipayPayForProductCallBack(String msg, String extInfo);

	public static native void nativeScannerQRCodeCallback(boolean isSuccess, String qrCode);

	public static native boolean nativeKeyDown();

	// /*****************************************************************************************************************************
	// 广告接口使用
	// ******************************************************************************************************************************/

	public static boolean checkAliPayInstalled() {
		// Probes whether any installed app can open this URI scheme. If none can, it also sends
		// the aliPayNoInstalled message before returning false.
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		boolean installedAlipay = true;
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (intent.resolveActivity(sContext.getPackageManager()) != null) {
			installedAlipay = true;
		} else {
			installedAlipay = false;
		}
		if (!installedAlipay) {
			HelloLua.handleMessage(HelloLua.MsgType.aliPayNoInstalled);
		}
		return installedAlipay;
	}

	/**
	 * Reports the ads status from the server config, or 0 before init has created it.
	 */
	public static int getAdsServerConfig() {
		int status = 0;
		if (mVoCpServerConfig != null) {
			status = mVoCpServerConfig.getAds();
		}
		SGDebug.v("***getAdsServerConfig status: " + status + "***");
		return status;
	}

	/**
	 * Asks the ads proxy whether an ad for sceneName can be shown right now.
	 */
	public static boolean isAdsReady(String sceneName) {
		boolean isReady = AdsProxy.getInstance().isReady(sceneName);

		SGDebug.v("*** isAdsReady sceneName: " + sceneName + " is this Ads ready? " + isReady);
		return isReady;
	}

	/**
	 * Shows the ad for sceneName; its callback turns each ads proxy response code into one of the
	 * native ad methods.
	 */
	public static void showAdsWithScene(final String sceneName) {
		SGDebug.print_i("**** showAdsWithScene *** " + sceneName);
		AdsProxy.getInstance().showWithScene(sceneName, new ISGAdsCallback() {
			@Override
			public void onCallback(int responseCode, Bundle data) {
				// Missing bundle keys default to "", so the JSON always carries all three fields.
				final String adsSencesName = data.getString("adsSencesNameKey", "");
				final String adsType = data.getString("adsTypeKey", "");
				final String adsSdkType = data.getString("adsPlatformKey", "");
				KJSONObject json = KJSONObject.createJsonObject();
				json.put("sceneName", adsSencesName);
				json.put("adsType", adsType);
				json.put("callbackType", responseCode);
				// Every native ad call receives this JSON, not a bare scene name. For example,
				// {"sceneName":"main","adsType":"videos","callbackType":<code>}. Banner rewards
				// are excluded from the reward branch, and banner AD_SUCCESS is only logged.
				final String jsonpar = json.toString();
				// 观看完广告回调
				if (responseCode == AdsProxy.INCENTIVED && !"banners".equals(adsType)) {
					SGDebug.print_v("**** INCENTIVED mSGAdsCallback *** " + jsonpar);
					nativeAdCall(jsonpar);
					// Clicks are reported per platform value. Videos whose platform key is not
					// "39" report the click together with the reward. Those with "39" report it
					// only on AD_CLICKED below.
					if ("videos".equals(adsType) &&
							!"39".equals(adsSdkType)) {
						nativeAdClicked(jsonpar);
					}
				} else if (responseCode == AdsProxy.AD_SUCCESS && "banners".equals(adsType)) {
					SGDebug.print_v("**** AD_SUCCESS mSGAdsCallback *** " + jsonpar);
				} else if (responseCode == AdsProxy.AD_CLOSED) {
					SGDebug.print_v("**** AD_CLOSED mSGAdsCallback *** " + jsonpar);
					nativeAdCloseCall(jsonpar);
				} else if (responseCode == AdsProxy.AD_PREPARED) {
					SGDebug.print_v("**** AD_PREPARED mSGAdsCallback *** " + jsonpar);
					nativeAdLoaded(jsonpar);
				} else if (responseCode == AdsProxy.AD_FAILED) {
					SGDebug.print_v("**** AD_FAILED mSGAdsCallback *** " + jsonpar);
					nativeAdLoadingFail(jsonpar);
				} else if (responseCode == AdsProxy.AD_CLICKED) {
					// Only videos whose platform key is "39" produce a click report here; clicks
					// on other ad types are ignored.
					if ("videos".equals(adsType) &&
							"39".equals(adsSdkType)) {
						SGDebug.print_v("**** AD_CLICKED mSGAdsCallback *** " + jsonpar);
						nativeAdClicked(jsonpar);
					}
				}
			}
		});
	}

	/**
	 * Same response handling as the single-argument overload, but the ad is placed at the given
	 * position and size.
	 */
	public static void showAdsWithScene(final String sceneName, final int x, final int y, final int width,
			final int height) {
		SGDebug.print_i("**** showAdsWithScene *** " + sceneName);
		SGDebug.print_i(
				"**** showAdsWithScene *** "
						+ sceneName + "    position:x = "
						+ x + "\ty = "
						+ y + "\twith = "
						+ width + "\theight = "
						+ height);

		AdsProxy.getInstance().showWithScene(
				sceneName,
				x, y, width, height,
				new ISGAdsCallback() {
					@Override
					public void onCallback(int responseCode, Bundle data) {
						final String adsSencesName = data.getString("adsSencesNameKey", "");
						final String adsType = data.getString("adsTypeKey", "");
						final String adsSdkType = data.getString("adsPlatformKey", "");

						KJSONObject json = KJSONObject.createJsonObject();
						json.put("sceneName", adsSencesName);
						json.put("adsType", adsType);
						json.put("callbackType", responseCode);
						final String jsonpar = json.toString();

						// 观看完广告回调
						if (responseCode == AdsProxy.INCENTIVED && !"banners".equals(adsType)) {
							SGDebug.print_v("**** INCENTIVED mSGAdsCallback *** " + jsonpar);
							nativeAdCall(jsonpar);

							if ("videos".equals(adsType) &&
									!"39".equals(adsSdkType)) {
								nativeAdClicked(jsonpar);
							}
						} else if (responseCode == AdsProxy.AD_SUCCESS && "banners".equals(adsType)) {
							SGDebug.print_v("**** AD_SUCCESS mSGAdsCallback *** " + jsonpar);

						} else if (responseCode == AdsProxy.AD_CLOSED) {
							SGDebug.print_v("**** AD_CLOSED mSGAdsCallback *** " + jsonpar);
							nativeAdCloseCall(jsonpar);
						} else if (responseCode == AdsProxy.AD_PREPARED) {
							SGDebug.print_v("**** AD_PREPARED mSGAdsCallback *** " + jsonpar);
							nativeAdLoaded(jsonpar);
						} else if (responseCode == AdsProxy.AD_FAILED) {
							SGDebug.print_v("**** AD_FAILED mSGAdsCallback *** " + jsonpar);
							nativeAdLoadingFail(jsonpar);
						} else if (responseCode == AdsProxy.AD_CLICKED) {
							if ("videos".equals(adsType) &&
									"39".equals(adsSdkType)) {
								SGDebug.print_v("**** AD_CLICKED mSGAdsCallback *** " + jsonpar);
								nativeAdClicked(jsonpar);
							}
						}
					}
				});
	}

	/**
	 * Hides the ad shown for sceneName through the same proxy that showed it.
	 */
	public static void hideWithScene(final String sceneName) {
		SGDebug.print_i("**** hideWithScene *** " + sceneName);
		AdsProxy.getInstance().hideWithScene(sceneName);
	}

	public static void clickAdsWithScene(final String sceneName) {
		SGDebug.print_i("**** clickAdsWithScene *** " + sceneName);
		AdsProxy.getInstance().clickAd(sceneName);
	}

	/**
	 * The ID comes from DeviceUtil using the shared context, so init must have run.
	 */
	public static String getDeviceId() {
		SGDebug.d("user's deviceId = " + DeviceUtil.getDeviceId(sContext));
		return DeviceUtil.getDeviceId(sContext);
	}

	/**
	 * Despite the parameter name, each of these methods receives the JSON string built in the
	 * showAdsWithScene callbacks.
	 */
	public static native void nativeAdLoaded(String sceneName);

	public static native void nativeAdCall(String sceneName);

	public static native void nativeAdClicked(String sceneName);

	public static native void nativeAdCloseCall(String sceneName);

	public static native void nativeAdLoadingFail(String sceneName);

}
