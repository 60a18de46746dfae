/*
 * Holds server-side switches for popups, ads and shop features, read from the SDK's config JSON.
 * The constructor registers a callback with SGProxy and then loads whatever config the proxy
 * already holds. Later non-null payloads arriving through the callback are merged over the current
 * values. Both paths go through setData, and the getters expose the latest merged values.
 */
package com.ixderia.slithersg.redpack.vo;

import com.soul.sdk.SGProxy;
import com.soul.sdk.common.CpServerConfigRequestCallback;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.json.KJSONObject;

public class VoCpServerConfig {

	/**
	 * Starts at 3 and changes only when a payload carries an nButton key; every field below
	 * follows the same keep-current-value rule.
	 */
	private int nButton = 3;
	private boolean nWord = false; // 字体
	private boolean nPlayPop = false;
	private boolean nStartPop = false; // 引导
	private boolean nSuccessPop = false; // 成功弹窗
	private boolean nFailPop = false; // 失败弹窗
	private boolean nGoldPop = false; // 金币弹窗
	private boolean nGamePop = false; // nGamePop弹窗
	private boolean nEnergyPop = false; // 体力弹窗
	private boolean nPword = false; // pword
	private boolean nDiaPop = false; // 钻石弹窗
	private boolean nRoleGiftPop = false; // 解锁角色送钻石弹窗

	/**
	 * Read as an int rather than a boolean, so it can carry more than two states; it defaults to
	 * 0.
	 */
	private int ads = 0; // ads全屏广告
	private boolean isShowGZH = false; // 是否展示公众号
	private boolean isDiscountShop = false; // 打折商品
	private boolean isPromotion = false; // 商城促销开关
	private boolean isChannelPop = false; // 是否展示渠道弹窗
	private boolean isOpenMiguMonthGift = false; // 是否开启咪咕月礼赠送
	private boolean isShowWXApplet = false; // 是否开启微信小程序按钮

	/**
	 * Set from the is_snow_pay_open key, not from a key named after video; see setData.
	 */
	private boolean isPushVideo = false; // 是否播放宣传视频

	public VoCpServerConfig() {
		// The callback is registered before the initial read, so an update the proxy delivers
		// after this point still reaches setData.
		SGProxy.getInstance().setCpServerConfigRequestCallback(mCpServerConfigRequestCallback);

		// This may be null when the proxy holds no config yet; setData then leaves every default
		// untouched.
		KJSONObject pDataJson = SGProxy.getInstance().getCpServerConfigJSON();
		SGDebug.v(self, "VoCpServerConfig()构造函数 pDataJson >>> " + pDataJson);
		setData(pDataJson);
	}

	/**
	 * Runs after construction, when self is already assigned; a null payload is dropped, so
	 * current values are kept.
	 */
	private CpServerConfigRequestCallback mCpServerConfigRequestCallback = new CpServerConfigRequestCallback() {

		@Override
		public void onCallback(KJSONObject pDataJson) {
			SGDebug.i(self, "CpServerConfigRequestCallback >>> " + pDataJson);
			if (pDataJson != null) {
				self.setData(pDataJson);
			}
		}

	};
	
	/**
	 * Field initializers run before the constructor body, so self is set by the time the
	 * constructor registers the callback or calls setData.
	 */
	private VoCpServerConfig self = this;

	/**
	 * Merges a payload into the current state. Each opt call falls back to the field's present
	 * value, so a key missing from the payload keeps the default or the value an earlier payload
	 * set. For example, a payload holding only "nButton":5 changes nButton from 3 to 5 and leaves
	 * the rest as they were.
	 */
	private void setData(KJSONObject pDataJson) {

		if (pDataJson != null) {
			try {
				nButton = pDataJson.optInt("nButton", nButton);
				nWord = pDataJson.optBoolean("nWord", nWord);
				nPlayPop = pDataJson.optBoolean("nPlayPop", nPlayPop);
				nStartPop = pDataJson.optBoolean("nStartPop", nStartPop);
				nSuccessPop = pDataJson.optBoolean("nSuccessPop", nSuccessPop);
				nFailPop = pDataJson.optBoolean("nFailPop", nFailPop);
				nGoldPop = pDataJson.optBoolean("nGoldPop", nGoldPop);
				nGamePop = pDataJson.optBoolean("nGamePop", nGamePop);
				nEnergyPop = pDataJson.optBoolean("nEnergyPop", nEnergyPop);
				nPword = pDataJson.optBoolean("nPword", nPword);
				nDiaPop = pDataJson.optBoolean("nDiaPop", nDiaPop);
				nRoleGiftPop = pDataJson.optBoolean("nRoleGiftPop", nRoleGiftPop);

				ads = pDataJson.optInt("ads", ads);
				isChannelPop = pDataJson.optBoolean("is_channel_pop", isChannelPop);
				// These flags arrive as ints, and only the value 1 counts. A 0, any other number
				// or a missing key leaves the flag as it was, so across payloads these flags can
				// go from false to true but never back.
				if (pDataJson.optInt("is_show_gzh", 0) == 1) {
					isShowGZH = true;
				}
				if (pDataJson.optInt("is_discount_shop", 0) == 1) {
					isDiscountShop = true;
				}
				if (pDataJson.optInt("is_promotion", 0) == 1) {
					isPromotion = true;
				}
				if (pDataJson.optInt("is_migu_month_gift", 0) == 1) {
					isOpenMiguMonthGift = true;
				}
				if (pDataJson.optInt("is_xcx_switch", 0) == 1) {
					isShowWXApplet = true;
				}
				if(pDataJson.optInt("is_snow_pay_open", 0) == 1) {
					isPushVideo = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public int getnButton() {
		return nButton;
	}

	public boolean isnWord() {
		return nWord;
	}

	public boolean isnPlayPop() {
		return nPlayPop;
	}

	public boolean isnStartPop() {
		return nStartPop;
	}

	public boolean isnSuccessPop() {
		return nSuccessPop;
	}

	public boolean isnFailPop() {
		return nFailPop;
	}

	public boolean isnGoldPop() {
		return nGoldPop;
	}

	public boolean isnGamePop() {
		return nGamePop;
	}

	public boolean isnEnergyPop() {
		return nEnergyPop;
	}

	public boolean isnPword() {
		return nPword;
	}

	public boolean isnDiaPop() {
		return nDiaPop;
	}

	public boolean isnRoleGiftPop() {
		return nRoleGiftPop;
	}

	public int getAds() {
		return ads;
	}

	public boolean isShowGZH() {
		return isShowGZH;
	}

	public boolean isDiscountShop() {
		return isDiscountShop;
	}

	public boolean isPromotion() {
		return isPromotion;
	}

	public boolean isChannelPop() {
		return isChannelPop;
	}

	public boolean isOpenMiguMonthGift() {
		return isOpenMiguMonthGift;
	}

	public boolean isShowWXApplet() {
		return isShowWXApplet;
	}

	public boolean isPushVideo() {
		return isPushVideo;
	}

}
