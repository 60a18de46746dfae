/*
 * Robolectric tests of the game activity's native bridges. Each test starts the game through
 * TestGame, waits for the startup login result to reach the engine, and then drives one SGAppUtils
 * feature. It checks the calls that Cocos2dxEngine records, usually the last few in order.
 * Together the tests cover the splash screen, WeChat login and sharing, QQ and tag sharing,
 * Alipay, location, photo picking, the clipboard, the browser, more-games and the web shop.
 */
package com.ixderia.slithersg.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixderia.slithersg.alipay.wxapi.WXEntryActivity;
import com.tencent.GdtSplashActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.exten.SGAppUtils;
import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestGame;

@RunWith(RobolectricTestRunner.class)
public class HelloLuaTest {

	private HelloLua game;

	@Before
	public void start() {
		// Recorded calls are cleared first, so the wait below and last(n) see only calls made
		// during this test.
		Cocos2dxEngine.clear();
		game = TestGame.startGame();
		// The start's channel login reaches the game.
		TestGame.idleUntil(() -> called("nativeOnLoginResult("), 10000);
	}

	/**
	 * Returns the last n recorded calls in order; it throws if fewer than n were recorded, because
	 * the subList start would be negative.
	 */
	private static List<String> last(int n) {
		List<String> calls = Cocos2dxEngine.calls();
		return calls.subList(calls.size() - n, calls.size());
	}

	/**
	 * True if any recorded call starts with the prefix, so "nativeOnLoginResult(" matches that
	 * call with any arguments.
	 */
	private static boolean called(String prefix) {
		return Cocos2dxEngine.calls().stream().anyMatch(c -> c.startsWith(prefix));
	}

