/*
 * Parses a URL-encoded JSON reply describing a downloadable avatar. Status 200 fills url, path and
 * filename into a ResponseDownload for onSuccess. Other statuses send "error" and "errorMsg" to
 * onFail, and malformed JSON sends ErrorMessages.ERROR_DATA.
 */
package com.cw.platform.callback;

import com.cw.platform.model.ResponseDownload;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.JsonUtils;
import com.cw.platform.util.StringUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像结果解析
 */
public class AvatarResponseParser implements ResponseListener {

	/** 回调 */
	private ResultCallback callback;

	/**
	 * @param callback 回调
	 */
	public AvatarResponseParser(ResultCallback callback) {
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
			ResponseDownload queryAvatar = new ResponseDownload();
			queryAvatar.setStatus(status);
			
			// Unlike the app list parser, a non-200 status is reported through onFail, not
			// onSuccess.
			if (200 == status) {
				// 请求成功
				queryAvatar.setUrl(JsonUtils.getString(jsonObj, "url"));
				queryAvatar.setPath(JsonUtils.getString(jsonObj, "path"));
				queryAvatar.setFilename(JsonUtils.getString(jsonObj, "filename"));
				
				callback.onSuccess(queryAvatar);
			} else {
				// 请求失败
				queryAvatar.setError(jsonObj.getInt("error"));
				// Both keys are required here; if "errorMsg" is missing, the JSONException path
				// reports ERROR_DATA instead.
				callback.onFail(queryAvatar.getError(), jsonObj.getString("errorMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFail(ErrorMessages.ERROR_DATA, e.getMessage());
		}
	}

	/**
	 * Transport failures forward the caller's code and the exception message.
	 */
	@Override
	public void onError(int errorCode, Exception e) {
		callback.onFail(errorCode, e.getMessage());
	}
}
