// Stand-in for QuickSDK's extras: the channel type is the application's "quicksdk_channel_type"
// meta-data (0 when the package has none).
package com.quicksdk;

import android.content.pm.PackageManager;
import android.os.Bundle;

public class Extend {
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		try {
			Bundle meta = QuickSdkApplication.sApp.getPackageManager().getApplicationInfo(
					QuickSdkApplication.sApp.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? 0 : meta.getInt("quicksdk_channel_type", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
