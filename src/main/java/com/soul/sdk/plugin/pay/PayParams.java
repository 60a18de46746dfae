/*
 * A mutable bean passed along the pay flow. Its setters take the product fields,
 * OrderEventMrg.packPayParams sets the user and the SDK order id, and packPayEventData reads them
 * back into form fields.
 */
package com.soul.sdk.plugin.pay;

import android.os.Bundle;

/**
 * One payment: what the game buys (product id, name, description, price in fen, server, extra
 * info such as "limitPayType") and what the SDK adds (user, order ids, notify URL).
 */
public class PayParams {

	/**
	 * Every string starts empty rather than null; a getter returns null only after a setter was
	 * given null, and packPayEventData maps that back to "".
	 */
	private String productId = "";
	private String productName = "";
	private String productDesc = "";
	/**
	 * Kept as text, with no arithmetic or checks on it here.
	 */
	private String price = "";
	private String serverName = "";
	private String userId = "";
	/**
	 * packPayParams sets this to the app key, the current milliseconds and four digits.
	 */
	private String sdkOrderId = "";
	/**
	 * Separate from sdkOrderId, and nothing here links the two.
	 */
	private String appOrderId = "";
	private String payNotifyUrl = "";
	/**
	 * Null until setExtraInfo is called, and getExtraInfo returns null until then.
	 */
	private Bundle extraInfo;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getServerName() {
		return serverName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSdkOrderId() {
		return sdkOrderId;
	}

	public void setSdkOrderId(String sdkOrderId) {
		this.sdkOrderId = sdkOrderId;
	}

	public String getAppOrderId() {
		return appOrderId;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
