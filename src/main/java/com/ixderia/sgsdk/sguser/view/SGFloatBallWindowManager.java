/*
 * Shows at most one floating button over the game in a system overlay window. Its press calls
 * SGSDKManager.onFloatBallSwitch, which removes the window again before showing the login dialog.
 * The static view reference is the only state: it is set after the window is added and cleared on
 * removal, so create and remove can be called in any order and any number of times.
 */
package com.ixderia.sgsdk.sguser.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ixderia.sgsdk.sgsdk.SGSDKManager;

/**
 * The float ball: a small window over the game with one button that switches the account.
 */
public class SGFloatBallWindowManager {

	/**
	 * The view currently in the window manager, or null when none is shown.
	 */
	private static View sFloatView;

	public static void createFloatWindow(Context context) {
		if (sFloatView != null) {
			return;
		}
		Button switchButton = new Button(context);
		switchButton.setText("切换账号");
		switchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SGSDKManager.onFloatBallSwitch();
			}
		});
		// From API 26 (O) the overlay window type is used; older versions use TYPE_PHONE.
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.START | Gravity.TOP;
		windowManager(context).addView(switchButton, params);
		// Assigned only after addView returns, so a failed add leaves it null and a later call
		// tries again.
		sFloatView = switchButton;
	}

	public static void removeFloatWindow(Context context) {
		if (sFloatView != null) {
			windowManager(context).removeView(sFloatView);
			sFloatView = null;
		}
	}

	private static WindowManager windowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
}
