/*
 * Receives the CP server config each time its request succeeds.
 */
package com.soul.sdk.common;

import com.soul.sdk.utils.json.KJSONObject;

public interface CpServerConfigRequestCallback {

	void onCallback(KJSONObject pDataJson);
}
