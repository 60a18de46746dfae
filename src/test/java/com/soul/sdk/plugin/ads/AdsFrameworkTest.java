/*
 * Checks that every SGAppUtils ad call on a scene missing from the ads config is a no-op that adds
 * no views and sends no engine calls. It also checks that a network given a placement id of "0"
 * reports a load failure to the engine for the preload and again for the load that a show starts.
 */
package com.soul.sdk.plugin.ads;

import static com.soul.sdk.plugin.ads.AdsCalls.idle;
import static com.soul.sdk.plugin.ads.AdsCalls.of;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import com.ixderia.slithersg.redpack.HelloLua;

import org.cocos2dx.exten.SGAppUtils;
import org.cocos2dx.lib.Cocos2dxEngine;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.ggs.proxy.SGAdsProxy;
import testsupport.TestGame;

@RunWith(RobolectricTestRunner.class)
public class AdsFrameworkTest {

	@Test
	public void serverConfigUnknownSceneAndFailedLoad() throws Exception {
		HelloLua game = TestGame.startGame();
		// Waits until the ads server config reads 1, then drops the start-up engine calls so only
		// this test's calls are counted.
		TestGame.idleUntil(() -> SGAppUtils.getAdsServerConfig() == 1, 5000);
		Cocos2dxEngine.clear();

		ViewGroup content = game.findViewById(android.R.id.content);
		// The child count is taken before the calls, so any view that an unknown scene added would
		// show up as a difference.
		int children = content.getChildCount();
		assertFalse(SGAppUtils.isAdsReady("no_such_scene"));
		SGAppUtils.showAdsWithScene("no_such_scene");
		SGAppUtils.showAdsWithScene("no_such_scene", 0, 0, 100, 100);
		SGAppUtils.hideWithScene("no_such_scene");
		SGAppUtils.clickAdsWithScene("no_such_scene");
		idle();
		assertEquals(children, content.getChildCount());
		assertEquals("", of("no_such_scene"));

		// a network given no placement id fails its load: the preload and the load a show starts
		JSONObject params = SGAdsProxy.getInstance().getAdsConfig().getJSONObject("params");
		String id = params.getString("videos_25_AdsID");
		// The params object belongs to the shared SGAdsProxy instance, so the original id is put
		// back in finally.
		params.put("videos_25_AdsID", "0");
		try {
			SGAppUtils.showAdsWithScene("gdt_video");
			idle();
			assertEquals("nativeAdLoadingFail:2 nativeAdLoadingFail:2", of("gdt_video"));
		} finally {
			params.put("videos_25_AdsID", id);
		}
	}
}
