/*
 * Handles the reply to a quick registration, which returns new credentials together with a
 * session. On status 200 it fills a LoginAccount, including the server-issued username and
 * password. It persists the id and username, and the password only when the "isSave" preference
 * reads true, then caches the session and calls onSuccess. Other statuses and malformed JSON reach
 * onFail in the same way as in the login parser.
 */
package com.cw.platform.callback;

import android.content.Context;

import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.LoginAccount;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.JsonUtils;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速注册结果解析
 */
public class QuickRegisterResponseParser implements ResponseListener {

	/** 回调 */
	private ResultCallback callback;
	/** 上下文 */
	private Context context;

	/**
	 * @param context 上下文
	 * @param callback 回调
	 */
	public QuickRegisterResponseParser(Context context, ResultCallback callback) {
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
			LoginAccount account = new LoginAccount();
			account.setStatus(status);

			if (200 == status) {
				// 请求成功
				account.setUserId(JsonUtils.getLong(jsonObj, "userid"));
				account.setUsername(JsonUtils.getString(jsonObj, "username"));
				account.setPassword(JsonUtils.getString(jsonObj, "password"));
				account.setAppServer(JsonUtils.getString(jsonObj, "appserver"));
				account.setAppPort(JsonUtils.getInt(jsonObj, "appport"));
				account.setSessionId(JsonUtils.getString(jsonObj, "sessionid"));
				// Any nonzero value of either flag counts as set.
				account.setBandPhoneFlag(JsonUtils.getInt(jsonObj, "bandphoneflag") != 0);
				account.setBandMailFlag(JsonUtils.getInt(jsonObj, "bandemailflag") != 0);
				account.setIconUrl(JsonUtils.getString(jsonObj, "iconurl"));
				account.setOpenid(JsonUtils.getString(jsonObj, "openid"));
				account.setTimestamp(JsonUtils.getLong(jsonObj, "timestamp"));
				account.setSign(JsonUtils.getString(jsonObj, "sign"));
				account.setToken(JsonUtils.getString(jsonObj, "token"));
				
				if (context != null) {
					PreferenceHelper.getInstance(context).putLong("user_id", account.getUserId());
					// Username and password go through putEncryptedString, while the user id is
					// stored as a plain long.
					PreferenceHelper.getInstance(context).putEncryptedString("username", account.getUsername());
					// The password is written only when the "isSave" preference reads true.
					if (PreferenceHelper.getInstance(context).getBoolean("isSave", new Boolean[] {true}))
						PreferenceHelper.getInstance(context).putEncryptedString("password", account.getPassword());
					// 绑定手机提示
					PreferenceHelper.getInstance(context).putBoolean("tip_bind_phone", false);
				}
				
				// 登录成功后记录
				account.setLoginType(ResponseLogin.Type.chuangwan);
				// As in the login parser, the cache is updated before onSuccess, and a null
				// context is still passed through to SessionCache.
				SessionCache.setLogin(context, account);
				
				callback.onSuccess(account);
			} else {
				// 请求失败
				account.setError(jsonObj.getInt("error"));
				// A non-200 reply must carry both "error" and "errorMsg"; if either is missing,
				// the ERROR_DATA path runs instead.
				account.setErrorMsg(jsonObj.getString("errorMsg"));
				callback.onFail(account.getError(), account.getErrorMsg());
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
