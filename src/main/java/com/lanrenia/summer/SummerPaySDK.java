/*
 * Singleton that ties the Cocos2d-x activity to QuickSDK and to SummerAudio. init must run first,
 * because it stores the activity. quickSDKInit then reads the product code and key from the loaded
 * configs and starts QuickSDK with that activity.
 */
package com.lanrenia.summer;

import com.lanrenia.summer.platform.GameManager;
import com.quicksdk.Sdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * Joins the game activity to QuickSDK, the channel's sign-in and pay SDK, and to the voice helper.
 * The product keys come from the "quicksdk" entry of assets/config.json.
 */
public class SummerPaySDK {

	private static SummerPaySDK gInstance = null;
	private Cocos2dxActivity mActivity = null;

	private SummerPaySDK() {

	}

	/**
	 * Created on the first call and reused after that.
	 */
	public static SummerPaySDK getInstance() {
		if (gInstance == null) {
			gInstance = new SummerPaySDK();
		}
		return gInstance;
	}

	public void init(Cocos2dxActivity activity_) {
		mActivity = activity_;
		// The voice helper is given the same activity during init.
		SummerAudio.getInstance().init(activity_);
	}

	/**
	 * Runs after init; fails while config.json is not loaded.
	 */
	public static void quickSDKInit() {
		// optJSONObject gives null when the quicksdk entry is missing, and the next call then
		// fails. Keys missing inside the entry become empty strings.
		JSONObject quick = GameManager.getConfigs().optJSONObject("quicksdk");
		// Uses the activity stored by init; without init, null is passed.
		Sdk.getInstance().init(getInstance().mActivity, quick.optString("productCode"),
				quick.optString("productKey"));
	}
}
