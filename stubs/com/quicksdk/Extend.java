// Stand-in for QuickSDK's extras: the channel type is the application's "quicksdk_channel_type"
// meta-data (0 when the package has none).
package com.quicksdk;

import android.os.Bundle;

public class Extend {
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		Bundle meta = QuickSdkApplication.sApp.getApplicationInfo().metaData;
		return meta == null ? 0 : meta.getInt("quicksdk_channel_type", 0);
	}
}
