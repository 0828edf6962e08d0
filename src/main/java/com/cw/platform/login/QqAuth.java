/*
 * Builds the QQ authorize address and fetches the QQ profile with the openid and access token. The
 * reply is accepted only when its ret field is 0, and it reaches the callback as a QqInfo.
 */
package com.cw.platform.login;

import android.content.Context;

import com.cw.platform.model.QQ;
import com.cw.platform.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * QQ 授权
 */
public class QqAuth {

	public static String getAuthUrl() {
		return OAuthClient.baseUrl("qq") + "/authorize?client_id=" + AppConfig.appId;
	}

	public static void requestUserInfo(Context context, QQ qq, LoginCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("openid", qq.getOpenid());
		params.put("access_token", qq.getAccessToken());
		OAuthClient.fetch(context, OAuthClient.baseUrl("qq") + "/userinfo", params, new OAuthClient.Parser() {
			@Override
			public Object parse(JSONObject json) throws Exception {
				// optInt treats a missing ret as 0, so such a reply passes. Any other value fails
				// with msg as the message, or an empty message when msg is absent.
				if (json.optInt("ret") != 0) {
					throw new IllegalStateException(json.optString("msg"));
				}
				// Only the nickname is kept; every other field of the reply is dropped.
				QqInfo info = new QqInfo();
				info.setNickname(json.optString("nickname"));
				return info;
			}
		}, callback);
	}
}