	@Test
	public void splashOpensGameWhichSetsEverythingGoing() {
		// After 5 s of main-looper time, a splash started without extras must have finished and
		// launched HelloLua.
		GdtSplashActivity splash = Robolectric.buildActivity(GdtSplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(splash.isFinishing());
		assertEquals(HelloLua.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// With jumpGame set to false, the splash finishes without starting any activity.
		Intent noJump = new Intent(RuntimeEnvironment.getApplication(), GdtSplashActivity.class).putExtra("jumpGame", false);
		GdtSplashActivity ad = Robolectric.buildActivity(GdtSplashActivity.class, noJump).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(ad.isFinishing());
		assertNull(shadowOf(ad).getNextStartedActivity());

		// Starting the game must have created the WeChat API and, within 10 s, made the gdt_video
		// ad ready.
		assertNotNull(SGConstants.wxApi);
		TestGame.idleUntil(() -> SGAppUtils.isAdsReady("gdt_video"), 10000);
	}

	@Test
	public void weChatRequestsAndResults() {
		List<BaseReq> sent = new ArrayList<>();
		IWXAPI api = SGConstants.wxApi;
		// A dynamic proxy records each sendReq argument and forwards every call to the real API,
		// so requests can be inspected without changing behaviour.
		SGConstants.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[] { IWXAPI.class }, (p, m, a) -> {
			if (m.getName().equals("sendReq")) {
				sent.add((BaseReq) a[0]);
			}
			return m.invoke(api, a);
		});
		SGAppUtils.wxlogin();
		SGAppUtils.wxShareImage("/a/b.png", 1);
		SGAppUtils.wxShareMessage("hi", 0);
		// The real API is restored before the assertions, so a failing assertion cannot leave the
		// proxy in place for later tests.
		SGConstants.wxApi = api;
		assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
		SendMessageToWX.Req image = (SendMessageToWX.Req) sent.get(1);
		assertEquals(1, image.scene);
		assertEquals("/a/b.png", ((WXImageObject) image.message.mediaObject).imagePath);
		SendMessageToWX.Req text = (SendMessageToWX.Req) sent.get(2);
		assertEquals(0, text.scene);
		assertEquals("hi", ((WXTextObject) text.message.mediaObject).text);

		SendAuth.Resp login = new SendAuth.Resp();
		login.code = "c0de";
		List<Runnable> queued = new ArrayList<>();
		// This view, built on the game, records each runnable given to queueEvent and still
		// forwards it; the count of 5 below shows that every result passes through it.
		new Cocos2dxGLSurfaceView(game) {
			@Override
			public void queueEvent(Runnable r) {
				queued.add(r);
				super.queueEvent(r);
			}
		};
		answer(login);
		// The same response object is reused with each error code, and each code gives its own
		// fail call carrying the number, as -4, -2 and -1 in the expected list.
		for (int err : new int[] { BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM }) {
			login.errCode = err;
			answer(login);
		}
		// A share response left with its default errCode gives nativeOnWeChatShareResult(0).
		answer(new SendMessageToWX.Resp());
		shadowOf(Looper.getMainLooper()).idle();
		// each result reaches the engine through its queue
		assertEquals(5, queued.size());
		assertEquals(Arrays.asList("nativeOnWeChatLoginResult(c0de)", "nativeOnWeChatLoginFail(-4)", "nativeOnWeChatLoginFail(-2)", "nativeOnWeChatLoginFail(-1)", "nativeOnWeChatShareResult(0)"), last(5));
	}

	/**
	 * Delivers a response through WXEntryActivity by way of TestGame.
	 */
	private void answer(BaseResp resp) {
		TestGame.weChatAnswers(game, resp, WXEntryActivity.class);
	}

	@Test
	public void qqShareAndShareByTag() throws Exception {
		// This first share runs before any QQ activity is registered and yields false. The second
		// share, after an image-send activity is added, yields true and starts that activity with
		// the file's Uri.
		SGAppUtils.qqShareImage("/a/b.png");
		ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Share");
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(qq);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "image/*");
		send.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(qq, send);
		SGAppUtils.qqShareImage("/a/b.png");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.fromFile(new File("/a/b.png")), shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
		// Tag sharing starts a chooser whose wrapped intent carries the description, a space, and
		// then the URL as its text.
		SGAppUtils.shareByTag("t", "http://127.0.0.1/s", "Title", "Des", "");
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals("Des http://127.0.0.1/s", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(Looper.getMainLooper()).idle();
		// The three results in call order: the failed QQ share, the successful QQ share, then the
		// tag share.
		assertEquals(Arrays.asList("nativeOnQQShareResult(false)", "nativeOnQQShareResult(true)", "nativeShareResult()"), last(3));
	}

	@Test
	public void alipayLoginPayAndNotInstalled() {
		// Both Alipay calls answer asynchronously, so each one waits up to 10 s for its callback
		// prefix.
		SGAppUtils.aliPayLogin("auth_info");
		TestGame.idleUntil(() -> called("nativeAlipayLoginCallBack({"), 10000);
		SGAppUtils.payForProduct("sign", "gid", "order_info");
		TestGame.idleUntil(() -> called("nativePayForProductResult("), 10000);
		// With no Alipay app present, the check returns false and shows the toast asserted below.
		assertEquals(false, SGAppUtils.checkAliPayInstalled());
		assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locationAndPhotoPick() {
		LocationManager manager = game.getSystemService(LocationManager.class);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(116.5);
		location.setLatitude(39.75);
		// The GPS provider is enabled with a known last location, so getLocation reports those
		// coordinates, longitude first, followed by a separate nativeGetLocationResult call.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		SGAppUtils.getLocation();
		SGAppUtils.selectPhoto();
		Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked file's Uri is fed back as a RESULT_OK result, and the game passes its path on
		// to nativeSelectPhotoResult.
		shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/p/q.jpg"))));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("nativeGetCoordinateCallBackResult(116.5, 39.75)", "nativeGetLocationResult()", "nativeSelectPhotoResult(/p/q.jpg)"), last(3));
	}

	@Test
	public void clipboardBrowserMoreGamesAndWebShop() {
		SGAppUtils.clipbroad("copied");
		assertEquals("copied", game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
		SGAppUtils.openBroswer("http://127.0.0.1/b");
		assertEquals(Uri.parse("http://127.0.0.1/b"), shadowOf(game).getNextStartedActivity().getData());
		SGAppUtils.moreGame();
		// The expected URL is read from the MORE_GAME_URL meta-data the same way moreGame reads
		// it, so the test does not hard-code it.
		assertEquals(SGAppUtils.getMetaDataByName("MORE_GAME_URL", ""), shadowOf(game).getNextStartedActivity().getDataString());
		SGAppUtils.enterWebShop("http://127.0.0.1/shop");
		Dialog shop = ShadowDialog.getLatestDialog();
		// The first child of the shop dialog's content is a WebView, which must have loaded the
		// given URL.
		assertEquals("http://127.0.0.1/shop", shadowOf((WebView) ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
		assertTrue(shop.isShowing());
		// The web shop result is reported only once the dialog is dismissed and the looper has
		// idled.
		shop.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(called("nativeWebShopResult()"));
	}
}
