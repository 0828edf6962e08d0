/*
 * Process-wide static registry for the current Platform, Activity and a JSON config; each setter
 * replaces the stored value and each getter returns null until set, so DevicesUtils depends on
 * setActivity being called first.
 */
package com.lanrenia.summer.platform;

import android.app.Activity;

import org.json.JSONObject;

public class GameManager {
	private static Platform platform = null;
	private static Activity activity = null;
	private static JSONObject configs = null;

	public static JSONObject getConfigs() {
		return configs;
	}

	public static void setConfigs(JSONObject configs) {
		GameManager.configs = configs;
	}

	/**
	 * Private so the class is used only through its static members.
	 */
	private GameManager() {
		
	}	

	public final static void setPlatform(Platform plat) {
		platform = plat;
	}

	public final static Platform getPlatform() {
		return platform;
	}

	public final static void setActivity(Activity act) {
		activity = act;
	}

	public final static Activity getActivity() {
		return activity;
	}

}
