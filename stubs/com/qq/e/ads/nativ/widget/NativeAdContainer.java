// Stand-in for the GDT ad SDK's NativeAdContainer: the layout a self-render ad is bound to.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
	public NativeAdContainer(Context context) {
		super(context);
	}
}
