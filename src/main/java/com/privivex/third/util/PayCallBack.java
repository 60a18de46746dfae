/*
 * Three payment outcomes, each reported with the goods, price, game order and a result code.
 */
package com.privivex.third.util;

public interface PayCallBack {

	void PayOk(String goods, String price, String gameOrder, int result);

	void PayFailed(String goods, String price, String gameOrder, int result);

	void PayCancel(String goods, String price, String gameOrder, int result);
}
