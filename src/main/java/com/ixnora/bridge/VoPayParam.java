/*
 * Wraps the SDK configuration JSON and reads top-level settings, plus per-product entries under
 * "payData" keyed by product id or goods type. Each getter walks the nested objects and returns a
 * default ("" or "0") as soon as a level is missing.
 */
package com.ixnora.bridge;

import com.soul.sdk.utils.json.KJSONObject;

public class VoPayParam {

	private KJSONObject mSdkParamesJSON, mPayDataJSON;

	public VoPayParam(KJSONObject sdkParamesJSON) {
		mSdkParamesJSON = sdkParamesJSON;
		if(mSdkParamesJSON != null){
			// Extracted once. Stays null when the configuration or "payData" is missing, and every
			// pay getter then returns its default.
			mPayDataJSON = mSdkParamesJSON.getJSONObject("payData");
		}
	}

	/**
	 * 静态参数获取，如AppId等配置参数
	 * @param key
	 * @return
	 */
	public String getContent(String key) {
		String itemContent = "";
		if(mSdkParamesJSON != null){
			itemContent =  mSdkParamesJSON.optString(key,"");
		}
		return itemContent;
	}

	public String getContent(String contentKey, String key) {
		String itemContent = "";
		if (mSdkParamesJSON != null) {
			KJSONObject contentItem = mSdkParamesJSON.getJSONObject(contentKey);
			if(contentItem != null){
				itemContent = contentItem.optString(key,"");
			}
		}
		return itemContent;
	}

	public  String getUrlNickname() {
		String itemContent = "";
		if(mSdkParamesJSON != null){
			// Unlike getContent, no explicit default is passed to optString here.
			itemContent = mSdkParamesJSON.optString("urlNickname");
		}
		return itemContent;
	}

	/**
	 * cp配置的计费点数据
	 * @param goodsType
	 * @param payChannel
	 * @return
	 */
	public String getPayCode(String goodsType, String payChannel) {
		// Path is payData → goodsType → payChannel → "paycode". Any missing level yields "0".
		String itemContent = "0";
		if(mPayDataJSON != null){
			KJSONObject contentItem = mPayDataJSON.getJSONObject(goodsType);
			if(contentItem != null){
				KJSONObject payChannelItem = contentItem.getJSONObject(payChannel);
				if(payChannelItem != null){
					itemContent = payChannelItem.getString("paycode", "0");
				}
			}
		}
		return itemContent;
	}

	/**
	 * cp配置的商品名称
	 * @param goodsType
	 * @return
	 */
	public String getPayProductName(String goodsType){
		String itemContent = "";
		if(mPayDataJSON != null){
			KJSONObject contentItem = mPayDataJSON.getJSONObject(goodsType);
			if(contentItem != null){
				itemContent = contentItem.getString("name", "");
			}
		}
		return itemContent;
	}

	/**
	 * cp配置的商品价格
	 * @param goodsType
	 * @return
	 */
	public String getPayPrice(String goodsType){
		// Defaults to "0", so pay cannot tell a missing price from a zero price.
		String itemContent = "0";
		if(mPayDataJSON != null){
			KJSONObject contentItem = mPayDataJSON.getJSONObject(goodsType);
			if(contentItem != null){
				itemContent = contentItem.getString("price", "0");
			}
		}
		return itemContent;
	}

}
