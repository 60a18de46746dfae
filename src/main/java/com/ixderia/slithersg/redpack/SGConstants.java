/*
 * Holds the WeChat API handle shared between the game activity and WeChat's callback activities.
 */
package com.ixderia.slithersg.redpack;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class SGConstants {

	/** The WeChat API HelloLua registers; WXEntryActivity hands WeChat's answers to it. */
	public static IWXAPI wxApi;
}
