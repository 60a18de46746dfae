/*
 * Receives the outcome of an SG login, whether from visitor login or from the account dialog.
 */
package com.ixderia.sgsdk.sguser.interfaces;

public interface SGLoginCallBack {

	void loginSuccess(String userId, String token);

	void loginFail(int status, String msg);
}
