// Stand-in for the ads SDK (outside SDK): shows no ad; a popup is closed at once.
package com.cwmob.sdk.open;

import android.app.Activity;
import android.content.Context;

public class CwAdsSdkApi {
	private static long appId;

	public static void init(Context context, long adsAppId, String adsKey, String version, boolean debug) {
		appId = adsAppId;
	}

	/** The exit popup: reports it closed (code 0) when the SDK was initialised, else not shown (-1). */
	public static void showPopup(Activity activity, CallbackListener listener) {
		listener.callback(appId != 0 ? 0 : -1, appId != 0 ? "closed" : "not initialised");
	}
}
