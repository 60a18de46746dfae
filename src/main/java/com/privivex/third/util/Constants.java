/*
 * Two shared, mutable static strings, both empty until other code assigns them.
 */
package com.privivex.third.util;

public class Constants {

	// 应用的appkey，initPay时设置
	public static String APPKEY = "";

	// 微信appid，以服务器下发为准
	public static String APP_ID = "";
}
