/*
 * Handles the reply to a username login by URL-decoding it and parsing the JSON. On status 200 it
 * copies the account fields into a ResponseLogin and stores the user id in preferences when a
 * Context is present. It then marks the login type and caches the result in SessionCache before
 * calling onSuccess. Any other status goes to onFail with the server's "error" and "errorMsg", and
 * unparseable JSON goes to onFail with ErrorMessages.ERROR_DATA.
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
 * 登录解析
 */
public class LoginResponseParser implements ResponseListener {

	/** 回调 */
	private ResultCallback callback;
	/** 上下文 */
	private Context context;

	/**
	 * @param context 上下文
	 * @param callback 回调
	 */
	public LoginResponseParser(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response, Object ext) {
		// Text that isEmpty accepts is not decoded; an empty string then fails in the JSONObject
		// constructor and ends in onFail with ERROR_DATA.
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
			ResponseLogin userInfo = new ResponseLogin();
			userInfo.setStatus(status);

			if (200 == status) {
				// 请求成功
				userInfo.setUserId(JsonUtils.getLong(jsonObj, "userid"));
				userInfo.setAppServer(JsonUtils.getString(jsonObj, "appserver"));
				userInfo.setAppPort(JsonUtils.getInt(jsonObj, "appport"));
				userInfo.setSessionId(JsonUtils.getString(jsonObj, "sessionid"));
				// Only the value 1 sets the phone flag, while any nonzero value sets the mail
				// flag; "bv" is read into a separate bind flag.
				userInfo.setBandPhoneFlag(JsonUtils.getInt(jsonObj, "bandphoneflag") == 1);
				userInfo.setBandMailFlag(JsonUtils.getInt(jsonObj, "bandemailflag") != 0);
				userInfo.setIconUrl(JsonUtils.getString(jsonObj, "iconurl"));
				userInfo.setPhone(JsonUtils.getString(jsonObj, "phone"));
				userInfo.setEmail(JsonUtils.getString(jsonObj, "email"));
				userInfo.setOpenid(JsonUtils.getString(jsonObj, "openid"));
				userInfo.setTimestamp(JsonUtils.getLong(jsonObj, "timestamp"));
				userInfo.setSign(JsonUtils.getString(jsonObj, "sign"));
				userInfo.setUsername(JsonUtils.getString(jsonObj, "username"));
				userInfo.setBindPhoneFlag(JsonUtils.getInt(jsonObj, "bv") != 0);
				userInfo.setMsgNum(JsonUtils.getInt(jsonObj, "mn"));
				userInfo.setToken(JsonUtils.getString(jsonObj, "token"));
				userInfo.setVBalance(JsonUtils.getString(jsonObj, "vb"));
				
				// The preference write is skipped without a Context, but SessionCache.setLogin
				// below still receives the same, possibly null, context.
				if (context != null)
					PreferenceHelper.getInstance(context).putLong("user_id", userInfo.getUserId());
				
				// 登录成功后记录
				userInfo.setLoginType(ResponseLogin.Type.chuangwan);
				SessionCache.setLogin(context, userInfo);
				
				// The session is cached before the callback, so code run from onSuccess already
				// sees it.
				callback.onSuccess(userInfo);
			} else {
				// 请求失败
				userInfo.setError(jsonObj.getInt("error"));
				userInfo.setErrorMsg(jsonObj.getString("errorMsg"));
				callback.onFail(userInfo.getError(), userInfo.getErrorMsg());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFail(ErrorMessages.ERROR_DATA, e.getMessage());
		}
	}

	@Override
	public void onError(int errorCode, Exception e) {
		callback.onFail(errorCode, e.getMessage());
	}
}
