/*
 * A process-wide singleton that the application and its activity callbacks feed and that plug-ins
 * query. On first use it parses sg_ads_config.json from the assets, it looks up ids under the
 * config's "params" object, and it forwards analytics events with an optional scene name.
 * setApplication must run before getAdsConfig or reportAnalyse, since both read from the
 * application.
 */
package sdk.ggs.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.soul.sdk.utils.StreamUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.s.AnalyseConstant;

/**
 * What the ad plug-ins share: the ads config shipped with the app, the application, the current
 * activity and analytics.
 */
public class SGAdsProxy {

	public static final String CONFIG_FILE = "sg_ads_config.json";

	private static SGAdsProxy instance;

	private Application application;
	private Activity activity;
	private JSONObject config;

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized SGAdsProxy getInstance() {
		if (instance == null) {
			instance = new SGAdsProxy();
		}
		return instance;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public Context getAdsApplicationContext() {
		return application;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * The config, read once from the assets; an unreadable file gives an empty config.
	 */
	public synchronized JSONObject getAdsConfig() {
		if (config == null) {
			try {
				// If application is still null, the resulting NullPointerException is caught here
				// too, and the empty config is then cached for the rest of the process.
				config = new JSONObject(StreamUtils.readString(application.getAssets().open(CONFIG_FILE)));
			} catch (Exception e) {
				SGLog.e(AnalyseConstant.SGADSLOGTAG, "SGAdsProxy::getAdsConfig() " + e);
				config = new JSONObject();
			}
		}
		return config;
	}

	/**
	 * An id from the config's "params", or null when absent.
	 */
	public String getString(String key) {
		JSONObject params = getAdsConfig().optJSONObject("params");
		// has() separates a missing key, which gives null, from one that is present. A present
		// non-string value comes back in string form, for example the number 123 as "123".
		if (params == null || !params.has(key)) {
			return null;
		}
		return params.optString(key);
	}

	public void reportAnalyse(String event, String umengEvent, String data, Map<String, String> eventValue) {
		// The map is copied so the caller's map is not changed when the scene name is added; a
		// null eventValue throws here.
		Map<String, String> map = new HashMap<String, String>(eventValue);
		if (data != null) {
			// A null data sends the event without a scene entry.
			map.put(AnalyseConstant.SENCES_NAME, data);
		}
		SGLog.i(AnalyseConstant.SGADSLOGTAG, "reportAnalyse " + event + " " + map);
		// Only umengEvent is sent to MobclickAgent; event appears only in the log line above.
		MobclickAgent.onEvent(application, umengEvent, map);
	}
}
