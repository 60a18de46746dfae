/*
 * Receives the WeChat SDK's callback intents and turns login and share results into toasts and
 * calls on SGAppUtils, then closes itself after each response. SGConstants.wxApi must be set up
 * before this activity starts. Both onCreate and onNewIntent hand the intent straight to it, and
 * it calls back into onResp.
 */
package com.ixderia.slithersg.alipay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixderia.slithersg.redpack.SGConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.exten.SGAppUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SGConstants.wxApi.handleIntent(getIntent(), this);
	}


	@Override
	public void onReq(BaseReq req) {}
	
	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "拒绝授权", Toast.LENGTH_SHORT).show();
				SGAppUtils.getOnWeChatLoginFail(resp.errCode);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
				SGAppUtils.getOnWeChatLoginFail(resp.errCode);
				break;
			case BaseResp.ErrCode.ERR_OK:
				// On success the response is a SendAuth.Resp, and its code is the only value
				// passed on for login.
				String code = ((SendAuth.Resp)resp).code;
				SGAppUtils.getOnWeChatLoginResult(code);
				break;
			default:
				Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
				SGAppUtils.getOnWeChatLoginFail(resp.errCode);
				break;
			}

		}else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					Toast.makeText(this, "拒绝分享", Toast.LENGTH_SHORT).show();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
					break;
				case BaseResp.ErrCode.ERR_OK:
					SGAppUtils.getOnWeChatShareResult(resp.errCode);
					break;
				default:
					Toast.makeText(this, "分享失败"+resp.errCode, Toast.LENGTH_SHORT).show();
					break;
			}
		}
		// Runs for every response type, including types neither branch handles, so the activity
		// closes after any response.
		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent instead of the one the
		// activity was created with.
		setIntent(intent);
		SGConstants.wxApi.handleIntent(intent, this);
	}
}
