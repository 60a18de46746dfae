/*
 * Reports a payment's result with a code, a message and its PayParams.
 */
package com.soul.sdk.plugin.pay;

public interface IPayCallBack {

	void onSuccess(int code, String msg, PayParams params);

	void onFail(int code, String msg, PayParams params);
}
