/*
 * Builds the pay-order URLs by appending fixed paths to the SG_SERVER_URL setting, read through
 * ResTool's context on every call.
 */
package com.privivex.third.pay;

import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.privivex.third.util.ResTool;

/**
 * The pay server's URLs, under the setting SG_SERVER_URL.
 */
public class SoulPay {

	// 微信下单
	public static String getWXPAYurl() {
		return DeviceUtil.getServerUrl(ResTool.getContext()) + "pay/wx/order";
	}

	// 支付宝下单
	public static String getALIPAYurl() {
		return DeviceUtil.getServerUrl(ResTool.getContext()) + "pay/alipay/order";
	}
}
