/*
 * Robolectric tests of ChannelSdk's login, pay, float-ball and exit paths between the game and
 * SGProxy, run against the local game server that TestGame provides. Tests change app meta-data
 * through setting, which @After undoes, and reach SGProxy fields by reflection. They drive the
 * login and pay dialogs by view position and tag. Login results come from Cocos2dxEngine's
 * recorded calls, and pay outcomes come from the callback results list and from the order events
 * the server records.
 */
package com.ixnora.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixderia.sgsdk.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdk.sguser.view.SGFloatBallWindowManager;
import com.ixderia.slithersg.redpack.HelloLua;
import com.ixderia.slithersg.redpack.vo.VoCpServerConfig;
import com.soul.sdk.SGProxy;
import com.soul.sdk.plugin.pay.IPayCallBack;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.utils.json.KJSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gameserver.ChannelRoutes;
import org.cocos2dx.exten.SGAppUtils;
import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import testsupport.TestGame;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

	/**
	 * Holds the value each changed meta-data key had before this test first changed it, so
	 * restoreSettings can put it back.
	 */
	private final Map<String, String> settings = new HashMap<String, String>();
	/**
	 * Each pay callback is added as "code message", for example code 303 when the pay view is
	 * cancelled.
	 */
	private final List<String> results = new ArrayList<String>();
	private final IPayCallBack payCallBack = new IPayCallBack() {
		public void onSuccess(int code, String msg, PayParams params) {
			results.add(code + " " + msg);
		}

		public void onFail(int code, String msg, PayParams params) {
			results.add(code + " " + msg);
		}
	};

	@Before
	public void clear() throws Exception {
		Cocos2dxEngine.clear();
		// Robolectric keeps static state between tests: no float ball of an earlier test's window manager.
		Field floatView = SGFloatBallWindowManager.class.getDeclaredField("sFloatView");
		floatView.setAccessible(true);
		floatView.set(null, null);
	}

	@Test
	public void loginReachesTheGameInEachMode() throws Exception {
		TestGame.startGame();
		// The default mode logs in without input. The regex requires the fixed nick prefix plus
		// four digits, an empty second field, and a nine-digit third field.
		assertTrue(awaitLogin("游客").matches("nativeOnLoginResult\\(游客\\d{4}, , \\d{9}\\)"));

		// nanoTime gives an account name that earlier runs against the same server have not used.
		String ann = "ann" + System.nanoTime();
		// In showFirst mode a login form is shown at start; logging in with the new account gives
		// the first result, which is kept for comparison.
		setting("SG_LOGIN_TYPE", "showFirst");
		TestGame.startGame();
		logIn(ann, "pw");
		String annLogin = awaitLogin(ann + ",");

		setting("SG_LOGIN_TYPE", "switch");
		HelloLua game = TestGame.startGame();
		// A wrong password leaves the dialog open and shows a toast. The right password then gives
		// the same login result as before, so the account is recognised.
		logIn(ann, "wrong");
		TestGame.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		logIn(ann, "pw");
		assertEquals(annLogin, awaitLogin(ann + ","));

		Map<String, String> custom = new HashMap<String, String>();
		// Logging in with a custom map leaves isSwitchUserAccount unset, while a login after a
		// float-ball click sets it to "true".
		ChannelSdk.getInstance().login(game, custom);
		logIn("bob" + System.nanoTime(), "pw");
		awaitLogin("bob");
		assertNull(custom.get("isSwitchUserAccount"));
		floatBall().performClick();
		logIn("cid" + System.nanoTime(), "pw");
		awaitLogin("cid");
		assertEquals("true", custom.get("isSwitchUserAccount"));
	}

	@Test
	public void payFillsFromPayDataAndTakesOneRoute() throws Exception {
		HelloLua game = TestGame.startGame();
		awaitLogin("游客");
		KJSONObject sdkParams = (KJSONObject) field("mSdkParams").get(SGProxy.getInstance());
		// put changes sdkParams in place, so the second init below sees the flag switched back on
		// the same object.
		ChannelSdk.getInstance().init(game, sdkParams.put("isServerNotifyDeliverGoods", true));
		// With server notification on, no pay view exists right after pay; one appears after the
		// order round trip. An unknown product then fails with code 302 and shows no further view.
		pay(game, "1002", null);
		assertEquals(0, payViews());
		TestGame.idleUntil(() -> payViews() == 1, 10000);
		pay(game, "no-such-product", null);
		TestGame.idleUntil(() -> results.contains("302 支付下单失败"), 10000);
		assertEquals(1, payViews());

		ChannelSdk.getInstance().init(game, sdkParams.put("isServerNotifyDeliverGoods", false));
		// With notification off, product 1001 is filled from the pay data at once, with price 600
		// and its name, and its view is shown before pay returns.
		PayParams single = pay(game, "1001", null);
		assertEquals("600", single.getPrice());
		assertEquals("60钻石", single.getProductName());
		assertEquals(2, payViews());
		// Waits for a server order event with this order's SDK id and status "0".
		awaitEvent(single, "0");
		// On this route an unknown product still shows a view, with price "0".
		assertEquals("0", pay(game, "no-such-product", null).getPrice());
		assertEquals(3, payViews());

		// On the SG_SLITHER route no view is shown when pay is called. The order later gets an id
		// starting with SL, and the fourth view is counted once its "0" event has arrived.
		setting("SG_SLITHER", "true");
		game = TestGame.startGame();
		awaitLogin("游客");
		PayParams slither = pay(game, "1003", null);
		assertEquals(3, payViews());
		TestGame.idleUntil(() -> slither.getAppOrderId().startsWith("SL"), 10000);
		awaitEvent(slither, "0");
		assertEquals(4, payViews());
	}

	@Test
	public void payViewOffersAllowedTypesAndReportsTheResult() throws Exception {
		HelloLua game = TestGame.startGame();
		awaitLogin("游客");
		pay(game, "1001", null);
		// The tags of the form's children name the pay types; by default both are offered, in this
		// order.
		assertEquals("[alipay, wxpay]", payTypes(ShadowDialog.getLatestDialog()).toString());
		// Cancelling the dialog reports code 303, the only result so far.
		ShadowDialog.getLatestDialog().cancel();
		TestGame.idleUntil(() -> results.equals(List.of("303 支付取消")), 10000);
		Bundle extra = new Bundle();
		// limitPayType narrows the view to one type; clicking that type ends with order status "2"
		// and a 302 result.
		extra.putString("limitPayType", "alipay");
		PayParams params = pay(game, "1001", extra);
		assertEquals("[alipay]", payTypes(ShadowDialog.getLatestDialog()).toString());
		ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("alipay").performClick();
		awaitEvent(params, "2");
		assertEquals("[303 支付取消, 302 支付失败]", results.toString());
	}

	@Test
	public void floatBallFollowsTheLifecycleAndExitReachesTheListener() {
		TestGame.startServer();
		// The activity is built directly, after starting the server, so that its lifecycle can be
		// driven step by step through the controller.
		ActivityController<HelloLua> controller = Robolectric.buildActivity(HelloLua.class).setup();
		awaitLogin("游客");
		assertTrue(floatBall() != null);
		// The float ball is removed on pause and added back on resume.
		controller.pause();
		assertNull(floatBall());
		controller.resume();
		assertTrue(floatBall() != null);
		// Destroying the activity clears the login flag, and a later onResume of SGProxy does not
		// bring the ball back.
		controller.pause().stop().destroy();
		assertFalse(SGFastLoginBean.getIsLoginSuccess());
		SGProxy.getInstance().onResume();
		assertNull(floatBall());

		Map<String, String> custom = new HashMap<String, String>();
		List<Map<String, String>> exits = new ArrayList<Map<String, String>>();
		// exit hands the custom map itself to the listener; a null listener is accepted and
		// records nothing.
		ChannelSdk.getInstance().exit(controller.get(), custom, exits::add);
		ChannelSdk.getInstance().exit(controller.get(), custom, null);
		assertEquals(1, exits.size());
		assertSame(custom, exits.get(0));
	}

	@Test
	public void cpServerConfigReachesTheGame() throws Exception {
		// Clearing the cached config makes the next start fetch it from the server, which must
		// report ads as 1.
		field("mCpServerConfigJSON").set(SGProxy.getInstance(), null);
		TestGame.startGame();
		TestGame.idleUntil(() -> SGAppUtils.getAdsServerConfig() == 1, 10000);
		assertEquals(1, new VoCpServerConfig().getAds());
	}

	/** Changes a setting of the app for this test; the package info outlives the test. */
	private void setting(String key, String value) {
		// putIfAbsent keeps the value from before the first change, so changing one key twice
		// still restores the original.
		settings.putIfAbsent(key, meta().getString(key));
		meta().putString(key, value);
	}

	@After
	public void restoreSettings() {
		// Runs after every test; a key whose original value was null is put back as null.
		settings.forEach(meta()::putString);
	}

	private static Bundle meta() {
		Context app = RuntimeEnvironment.getApplication();
		// This bundle of the shadowed package info is the meta-data that the app reads its
		// settings from.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	private static Field field(String name) throws Exception {
		Field field = SGProxy.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** The game's login result for a nick starting so; the calls are cleared after it. */
	private static String awaitLogin(String nick) {
		List<String> found = new ArrayList<String>();
		TestGame.idleUntil(() -> {
			// Each poll collects every matching call, and the first one found is returned.
			Cocos2dxEngine.calls().stream().filter(c -> c.startsWith("nativeOnLoginResult(" + nick)).forEach(found::add);
			return !found.isEmpty();
		}, 10000);
		// Clearing after the match means the next awaitLogin sees only later calls, so repeated
		// logins with the same nick can be told apart.
		Cocos2dxEngine.clear();
		return found.get(0);
	}

	private static void logIn(String account, String password) {
		// The form is the first child of the latest dialog's content; its children 0, 1 and 2 are
		// the account field, the password field and the submit button.
		ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(account);
		((EditText) form.getChildAt(1)).setText(password);
		form.getChildAt(2).performClick();
	}

	private static Button floatBall() {
		WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// The first Button among the window manager's views is taken as the float ball; null means
		// none is attached.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
			if (view instanceof Button) {
				return (Button) view;
			}
		}
		return null;
	}

	/**
	 * Each call uses a fresh PayParams, and the SDK fills that same object, so callers read
	 * prices, names and order ids from the returned value.
	 */
	private PayParams pay(HelloLua game, String productId, Bundle extra) {
		PayParams params = new PayParams();
		params.setProductId(productId);
		params.setExtraInfo(extra);
		ChannelSdk.getInstance().pay(game, params, payCallBack);
		return params;
	}

	/** How many pay views were shown in this test. */
	private static int payViews() {
		int n = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only dialogs whose form has string-tagged children are counted, so login and other
			// dialogs are left out.
			n += payTypes(dialog).isEmpty() ? 0 : 1;
		}
		return n;
	}

	/** The pay types a dialog offers. */
	private static List<Object> payTypes(Dialog dialog) {
		List<Object> types = new ArrayList<Object>();
		View form = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// If the content's first child is not a ViewGroup, the list stays empty.
		for (int i = 0; form instanceof ViewGroup && i < ((ViewGroup) form).getChildCount(); i++) {
			if (((ViewGroup) form).getChildAt(i).getTag() instanceof String) {
				types.add(((ViewGroup) form).getChildAt(i).getTag());
			}
		}
		return types;
	}

	private static void awaitEvent(PayParams params, String status) {
		// Polls the server's recorded order events for one carrying this order's SDK order id and
		// the given status.
		TestGame.idleUntil(() -> {
			for (Map<String, String> event : ChannelRoutes.orderEvents()) {
				if (params.getSdkOrderId().equals(event.get("order_id")) && status.equals(event.get("status"))) {
					return true;
				}
			}
			return false;
		}, 10000);
	}
}
