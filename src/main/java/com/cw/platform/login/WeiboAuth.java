/*
 * Builds the Weibo authorize address and fetches the profile by uid and token. Unlike the other
 * two services it never fails on the reply's content.
 */
package com.cw.platform.login;

import android.content.Context;

import com.cw.platform.model.Weibo;
import com.cw.platform.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微博授权
 */
public class WeiboAuth {

	public static String getAuthUrl() {
		return OAuthClient.baseUrl("weibo") + "/authorize?client_id=" + AppConfig.appId;
	}

	public static void requestUserInfo(Context context, Weibo weibo, LoginCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The numeric uid is sent as its decimal text.
		params.put("uid", String.valueOf(weibo.getUid()));
		params.put("access_token", weibo.getToken());
		OAuthClient.fetch(context, OAuthClient.baseUrl("weibo") + "/userinfo", params, new OAuthClient.Parser() {
			@Override
			public Object parse(JSONObject json) {
				WeiboInfo info = new WeiboInfo();
				info.setId(json.optLong("id"));
				info.setError(json.optString("error", null));
				return info;
			}
		}, callback);
	}
}
