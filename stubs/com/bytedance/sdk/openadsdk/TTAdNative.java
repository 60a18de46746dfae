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

	public interface NativeExpressAdListener {
		void onError(int code, String message);

		void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
	}

	public interface FullScreenVideoAdListener {
		void onError(int code, String message);

		void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

		void onFullScreenVideoCached();
	}

	public interface RewardVideoAdListener {
		void onError(int code, String message);

		void onRewardVideoAdLoad(TTRewardVideoAd ad);

		void onRewardVideoCached();
	}

	public interface SplashAdListener {
		void onError(int code, String message);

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
		post(new Runnable() {
			@Override
			public void run() {
				if (!slot.hasCodeId()) {
					listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
					return;
				}
				List<TTNativeExpressAd> ads = new ArrayList<>();
				for (int i = 0; i < slot.adCount; i++) {
					ads.add(new TTNativeExpressAd(context, slot));
				}
				listener.onNativeExpressAdLoad(ads);
			}
		});
	}

	public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				if (!slot.hasCodeId()) {
					listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
					return;
				}
				listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
				listener.onFullScreenVideoCached();
			}
		});
	}

	public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				if (!slot.hasCodeId()) {
					listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
					return;
				}
				listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
				listener.onRewardVideoCached();
			}
		});
	}

	public void loadSplashAd(final AdSlot slot, final SplashAdListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				if (!slot.hasCodeId()) {
					listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
					return;
				}
				listener.onSplashAdLoad(new TTSplashAd(context));
			}
		});
	}
}
