/*
 * Wraps the SDK parameter JSON given at construction and answers string lookups from it, caching
 * the nested payData object once for the pay lookups. When the object or key is missing, content
 * and name lookups return an empty string, and pay-code and price lookups return "0".
 */
package com.ixderia.slithersg.redpack.vo;

import com.soul.sdk.utils.json.KJSONObject;

public class VoPayData {

	private KJSONObject mSdkParamesJSON;
	private KJSONObject mPayDataJSON;

	/**
	 * A null argument leaves both fields null, and every getter then returns its fallback value.
	 */
	public VoPayData(KJSONObject pSdkParamesJSON) {
		mSdkParamesJSON = pSdkParamesJSON;
		if (pSdkParamesJSON != null) {
			mPayDataJSON = pSdkParamesJSON.getJSONObject("payData");
		}
	}

	public String getContent(String pKey) {
		String vStr = "";
		if (mSdkParamesJSON != null) {
			vStr = mSdkParamesJSON.optString(pKey, "");
		}
		return vStr;
	}

	/**
	 * This is a two-level lookup: getContent("a", "b") reads key b inside the object stored under
	 * key a, and returns "" if either level is absent.
	 */
	public String getContent(String pPlatformKey, String pKey) {
		String vStr = "";
		if (mSdkParamesJSON != null) {
			KJSONObject vPlatformJSONObject = mSdkParamesJSON.getJSONObject(pPlatformKey);
			if (vPlatformJSONObject != null) {
				vStr = vPlatformJSONObject.optString(pKey, "");
			}
		}
		return vStr;
	}
	
	public String getUrlNickname(){
		String vStr = "";
		if(mSdkParamesJSON !=null){
			// Unlike the other getters, this passes no explicit fallback, so a missing key yields
			// optString's own default.
			vStr=mSdkParamesJSON.optString("urlNickname");
		}
		return vStr;
	}

	/**
	 * Looks up payData.<pPayType>.<productId>.paycode. Returns "0" if any level is absent.
	 */
	public String getPayCode(String pPayType, String productId) {
		String paycode = "0";
		if (mPayDataJSON != null) {
			KJSONObject vPayJSONObject = mPayDataJSON.getJSONObject(pPayType);
			if (vPayJSONObject != null) {
				KJSONObject payJSON = vPayJSONObject.getJSONObject(productId);
				if (payJSON != null) {
					paycode = payJSON.getString("paycode", "0");
				}
			}
		}
		return paycode;
	}

	/**
	 * Reads payData.<productId>.name directly, one level shallower than getPayCode, which nests
	 * under a pay type first.
	 */
	public String getPayProductName(String productId) {
		String vPayProductName = "";
		if (mPayDataJSON != null) {
			KJSONObject vPayJSONObject = mPayDataJSON.getJSONObject(productId);
			if (vPayJSONObject != null) {
				vPayProductName = vPayJSONObject.getString("name", "");
			}
		}
		return vPayProductName;
	}

	/**
	 * The price is returned as the stored string, not parsed; it is "0" when the product or its
	 * price key is absent.
	 */
	public String getPayPrice(String productId) {
		String vPayPrice = "0";
		if (mPayDataJSON != null) {
			KJSONObject vPayJSONObject = mPayDataJSON.getJSONObject(productId);
			if (vPayJSONObject != null) {
				vPayPrice = vPayJSONObject.getString("price", "0");
			}
		}
		return vPayPrice;
	}

}
