// Stand-in for the GDT ad SDK's AdError: an error code and message.
package com.qq.e.comm.util;

public class AdError {
	private final int errorCode;
	private final String errorMsg;

	public AdError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/** The error for an empty or "0" app or placement id, null when both are set. */
	public static AdError checkIds(String appId, String posId) {
		if (appId == null || appId.isEmpty() || "0".equals(appId) || posId == null || posId.isEmpty() || "0".equals(posId)) {
			return new AdError(4003, "invalid appId or posId");
		}
		return null;
	}
}
