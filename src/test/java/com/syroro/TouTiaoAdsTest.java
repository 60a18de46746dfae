/*
 * Runs the tt_* scenes through SGAppUtils in a fresh game for each test, checking both views and
 * the engine calls for each scene. The banner tests read the content view's last child as the
 * newest container and count non-empty children to see how many banners are shown. The
 * interstitial and splash scenes are opened through their own activities, which are built from the
 * intents the game started. The video and native tests follow readiness across load, show and the
 * reload that a close starts.
 */
package com.syroro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixderia.slithersg.redpack.HelloLua;
import com.syroro.activitys.JinRiTouTiaoSplashActivity;
import com.syroro.activitys.JinRiToutTiaoInteractionExpressActivity;

import org.cocos2dx.exten.SGAppUtils;
import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import testsupport.TestGame;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoAdsTest {
	private HelloLua game;

	@Before
	public void start() {
		game = TestGame.startGame();
		// Drops the start-up engine calls so that events() sees only this test's calls.
		Cocos2dxEngine.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The engine calls of one scene, each as name:callbackType. */
	private static List<String> events(String scene) {
		// Unlike AdsCalls.of, the type is the single character three from the end, which assumes a
		// one-digit callbackType followed by two closing characters, such as "...:6})".
		return Cocos2dxEngine.calls().stream().filter(c -> c.contains("\"sceneName\":\"" + scene + "\""))
				.map(c -> c.substring(0, c.indexOf('(')) + ":" + c.charAt(c.length() - 3)).collect(Collectors.toList());
	}

	private ViewGroup lastContentChild() {
		ViewGroup content = game.findViewById(android.R.id.content);
		// The most recently added child of content; the cast fails if that child is not a
		// ViewGroup.
		return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
	}

	/** The content view's children that hold a view: the game's frame and the banners on screen. */
	private long bannersShown() {
		ViewGroup content = game.findViewById(android.R.id.content);
		// Only ViewGroups with at least one child count, so a banner container emptied by its
		// dislike button drops out.
		return IntStream.range(0, content.getChildCount()).mapToObj(content::getChildAt)
				.filter(v -> v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0).count();
	}

	@Test
	public void bannerRendersIntoItsContainerDislikeEmptiesItAndHideRemovesIt() {
		// The baseline counts the game's own frame before any banner is shown.
		long gameFrame = bannersShown();
		SGAppUtils.showAdsWithScene("tt_banner");
		idle();
		ViewGroup container = lastContentChild();
		assertEquals(1, container.getChildCount());
		ViewGroup ad = (ViewGroup) container.getChildAt(0);
		// The container spans the full display width.
		assertEquals(game.getWindowManager().getDefaultDisplay().getWidth(), container.getLayoutParams().width);
		assertEquals(Arrays.asList("nativeAdLoaded:6"), events("tt_banner"));
		// The ad's first child acts as the dislike button: clicking it empties the container but
		// leaves it attached as the last child.
		ad.getChildAt(0).performClick();
		assertEquals(0, container.getChildCount());
		assertSame(container, lastContentChild());

		SGAppUtils.showAdsWithScene("tt_banner");
		idle();
		View replacedDislike = ((ViewGroup) lastContentChild().getChildAt(0)).getChildAt(0);
		SGAppUtils.showAdsWithScene("tt_banner");
		idle();
		// Two shows in a row leave only one non-empty banner, so the second replaces the first.
		assertEquals(gameFrame + 1, bannersShown());
		// the replaced ad was destroyed, so its dislike no longer empties the banner shown
		replacedDislike.performClick();
		assertEquals(gameFrame + 1, bannersShown());
		View dislike = ((ViewGroup) lastContentChild().getChildAt(0)).getChildAt(0);
		SGAppUtils.hideWithScene("tt_banner");
		idle();
		// Hiding removes the banner, bringing the count back to the baseline.
		assertEquals(gameFrame, bannersShown());
		// Clicking the dislike of a hidden banner must not throw.
		dislike.performClick();
	}

	@Test
	public void interstitialShowsThroughItsActivity() {
		SGAppUtils.showAdsWithScene("tt_inters");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(JinRiToutTiaoInteractionExpressActivity.class.getName(), intent.getComponent().getClassName());
		Activity ad = Robolectric.buildActivity(JinRiToutTiaoInteractionExpressActivity.class, intent).setup().get();
		idle();
		// The activity loads the ad, which then closes, so the activity finishes.
		assertEquals(Arrays.asList("nativeAdLoaded:6", "nativeAdCloseCall:5"), events("tt_inters"));
		assertTrue(ad.isFinishing());
	}

	@Test
	public void fullScreenVideoIsShownOnceAndReloaded() {
		assertFalse(SGAppUtils.isAdsReady("tt_full_video"));
		idle();
		assertTrue(SGAppUtils.isAdsReady("tt_full_video"));
		SGAppUtils.showAdsWithScene("tt_full_video");
		SGAppUtils.showAdsWithScene("tt_full_video");
		idle();
		// Two back-to-back shows play once; the close and the second show each cause a load.
		assertEquals(Arrays.asList("nativeAdCall:1", "nativeAdCloseCall:5", "nativeAdLoaded:6", "nativeAdLoaded:6"),
				events("tt_full_video"));
		assertTrue(SGAppUtils.isAdsReady("tt_full_video"));
		// a host that shows the ad on its prepared event finds it ready
		List<Boolean> ready = TestGame.readyWhenPrepared("tt_full_video");
		idle();
		// Each of the two prepared events records that the ad is ready.
		assertEquals(Arrays.asList(true, true), ready);
	}

	@Test
	public void rewardVideoRewardsOnceAndCloseReloads() {
		assertFalse(SGAppUtils.isAdsReady("tt_video"));
		idle();
		SGAppUtils.showAdsWithScene("tt_video");
		idle();
		// The reward video reports no click token here, unlike the gdt and mtg reward videos.
		assertEquals(Arrays.asList("nativeAdCall:1", "nativeAdCloseCall:5", "nativeAdLoaded:6"), events("tt_video"));
		assertTrue(SGAppUtils.isAdsReady("tt_video"));
	}

	@Test
	public void splashSceneOpensItsActivityWhichFinishesWithoutTheGame() {
		SGAppUtils.showAdsWithScene("tt_splash");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(JinRiTouTiaoSplashActivity.class.getName(), intent.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(JinRiTouTiaoSplashActivity.class, intent).setup().get();
		idle();
		assertTrue(splash.isFinishing());
		// Opened from the game, the splash finishes without starting another activity.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Started as the launcher (no jumpGame), it opens the game.
		splash = Robolectric.buildActivity(JinRiTouTiaoSplashActivity.class).setup().get();
		idle();
		assertEquals(HelloLua.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nativeExpressRendersAtItsPositionAndHideDestroysIt() {
		SGAppUtils.showAdsWithScene("tt_native", 100, 50, 600, 400);
		idle();
		ViewGroup container = lastContentChild();
		// 15 dp converted by density and rounded with + 0.5f; at density 1 that gives 15.
		int pad = (int) (15 * game.getResources().getDisplayMetrics().density + 0.5f);
		assertEquals(100f, container.getX(), 0);
		assertEquals(pad, container.getPaddingTop());
		assertEquals(1, container.getChildCount());
		assertTrue(container.getBackground() instanceof AnimationDrawable);
		// Tokens are the load, the show, then the next load, in that order.
		assertEquals(Arrays.asList("nativeAdLoaded:6", "nativeAdCall:1", "nativeAdLoaded:6"), events("tt_native"));
		SGAppUtils.hideWithScene("tt_native");
		// Hiding detaches the container at once and leaves the scene not ready until its next
		// load.
		assertNull(container.getParent());
		assertFalse(SGAppUtils.isAdsReady("tt_native"));
		// a host that shows the ad on its prepared event finds it ready
		List<Boolean> ready = TestGame.readyWhenPrepared("tt_native");
		idle();
		assertEquals(Arrays.asList(true), ready);
	}
}
