/*
 * Registers itself with SGAdsProxy in onCreate and then uses lifecycle callbacks to track which
 * activity the plug-ins should use. That is the activity most recently created or resumed, and it
 * is cleared when that same activity is destroyed.
 */
package sdk.ggs.proxy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands itself to SGAdsProxy and keeps it told of the current activity, from the launcher on.
 */
public class SGAdsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// This runs before any activity exists, so getAdsConfig and reportAnalyse already have an
		// application to read from.
		SGAdsProxy.getInstance().setApplication(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				SGAdsProxy.getInstance().setActivity(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				SGAdsProxy.getInstance().setActivity(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// The activity is cleared only if the destroyed one is still the current one.
				// Destroying an older activity after a newer one has resumed leaves the newer one
				// in place.
				if (SGAdsProxy.getInstance().getActivity() == activity) {
					SGAdsProxy.getInstance().setActivity(null);
				}
			}
		});
	}
}
