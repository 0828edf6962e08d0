// Stand-in for Cocos2d-x's Java host activity (the engine's renderer and scenes are not rebuilt).
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.FrameLayout;

/**
 * Loads the game's native library named by the application's "android.app.lib_name" meta-data,
 * shows the GL view that {@link #onCreateView()} gives, and runs GL-thread work on one thread.
 */
public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext;
	private HandlerThread mGLThread;
	private Handler mGLHandler;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle meta = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			System.loadLibrary(meta.getString("android.app.lib_name"));
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		sContext = this;
		Cocos2dxHelper.init(this);
		mGLThread = new HandlerThread("GLThread");
		mGLThread.start();
		mGLHandler = new Handler(mGLThread.getLooper());
		FrameLayout frame = new FrameLayout(this);
		frame.addView(onCreateView());
		setContentView(frame);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable runnable) {
		// This posts to a plain HandlerThread named GLThread, so the runnable runs with no GL
		// context current, unlike Cocos2d-x, which queues it on its GL view's render thread.
		mGLHandler.post(runnable);
	}

	@Override
	protected void onDestroy() {
		mGLThread.quit();
		super.onDestroy();
	}
}
