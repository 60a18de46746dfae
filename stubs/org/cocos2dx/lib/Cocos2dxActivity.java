// Stands in for the cocos2d-x engine's activity: loads the engine library and makes the surface view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	static {
		System.loadLibrary("cocos2dlua");
	}

	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		// No renderer is attached, unlike the engine's activity.
		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		frame.addView(mGLSurfaceView);
		setContentView(frame);
	}
}
