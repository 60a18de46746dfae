/*
 * Drives PayUtil.pay through each pay type in a Robolectric game and checks which callback each
 * order ends in. init starts the game, which gives PayUtil its activity, then clears PayUtil's pay
 * status and the WXAPIFactory installed flag and registers a callback that appends every outcome
 * to results. Each test calls pay(), waits on the main looper until a result or a sent request
 * appears, and compares. PayUtil keeps its status, customDialog, _activity and wxpay in static
 * fields, so the order of calls inside a test decides what the next pay sees.
 */
package com.privivex.third.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixderia.slithersg.alipay.R;
import com.ixderia.slithersg.alipay.wxapi.WXPayEntryActivity;
import com.privivex.third.pay.wx.MD5;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import testsupport.TestGame;

@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {
	/**
	 * Outcomes in arrival order; tests compare the whole list, so one extra callback fails them.
	 */
	private final List<String> results = new ArrayList<>();
	private Activity activity;

	@Before
	public void init() {
		// the game's start sets PayUtil up with the game activity
		activity = TestGame.startGame();
		// Clears the busy status, so the first pay of a test is never refused as already in
		// flight.
		PayUtil.setPayStatus(false);
		// Every test starts with the app reported absent; the WXPAY tests that need it set it to
		// true.
		WXAPIFactory.setWXAppInstalled(false);
		PayUtil.setPayCallBack(new PayCallBack() {
			// The int argument is dropped; with pay()'s fixed arguments an entry reads like "ok
			// gems 6.0 W2".
			public void PayOk(String g, String p, String o, int r) {
				results.add("ok " + g + " " + p + " " + o);
			}

			public void PayFailed(String g, String p, String o, int r) {
				results.add("failed " + g + " " + p + " " + o);
			}

			public void PayCancel(String g, String p, String o, int r) {
				results.add("cancel " + g + " " + p + " " + o);
			}
		});
	}

	/**
	 * Only order, price and type vary; "gems" is what the callback reports first, and a price of 6
	 * prints as "6.0".
	 */
	private void pay(String order, double price, String type) {
		PayUtil.pay(activity, "u1", "ixderia", "s1", order, "gems", "g1", price, type);
	}

	/**
	 * The cast exposes sentReq and appId, which the api records when the pay code sends a request.
	 */
	private WXAPIFactory.Api api() {
		return (WXAPIFactory.Api) PayUtil.wxpay.msgApi;
	}

	@Test
	public void alipayHandsServersOrderToSdkAndReportsUnpaid() {
		pay("A1", 6, PayUtil.ALIPAY);
		// The alipay call finishes off the main thread, so the test polls for up to 20000 ms until
		// a callback lands.
		TestGame.idleUntil(() -> !results.isEmpty(), 20000);
		assertEquals(List.of("failed gems 6.0 A1"), results);
		String log = ShadowLog.getLogsForTag("alipay").toString();
		// The logged result must carry resultStatus 4000 or 5000, matched by [45]000, and that
		// result is reported through PayFailed.
		assertTrue(log, log.matches("(?s).*orderInfo:.*sign=.*result:\\{.*resultStatus=[45]000.*"));
		// An unknown type after a finished pay must leave the dialog closed.
		pay("A2", 6, "card");
		assertFalse(PayUtil.customDialog.isShowing());
	}

	@Test
	public void wechatNotInstalledToastsAndDoesNotPay() {
		pay("W1", 6, PayUtil.WXPAY);
		// A missing app is reported by a toast straight away, and the dialog never opens.
		assertEquals("您还没有安装微信，请选择其他支付渠道", ShadowToast.getTextOfLatestToast());
		assertFalse(PayUtil.customDialog.isShowing());
	}

	/** WeChat's pay answer as the opensdk sends it. */
	private void weChatAnswers(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		// Delivers the response to WXPayEntryActivity as the SDK would; idleUntil with true and 0
		// just runs the main-looper work already queued.
		TestGame.weChatAnswers(activity, resp, WXPayEntryActivity.class);
		TestGame.idleUntil(() -> true, 0);
	}

	@Test
	public void wechatSendsServersPrepayOrderAndWeChatsAnswerEndsThePay() {
		WXAPIFactory.setWXAppInstalled(true);
		// APP_ID is blanked so that the equality checks below show pay sets it from the server's
		// prepay answer.
		Constants.APP_ID = "";
		pay("W2", 6, PayUtil.WXPAY);
		// The dialog is open while the prepay order is fetched and closed by the time the request
		// is sent, as checked below.
		assertTrue(PayUtil.customDialog.isShowing());
		TestGame.idleUntil(() -> api().sentReq != null, 20000);
		PayReq req = (PayReq) api().sentReq;
		// The six request fields are joined in alphabetical key order; with "&key=slithersg"
		// appended, their uppercase MD5 must equal req.sign.
		String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp;
		assertEquals(MD5.getMessageDigest((signed + "&key=slithersg").getBytes()).toUpperCase(), req.sign);
		assertTrue(req.appId.startsWith("wx"));
		assertEquals(req.appId, Constants.APP_ID);
		assertEquals(req.appId, api().appId);
		assertFalse(PayUtil.customDialog.isShowing());
		// Sending the request must not finish the game activity.
		assertFalse(activity.isFinishing());
		weChatAnswers(BaseResp.ErrCode.ERR_OK);
		// Cleared so that the wait below sees W5's own request, not W2's.
		api().sentReq = null;
		pay("W5", 6, PayUtil.WXPAY);
		TestGame.idleUntil(() -> api().sentReq != null, 20000);
		// A user cancel must reach PayCancel, giving the second entry "cancel gems 6.0 W5".
		weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
		assertEquals(List.of("ok gems 6.0 W2", "cancel gems 6.0 W5"), results);
	}

	@Test
	public void wechatRefusedOrUnreachableFails() {
		WXAPIFactory.setWXAppInstalled(true);
		// A price of 0 is refused, which is reported as a failure.
		pay("W3", 0, PayUtil.WXPAY);
		TestGame.idleUntil(() -> results.size() == 1, 20000);
		Bundle meta = shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
		String url = meta.getString("SG_SERVER_URL");
		// Port 1 on loopback refuses the connection; the finally block restores the url because
		// this metaData Bundle is the package's live copy.
		meta.putString("SG_SERVER_URL", "http://127.0.0.1:1/");
		try {
			pay("W4", 6, PayUtil.WXPAY);
			TestGame.idleUntil(() -> results.size() == 2, 20000);
		} finally {
			meta.putString("SG_SERVER_URL", url);
		}
		assertEquals(List.of("failed gems 0.0 W3", "failed gems 6.0 W4"), results);
		// Neither failure got as far as sending a request.
		assertNull(api().sentReq);
	}

	@Test
	public void beforeInitBusyOrUnknownTypePaysNothing() throws Exception {
		// With no activity set, pay does nothing and no callback is ever recorded for B1.
		PayUtil._activity = null;
		pay("B1", 6, PayUtil.ALIPAY);
		PayUtil._activity = activity;
		pay("B2", 6, "card");
		assertFalse(PayUtil.customDialog.isShowing());
		pay("B3", 6, PayUtil.ALIPAY);
		// B4 arrives while B3 is in flight, so the dialog shows the busy text and B4 is never
		// reported.
		pay("B4", 6, PayUtil.ALIPAY);
		assertTrue(PayUtil.customDialog.isShowing());
		assertEquals("支付订单处理中，请稍后支付...", ((TextView) PayUtil.customDialog.findViewById(R.id.content_text)).getText().toString());
		TestGame.idleUntil(() -> !results.isEmpty(), 20000);
		// Sleeping and then idling again gives any late callback a chance to land, so the single
		// entry shows only B3 was reported.
		Thread.sleep(2000);
		TestGame.idleUntil(() -> true, 0);
		assertEquals(List.of("failed gems 6.0 B3"), results);
	}
}
