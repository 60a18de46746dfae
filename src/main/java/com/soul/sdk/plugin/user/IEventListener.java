/*
 * Told when SGProxy forwards a request to show the switch-login dialog.
 */
package com.soul.sdk.plugin.user;

public interface IEventListener {

	void onShowSwitchLoginDialog();
}
