/*
 * Runs each gdt_* scene through SGAppUtils inside one game and checks both the views it produces
 * and the engine calls for that scene. Covered are a banner being added and removed, a reward
 * video's single play, its reload and its readiness window, the position and decoration of a
 * native ad, and a splash activity. The engine log is cleared after the game starts, so every
 * token comes from this test.
 */
package com.soul.sdk.plugin.ads;

import static com.soul.sdk.plugin.ads.AdsCalls.find;
import static com.soul.sdk.plugin.ads.AdsCalls.idle;
import static com.soul.sdk.plugin.ads.AdsCalls.of;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixderia.slithersg.redpack.HelloLua;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.GdtSplashActivity;
import com.tencent.tools.DensityUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.exten.SGAppUtils;
import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestGame;

@RunWith(RobolectricTestRunner.class)
public class AdsGdtTest {

	@Test
	public void bannerRewardVideoNativeAndSplash() {
		HelloLua game = TestGame.startGame();
		Cocos2dxEngine.clear();
		ViewGroup content = game.findViewById(android.R.id.content);

		SGAppUtils.showAdsWithScene("gdt_banner");
		idle();
		assertNotNull(find(content, UnifiedBannerView.class));
		SGAppUtils.hideWithScene("gdt_banner");
		// Hiding is synchronous: the banner is gone without idling.
		assertNull(find(content, UnifiedBannerView.class));
		// The banner reports only its load, callback type 6, and no show event.
		assertEquals("nativeAdLoaded:6", of("gdt_banner"));

		// a video plays once; the second show and the close each load another
		SGAppUtils.isAdsReady("gdt_video");
		idle();
		assertTrue(SGAppUtils.isAdsReady("gdt_video"));
		SGAppUtils.showAdsWithScene("gdt_video");
		SGAppUtils.showAdsWithScene("gdt_video");
		idle();
		// One play produces a call, a reward click and a close, followed by two loads: one from
		// the second show and one from the close.
		assertEquals("nativeAdCall:1 nativeAdClicked:1 nativeAdCloseCall:5 nativeAdLoaded:6 nativeAdLoaded:6", of("gdt_video"));
		// a loaded video is offered until 1 s before its 30 min expiry
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30 * 60 * 1000 - 1001));
		assertTrue(SGAppUtils.isAdsReady("gdt_video"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(SGAppUtils.isAdsReady("gdt_video"));

		// The first readiness query answers false and starts the load.
		assertFalse(SGAppUtils.isAdsReady("gdt_native"));
		idle();
		assertTrue(SGAppUtils.isAdsReady("gdt_native"));
		// The arguments are x 100, y 50, width 600 and height 400; the assertions below read x, y
		// and height from the ad's parent box.
		SGAppUtils.showAdsWithScene("gdt_native", 100, 50, 600, 400);
		idle();
		ViewGroup box = (ViewGroup) find(content, NativeAdContainer.class).getParent();
		assertEquals(100f, box.getX(), 0);
		assertEquals(50f, box.getY(), 0);
		assertEquals(400, box.getLayoutParams().height);
		// The box has 15 dp of top padding, converted by DensityUtil, and a running
		// AnimationDrawable background.
		assertEquals(DensityUtil.dp2px(game, 15), box.getPaddingTop());
		assertTrue(((AnimationDrawable) box.getBackground()).isRunning());
		SGAppUtils.hideWithScene("gdt_native");
		idle();
		assertNull(box.getParent());
		assertEquals("nativeAdLoaded:6", of("gdt_native"));
		// a host that shows the ad on its prepared event finds it ready
		SGAppUtils.hideWithScene("gdt_native");
		List<Boolean> ready = TestGame.readyWhenPrepared("gdt_native");
		idle();
		assertEquals(Arrays.asList(true), ready);

		SGAppUtils.showAdsWithScene("gdt_splash");
		// The splash scene starts GdtSplashActivity from the game; built from that intent, it
		// finishes and starts no further activity.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(GdtSplashActivity.class.getName(), intent.getComponent().getClassName());
		GdtSplashActivity splash = Robolectric.buildActivity(GdtSplashActivity.class, intent).setup().get();
		idle();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
