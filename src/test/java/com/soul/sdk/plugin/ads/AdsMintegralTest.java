/*
 * Runs the mtg_* scenes through SGAppUtils inside one game. It checks where the banner box is
 * placed and removed, and how readiness moves for the interstitial and reward videos: false while
 * loading, true once loaded, false as soon as shown, and true again after the close reloads.
 * Engine calls are read per scene through AdsCalls after the start-up calls are cleared.
 */
package com.soul.sdk.plugin.ads;

import static com.soul.sdk.plugin.ads.AdsCalls.find;
import static com.soul.sdk.plugin.ads.AdsCalls.idle;
import static com.soul.sdk.plugin.ads.AdsCalls.of;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixderia.slithersg.redpack.HelloLua;
import com.mintegral.msdk.out.MTGBannerView;

import org.cocos2dx.exten.SGAppUtils;
import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestGame;

@RunWith(RobolectricTestRunner.class)
public class AdsMintegralTest {

	@Test
	public void bannerInterstitialVideoAndRewardVideo() {
		HelloLua game = TestGame.startGame();
		Cocos2dxEngine.clear();
		ViewGroup content = game.findViewById(android.R.id.content);

		SGAppUtils.showAdsWithScene("mtg_banner");
		idle();
		// The banner view sits inside its own box, and that box is a direct child of the content
		// view.
		ViewGroup box = (ViewGroup) find(content, MTGBannerView.class).getParent();
		assertSame(content, box.getParent());
		boolean landscape = game.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Gravity follows the current orientation: TOP|CENTER in landscape and BOTTOM|CENTER
		// otherwise, so the assertion holds in either configuration.
		assertEquals((landscape ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER, ((FrameLayout.LayoutParams) box.getLayoutParams()).gravity);
		SGAppUtils.hideWithScene("mtg_banner");
		// Hiding detaches the box synchronously, without idling.
		assertNull(box.getParent());
		assertEquals("nativeAdLoaded:6", of("mtg_banner"));

		// not ready while loading, nor once shown; the close loads the next one
		assertFalse(SGAppUtils.isAdsReady("mtg_inters_video"));
		// Asking again while the load is pending still answers false.
		assertFalse(SGAppUtils.isAdsReady("mtg_inters_video"));
		idle();
		assertTrue(SGAppUtils.isAdsReady("mtg_inters_video"));
		SGAppUtils.showAdsWithScene("mtg_inters_video");
		// Showing takes the ad out of the ready state at once, before any idle.
		assertFalse(SGAppUtils.isAdsReady("mtg_inters_video"));
		idle();
		// The interstitial video reports no click token, unlike mtg_video below; the load that the
		// close triggers makes it ready again.
		assertEquals("nativeAdCall:1 nativeAdCloseCall:5 nativeAdLoaded:6", of("mtg_inters_video"));
		assertTrue(SGAppUtils.isAdsReady("mtg_inters_video"));

		assertFalse(SGAppUtils.isAdsReady("mtg_video"));
		idle();
		assertTrue(SGAppUtils.isAdsReady("mtg_video"));
		SGAppUtils.showAdsWithScene("mtg_video");
		idle();
		// rewarded, closed, and the next video loaded
		assertEquals("nativeAdCall:1 nativeAdClicked:1 nativeAdCloseCall:5 nativeAdLoaded:6", of("mtg_video"));
		assertTrue(SGAppUtils.isAdsReady("mtg_video"));
	}
}
