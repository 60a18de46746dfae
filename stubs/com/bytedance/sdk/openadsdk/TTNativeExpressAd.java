// Stand-in for the ad SDK's TTNativeExpressAd: renders a solid placeholder view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
	private final AdSlot slot;
	private final FrameLayout view;
	private ExpressAdInteractionListener listener;
	private TTAdDislike.DislikeInteractionCallback dislikeCallback;
	private boolean shown;
	private boolean destroyed;

	public interface ExpressAdInteractionListener {
		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);

		void onRenderFail(View view, String msg, int code);

		void onRenderSuccess(View view, float width, float height);
	}

	public interface AdInteractionListener extends ExpressAdInteractionListener {
		void onAdDismiss();
	}

	TTNativeExpressAd(Context context, AdSlot slot) {
		this.slot = slot;
		float density = context.getResources().getDisplayMetrics().density;
		view = new FrameLayout(context);
		view.setBackgroundColor(Color.LTGRAY);
		view.setLayoutParams(new ViewGroup.LayoutParams(size(slot.expressWidth, density), size(slot.expressHeight, density)));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdClicked(view, 0);
				}
			}
		});
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (!shown && listener != null) {
					shown = true;
					listener.onAdShow(view, 0);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
		// The dislike mark in the corner hands the choice to the dislike callback.
		TextView dislike = new TextView(context);
		dislike.setText("x");
		dislike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dislikeCallback != null) {
					dislikeCallback.onSelected(0, "not interested");
				}
			}
		});
		view.addView(dislike, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	private static int size(float dp, float density) {
		return dp > 0 ? (int) (dp * density + 0.5f) : ViewGroup.LayoutParams.MATCH_PARENT;
	}

	public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
		this.listener = listener;
	}

	/**
	 * The activity is ignored; the SDK shows its dislike dialog in it, while here the corner mark
	 * calls the callback directly.
	 */
	public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
		this.dislikeCallback = callback;
	}

	/** One ad per slot here, so there is nothing to slide. */
	public void setSlideIntervalTime(int ms) {
	}

	public void render() {
		TTAdNative.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					// Rendering always succeeds here, reporting the slot's dp size; the SDK can
					// report onRenderFail.
					listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
				}
			}
		});
	}

	/** The ad is seen and closed at once: reports show, then dismiss. */
	public void showInteractionExpressAd(Activity activity) {
		// The activity is ignored and dismiss follows show in one task, where the SDK waits for
		// the user to close the ad.
		TTAdNative.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null || shown) {
					return;
				}
				shown = true;
				listener.onAdShow(view, 0);
				if (listener instanceof AdInteractionListener) {
					((AdInteractionListener) listener).onAdDismiss();
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
		dislikeCallback = null;
	}
}
