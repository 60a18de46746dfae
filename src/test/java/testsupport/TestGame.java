/*
 * Test helpers that bring up the local game server and the HelloLua activity under Robolectric,
 * then act as outside parties: WeChat answering through the opensdk, and an ad host asking about
 * readiness. startGame calls startServer first, so the activity's requests go through a fresh
 * Volley queue. Work posted to the main looper runs only when that looper is idled, so tests use
 * idleUntil or idle it themselves before checking results.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;
import com.ixderia.slithersg.redpack.HelloLua;
import com.soul.sdk.plugin.ads.AdsProxy;
import com.soul.sdk.plugin.ads.ISGAdsCallback;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the game-server stand-in and the game as the program does. */
public final class TestGame {

	private TestGame() {
	}

	/**
	 * The game-server stand-in on the port of the setting SG_SERVER_URL, once a process; and a new
	 * Volley queue, as in a new process: an answer that an earlier test left undelivered would
	 * hold back every later request to its URL.
	 */
	public static void startServer() {
		try {
			// Both fields are private, so reflection reaches them; with no singleton yet there is
			// no queue to stop.
			Field singleton = VolleyRequest.class.getDeclaredField("mVolleyHttpRequest");
			Field queue = VolleyRequest.class.getDeclaredField("mRequestQueue");
			singleton.setAccessible(true);
			queue.setAccessible(true);
			if (singleton.get(null) != null) {
				((RequestQueue) queue.get(singleton.get(null))).stop();
				// Cleared so that the queue just stopped is not reused.
				singleton.set(null, null);
			}
			GameServer.startOnce(Uri.parse(DeviceUtil.getServerUrl(RuntimeEnvironment.getApplication())).getPort());
		} catch (Exception e) {
			// Reflection or start failures fail the test at once.
			throw new AssertionError(e);
		}
	}

	/** The server running, HelloLua created and resumed, the main looper idled. */
	public static HelloLua startGame() {
		startServer();
		// setup() takes the activity through create, start and resume.
		HelloLua game = Robolectric.buildActivity(HelloLua.class).setup().get();
		// Runs what setup posted, such as ad loads answered on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	/** WeChat's answer as the opensdk sends it, handed to the game's wxapi activity entry. */
	public static void weChatAnswers(Activity game, BaseResp resp, Class<? extends Activity> entry) {
		// Only the package name differs from the game's context, so the message appears to come
		// from WeChat.
		Context weChat = new ContextWrapper(game) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		};
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = game.getPackageName();
		// Only entry's simple name is used: for package com.example and WXEntryActivity the target
		// is com.example.wxapi.WXEntryActivity.
		args.targetClassName = game.getPackageName() + ".wxapi." + entry.getSimpleName();
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		MMessageActV2.send(weChat, args);
		// Robolectric only records the activity that send started; the recorded intent is taken
		// and the entry is built with it, so it reads the answer.
		Robolectric.buildActivity(entry, shadowOf(game.getApplication()).getNextStartedActivity()).setup();
	}

	/**
	 * Shows the scene at a position through AdsProxy, as SGAppUtils does, for a host that asks on
	 * each prepared event whether the scene is ready; the answers are added to the list returned.
	 */
	public static List<Boolean> readyWhenPrepared(final String scene) {
		final List<Boolean> answers = new ArrayList<Boolean>();
		AdsProxy.getInstance().showWithScene(scene, 100, 50, 600, 400, new ISGAdsCallback() {
			@Override
			public void onCallback(int responseCode, Bundle data) {
				// The list stays empty until the main looper is idled, then gains one answer per
				// prepared event.
				if (responseCode == AdsProxy.AD_PREPARED) {
					answers.add(AdsProxy.getInstance().isReady(scene));
				}
			}
		});
		return answers;
	}

	/** Idles the main looper until the condition holds; fails after ms milliseconds. */
	public static void idleUntil(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			// Checked only after the condition, so a condition that already holds returns even
			// with ms 0.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + ms + " ms");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The pause gives other threads, such as server answers, time to arrive; with ms
				// 1000 there are at most about 50 rounds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs whatever the work that met the condition posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
