/*
 * Turns WeChat pay answers into a PayUtil result, using the goods and price PayUtil holds.
 */
package com.ixderia.slithersg.alipay.wxapi;

import com.privivex.third.util.PayUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Activity the WeChat SDK opens to hand back a pay result. It ends the pay in PayUtil, and
 * WXEntryActivity handles the intent and finishes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// ERR_OK maps to PAY_OK and ERR_USER_CANCEL to PAY_CANCEL; any other code maps to
			// PAY_FAILED.
			int result = resp.errCode == BaseResp.ErrCode.ERR_OK ? PayUtil.PAY_OK
					: resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? PayUtil.PAY_CANCEL : PayUtil.PAY_FAILED;
			PayUtil.PayResult(result, PayUtil.getGoods(), PayUtil.getPrice());
		}
		// Runs for every answer type, so non-pay answers still get the parent's handling.
		super.onResp(resp);
	}
}
