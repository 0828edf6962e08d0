// Stand-in for Getui push: no push server here; initialising registers this install under a new
// client id, kept across starts.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("getui", Context.MODE_PRIVATE);
	}

	public void initialize(Context context) {
		if (getClientid(context) == null) {
			String cid = UUID.randomUUID().toString().replace("-", "");
			prefs(context).edit().putString("cid", cid).apply();
		}
	}

	/** null until initialize has run. */
	public String getClientid(Context context) {
		return prefs(context).getString("cid", null);
	}
}
