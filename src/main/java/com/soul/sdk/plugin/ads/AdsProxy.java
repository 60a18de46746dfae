/*
 * A lazily created singleton sits between the game and the ad plug-ins. init loads the scene and
 * plug-in tables from SGAdsProxy's config and forgets earlier plug-ins. Every later call names a
 * scene, which resolves to a key made of the scene's type and platform. The first call for a key
 * loads the plug-in class named for that key by reflection and pairs it with one PluginListener.
 * Scenes sharing a key share that plug-in and listener, so showing one scene redirects the
 * listener's events to that scene's callback and name.
 */
package com.soul.sdk.plugin.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixderia.sgsdkproject.sgtool.SGLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

/**
 * Shows ads by scene. The config (see SGAdsProxy) maps each scene to an ad type and a network; the
 * plug-in for "type_network" is created when a scene first needs it, and its events go to the
 * callback of the scene last shown with it.
 */
public class AdsProxy {

	/**
	 * Codes passed to ISGAdsCallback; exposure is sent as AD_SUCCESS.
	 */
	public static final int INCENTIVED = 1;
	public static final int AD_FAILED = 2;
	public static final int AD_SUCCESS = 3;
	public static final int AD_CLICKED = 4;
	public static final int AD_CLOSED = 5;
	public static final int AD_PREPARED = 6;

	private static AdsProxy instance;

	private Activity activity;

	/**
	 * Scene name to an object with "type" and "platform"; empty until init.
	 */
	private JSONObject scenes = new JSONObject();
	/**
	 * Plug-in key to the class name that is instantiated for it.
	 */
	private JSONObject pluginClasses = new JSONObject();
	/**
	 * Both maps are filled together under the same key, so a cached plug-in always has its
	 * listener.
	 */
	private final Map<String, SGAdsPluginAdapter> plugins = new HashMap<String, SGAdsPluginAdapter>();
	private final Map<String, PluginListener> listeners = new HashMap<String, PluginListener>();

	/**
	 * Synchronized so that concurrent first calls still create just one instance.
	 */
	public static synchronized AdsProxy getInstance() {
		if (instance == null) {
			instance = new AdsProxy();
		}
		return instance;
	}

	/**
	 * Reads the config; plug-ins made for an earlier activity are dropped. Shows, hides and clicks
	 * run on this activity's UI thread, as the engine calls from its own thread.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		JSONObject config = SGAdsProxy.getInstance().getAdsConfig();
		// A missing section falls back to an empty object, so every scene then counts as unknown
		// instead of causing a null dereference.
		scenes = config.optJSONObject("scenes") != null ? config.optJSONObject("scenes") : new JSONObject();
		pluginClasses = config.optJSONObject("plugins") != null ? config.optJSONObject("plugins") : new JSONObject();
		// Clearing makes the next use of each key create and initialise a fresh plug-in.
		plugins.clear();
		listeners.clear();
	}

	/**
	 * Unlike show, this runs on the caller's thread and can create and initialise the plug-in
	 * there on first use.
	 */
	public boolean isReady(String sceneName) {
		SGAdsPluginAdapter plugin = getPlugin(sceneName);
		return plugin != null && plugin.isAdsPrepared();
	}

	public void showWithScene(String sceneName, ISGAdsCallback callback) {
		// The zeros are ignored, because atPosition false selects the plain showAds.
		show(sceneName, false, 0, 0, 0, 0, callback);
	}

	public void showWithScene(String sceneName, int x, int y, int width, int height, ISGAdsCallback callback) {
		show(sceneName, true, x, y, width, height, callback);
	}

