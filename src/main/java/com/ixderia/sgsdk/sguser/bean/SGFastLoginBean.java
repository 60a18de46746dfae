/*
 * Keeps the current SG account's login flag and nickname in static fields shared by the whole
 * process; SGSDKManager sets both on login and clears the flag on an account switch.
 */
package com.ixderia.sgsdk.sguser.bean;

/**
 * The SG account logged in now: whether a login succeeded and the name it goes by.
 */
public class SGFastLoginBean {

	private static boolean isLoginSuccess = false;
	private static String nickName = "";

	public static boolean getIsLoginSuccess() {
		return isLoginSuccess;
	}

	public static void setIsLoginSuccess(boolean loginSuccess) {
		isLoginSuccess = loginSuccess;
	}

	public static String getNickName() {
		return nickName;
	}

	public static void setNickName(String name) {
		nickName = name;
	}
}
