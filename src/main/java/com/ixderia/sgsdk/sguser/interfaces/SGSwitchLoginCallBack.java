/*
 * Called when the float ball's switch button is pressed, before the login dialog reopens.
 */
package com.ixderia.sgsdk.sguser.interfaces;

public interface SGSwitchLoginCallBack {

	void switchLogin();
}
