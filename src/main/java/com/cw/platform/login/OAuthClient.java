/*
 * Shared plumbing for the three sign-in services. baseUrl puts every service under the current
 * platform server. fetch sends a GET on a new thread, gives the JSON to the service's Parser, and
 * reports to the LoginCallback on that same thread, never on the main thread.
 */
package com.cw.platform.login;

import android.content.Context;

import com.cw.platform.net.FileSizeUtil;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.ErrorMessages;

import java.util.Map;

import org.json.JSONObject;

/**
 * 第三方授权服务的地址与个人信息请求(在后台线程中回调)
 */
class OAuthClient {

	/** 授权服务地址: 平台服务器下的 /oauth/<name> */
	static String baseUrl(String name) {
		return AppConfig.currentServerUrl + "/oauth/" + name;
	}

	static void fetch(final Context context, final String url, final Map<String, String> params, final Parser parser,
			final LoginCallback callback) {
		new Thread() {
			@Override
			public void run() {
				Object info;
				try {
					JSONObject json = new JSONObject(FileSizeUtil.request(context, url, "GET", params, null, null, "UTF-8", false));
					info = parser.parse(json);
				} catch (Exception e) {
					// No network, an I/O or HTTP error, bad JSON and any exception thrown by the
					// parser all end here as ERROR_SERVER with the exception's message.
					callback.onFail(ErrorMessages.ERROR_SERVER, e.getMessage());
					return;
				}
				// Called outside the try, so an exception thrown inside onSuccess is never turned
				// into an onFail call.
				callback.onSuccess(info);
			}
		}.start();
	}

	interface Parser {
		Object parse(JSONObject json) throws Exception;
	}
}
