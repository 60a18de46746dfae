/*
 * Called on exit with a map of custom parameters.
 */
package com.soul.sdk.plugin.user;

import java.util.Map;

public interface IExitListener {

	void onExit(Map<String, String> customParams);
}
