// Stands in for the old WeChat SDK's API factory (com.tencent.mm.sdk.openapi.WXAPIFactory): a billing stand-in, WeChat is not installed unless a test says so.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private static boolean installed;

	/** Whether this phone has a WeChat that can pay (false until set). */
	public static void setWXAppInstalled(boolean value) {
		installed = value;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(appId);
	}

	/** The API handed out: keeps the registered app id and the last request sent. */
	public static class Api implements IWXAPI {
		public String appId;
		public BaseReq sentReq;

		Api(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean isWXAppInstalled() {
			return installed;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return installed;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return installed;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			sentReq = req;
			return installed;
		}
	}
}
