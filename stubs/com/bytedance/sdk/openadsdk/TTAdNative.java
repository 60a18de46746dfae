// Stand-in for the ad SDK's TTAdNative: loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
	private static final int NO_CODE_ID = -1;
	private static final String NO_CODE_ID_MSG = "code id is empty or 0";

	private final Context context;

	TTAdNative(Context context) {
		this.context = context;
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** What every load listener has: the answer to a failed load. */
	public interface ErrorListener {
		void onError(int code, String message);
	}

	public interface NativeExpressAdListener extends ErrorListener {
		void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
	}

	public interface FullScreenVideoAdListener extends ErrorListener {
		void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

		void onFullScreenVideoCached();
	}

	public interface RewardVideoAdListener extends ErrorListener {
		void onRewardVideoAdLoad(TTRewardVideoAd ad);

		void onRewardVideoCached();
	}

	public interface SplashAdListener extends ErrorListener {
		void onSplashAdLoad(TTSplashAd ad);
	}

	public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
		loadExpress(slot, listener);
	}

	public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
		loadExpress(slot, listener);
	}

	public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
		loadExpress(slot, listener);
	}

	private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
		load(slot, listener, () -> {
			List<TTNativeExpressAd> ads = new ArrayList<>();
			for (int i = 0; i < slot.adCount; i++) {
				ads.add(new TTNativeExpressAd(context, slot));
			}
			listener.onNativeExpressAdLoad(ads);
		});
	}

	public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
		load(slot, listener, () -> {
			listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
			listener.onFullScreenVideoCached();
		});
	}

	public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
		load(slot, listener, () -> {
			listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
			listener.onRewardVideoCached();
		});
	}

	public void loadSplashAd(final AdSlot slot, final SplashAdListener listener) {
		load(slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(context)));
	}

	/** Answers on the main looper: the error for a slot without a code id, else the load. */
	private static void load(final AdSlot slot, final ErrorListener listener, final Runnable loaded) {
		// Even an error arrives only when the main looper is idled; the SDK answers after its own
		// network request.
		post(() -> {
			if (!slot.hasCodeId()) {
				listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
				return;
			}
			loaded.run();
		});
	}
}
