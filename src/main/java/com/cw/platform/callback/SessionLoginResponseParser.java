/*
 * Handles the reply to a session-based login without building a new object. On status 200 it takes
 * the ResponseLogin already held by SessionCache and overwrites its account fields. It then sets
 * the login type from the "login_type" preference, persists the user id and writes the object
 * back. Failures go to onFail with the server's code and message, or with ERROR_DATA for malformed
 * JSON.
 */
package com.cw.platform.callback;

import android.content.Context;

import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.JsonUtils;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话登录解析
 */
public class SessionLoginResponseParser implements ResponseListener {

	/** 回调 */
	private ResultCallback callback;
	/** 上下文 */
	private Context context;

	/**
	 * @param context 上下文
	 * @param callback 回调
	 */
	public SessionLoginResponseParser(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response, Object ext) {
		if(!StringUtils.isEmpty(response))
			try {
				response = URLDecoder.decode(response, "UTF-8");// 解码
			} catch (Exception e) {
				e.printStackTrace();
			}

		try {
			JSONObject jsonObj = new JSONObject(response);
			
			// 返回码
			int status = jsonObj.getInt("status");
			
			if (200 == status) {
				// 请求成功，更新缓存中的登录信息
				ResponseLogin login = SessionCache.getLogin(context);
				login.setStatus(status);
				login.setUserId(JsonUtils.getLong(jsonObj, "userid"));
				login.setAppServer(JsonUtils.getString(jsonObj, "appserver"));
				login.setAppPort(JsonUtils.getInt(jsonObj, "appport"));
				login.setSessionId(JsonUtils.getString(jsonObj, "sessionid"));
				login.setBandPhoneFlag(JsonUtils.getInt(jsonObj, "bandphoneflag") == 1);
				login.setBandMailFlag(JsonUtils.getInt(jsonObj, "bandemailflag") != 0);
				login.setOpenid(JsonUtils.getString(jsonObj, "openid"));
				login.setTimestamp(JsonUtils.getLong(jsonObj, "timestamp"));
				login.setSign(JsonUtils.getString(jsonObj, "sign"));
				login.setUsername(JsonUtils.getString(jsonObj, "username"));
				login.setToken(JsonUtils.getString(jsonObj, "token"));
				login.setPhone(JsonUtils.getString(jsonObj, "phone"));
				// 第三方登录的类型在请求前已记下
				login.setLoginType(ResponseLogin.Type.fromString(PreferenceHelper.getInstance(context).getString("login_type", "")));
				PreferenceHelper.getInstance(context).putLong("user_id", login.getUserId());
				SessionCache.setLogin(context, login);
				
				callback.onSuccess(login);
			} else {
				// 请求失败
				callback.onFail(jsonObj.getInt("error"), jsonObj.getString("errorMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFail(ErrorMessages.ERROR_DATA, e.getMessage());
		}
	}

	/**
	 * Transport failures forward the code and exception message unchanged.
	 */
	@Override
	public void onError(int errorCode, Exception e) {
		callback.onFail(errorCode, e.getMessage());
	}
}
