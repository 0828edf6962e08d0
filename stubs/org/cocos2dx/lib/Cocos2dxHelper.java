// Stand-in for Cocos2d-x's helper: the writable path and the key storage of the engine.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
	/** SharedPreferences file that holds what the game stores by key. */
	public static final String PREFS_NAME = "Cocos2dxPrefsFile";
	private static Context sContext;

	static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static String getCocos2dxWritablePath() {
		return sContext.getFilesDir().getAbsolutePath();
	}

	public static void setStringForKey(String key, String value) {
		sContext.getSharedPreferences(PREFS_NAME, 0).edit().putString(key, value).apply();
	}
}
