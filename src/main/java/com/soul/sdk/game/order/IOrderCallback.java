/*
 * Told whether the order server accepted a posted pay event.
 */
package com.soul.sdk.game.order;

public interface IOrderCallback {

	void onCallback(boolean success);
}