	private void show(final String sceneName, final boolean atPosition, final int x, final int y, final int width, final int height,
			final ISGAdsCallback callback) {
		// Before init, activity is null and this throws.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// For an unknown scene or a missing class nothing is shown and no callback is
				// told.
				SGAdsPluginAdapter plugin = startShow(sceneName, callback);
				if (plugin == null) {
					return;
				}
				if (atPosition) {
					plugin.showAds(x, y, width, height);
				} else {
					plugin.showAds();
				}
				// A plug-in naming a splash class also gets that activity started with jumpGame
				// false. JinRiTouTiaoSplashActivity reads false as: finish without starting the
				// game activity.
				if (plugin.getSplashClass() != null) {
					startSplash(plugin);
				}
			}
		});
	}

	public void hideWithScene(final String sceneName) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SGAdsPluginAdapter plugin = getPlugin(sceneName);
				if (plugin != null) {
					plugin.hideAds();
				}
			}
		});
	}

	public void clickAd(final String sceneName) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SGAdsPluginAdapter plugin = getPlugin(sceneName);
				if (plugin != null) {
					plugin.clickAd();
				}
			}
		});
	}

	private SGAdsPluginAdapter startShow(String sceneName, ISGAdsCallback callback) {
		SGAdsPluginAdapter plugin = getPlugin(sceneName);
		if (plugin != null) {
			// getPlugin has just ensured a listener is cached under this key, so the lookup is not
			// null here.
			PluginListener listener = listeners.get(pluginKey(sceneName));
			// Retargets the shared listener, so events still pending from an earlier scene on this
			// key now reach this scene's callback.
			listener.sceneName = sceneName;
			listener.callback = callback;
			// The scene name is attached to the plug-in's analytics data before each show.
			plugin.putAnalyseData(AnalyseConstant.SENCES_NAME, sceneName);
		}
		return plugin;
	}

	private void startSplash(SGAdsPluginAdapter plugin) {
		try {
			// The class name comes from the plug-in, and a missing class is only logged.
			Intent intent = new Intent(activity, Class.forName(plugin.getSplashClass()));
			intent.putExtra("jumpGame", false);
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "AdsProxy::startSplash() " + e);
		}
	}

	private String pluginKey(String sceneName) {
		// A null name, or a name with no scene object, yields null, which getPlugin treats as
		// unknown.
		JSONObject scene = sceneName == null ? null : scenes.optJSONObject(sceneName);
		if (scene == null) {
			return null;
		}
		// Missing fields become empty strings: type "splash" with no platform gives the key
		// "splash_".
		return scene.optString("type") + "_" + scene.optString("platform");
	}

	/**
	 * The scene's plug-in, created and initialised on first use; null for an unknown scene or class.
	 */
	private SGAdsPluginAdapter getPlugin(String sceneName) {
		String key = pluginKey(sceneName);
		if (key == null) {
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "AdsProxy: unknown scene " + sceneName);
			return null;
		}
		SGAdsPluginAdapter plugin = plugins.get(key);
		if (plugin == null) {
			try {
				// optString gives "" for a key absent from plugins, so Class.forName fails into
				// the catch; a class that is not an SGAdsPluginAdapter fails the cast there too.
				plugin = (SGAdsPluginAdapter) Class.forName(pluginClasses.optString(key)).newInstance();
			} catch (Exception e) {
				SGLog.e(AnalyseConstant.SGADSLOGTAG, "AdsProxy: no plug-in for " + key + ": " + e);
				return null;
			}
			// scene is not null here, because pluginKey already found it.
			JSONObject scene = scenes.optJSONObject(sceneName);
			PluginListener listener = new PluginListener(scene.optString("type"), scene.optString("platform"));
			// Cached before the init calls, so if they throw the plug-in still stays cached.
			plugins.put(key, plugin);
			listeners.put(key, listener);
			// Both init steps get the same listener, the application step first.
			plugin.initPluginInApplication(listener);
			plugin.initPluginInActivity(listener);
		}
		return plugin;
	}

	/**
	 * One per plug-in key: type and platform are fixed, while sceneName and callback follow the
	 * latest show.
	 */
	private static class PluginListener implements SGAdsListener {
		final String adsType;
		final String platform;
		String sceneName;
		ISGAdsCallback callback;

		PluginListener(String adsType, String platform) {
			this.adsType = adsType;
			this.platform = platform;
		}

		private void send(int code) {
			// Events arriving before the first show have no callback and are dropped.
			if (callback == null) {
				return;
			}
			Bundle data = new Bundle();
			data.putString("adsSencesNameKey", sceneName);
			data.putString("adsTypeKey", adsType);
			data.putString("adsPlatformKey", platform);
			callback.onCallback(code, data);
		}

		@Override
		public void onPrepared() {
			send(AD_PREPARED);
		}

		@Override
		public void onPreparedFailed(int code) {
			// The plug-in's failure code is not passed on, so the game only sees AD_FAILED.
			send(AD_FAILED);
		}

		@Override
		public void onExposure() {
			send(AD_SUCCESS);
		}

		@Override
		public void onClicked() {
			send(AD_CLICKED);
		}

		@Override
		public void onClosed() {
			send(AD_CLOSED);
		}

		@Override
		public void onIncentived() {
			send(INCENTIVED);
		}
	}
}
