// Stand-in for QuickSDK's application class (the channel SDK itself is not rebuilt).
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
	static Application sApp;

	@Override
	public void onCreate() {
		super.onCreate();
		sApp = this;
	}
}
