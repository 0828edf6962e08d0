/*
 * Builds the iaround authorize address from the platform server and the app id, and fetches the
 * signed-in user's profile with the stored openid and token. The reply JSON is passed whole to the
 * callback on OAuthClient's worker thread, and a reply with an error field goes to onFail instead.
 */
package com.cw.platform.login;

import android.content.Context;

import com.cw.platform.model.IAround;
import com.cw.platform.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 遇见授权
 */
public class IAroundAuth {

	public static String getAuthUrl() {
		return OAuthClient.baseUrl("iaround") + "/authorize?client_id=" + AppConfig.appId;
	}

	/** 个人信息; 失败时回调服务器的错误码与描述 */
	public static void requestUserInfo(Context context, IAround iaround, final LoginCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("openid", iaround.getOpenid());
		params.put("access_token", iaround.getToken());
		OAuthClient.fetch(context, OAuthClient.baseUrl("iaround") + "/userinfo", params, new OAuthClient.Parser() {
			@Override
			public Object parse(JSONObject json) throws Exception {
				if (json.has("error")) {
					// error_description is used when present; otherwise the bare error value
					// becomes the text that onFail receives.
					throw new IllegalStateException(json.optString("error_description", json.getString("error")));
				}
				return json;
			}
		}, callback);
	}
}
