/*
 * Builds order-server URLs by appending a path and two query values to the server base, which it
 * reads through SGProxy's activity, so SGProxy.init must have run.
 */
package com.soul.sdk.game.order;

import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.soul.sdk.SGProxy;

/**
 * The order server's URLs, on the game server of the setting SG_SERVER_URL; the nickname and
 * the pay type say whose orders they are.
 */
public class OrderEventUtils {

	/**
	 * Empty until setPayType is called, and shared by every URL built after that.
	 */
	private static String payType = "";

	public static void setPayType(String type) {
		payType = type;
	}

	/**
	 * Where the order events (placed, paid, failed, cancelled) are posted.
	 */
	public static String getOrderUrl(String urlNickname) {
		return url("sg/order/event", urlNickname);
	}

	/**
	 * Where the pay server reports a finished payment.
	 */
	public static String getPayCallbackUrl(String urlNickname) {
		return url("sg/order/notify", urlNickname);
	}

	private static String url(String path, String urlNickname) {
		// Values are appended unencoded: with nickname "n" and pay type "p", getOrderUrl gives the
		// base + "sg/order/event?nickname=n&payType=p".
		return DeviceUtil.getServerUrl(SGProxy.getInstance().getActivity()) + path + "?nickname=" + urlNickname + "&payType=" + payType;
	}
}
