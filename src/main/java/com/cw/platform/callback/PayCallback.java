/*
 * Reads the app id and URL from the reply into a ResponseAppInfo.
 */
package com.cw.platform.callback;

import android.content.Context;

import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.ResponseAppInfo;
import com.cw.platform.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话传给游戏服务器后的结果解析: 应用id 与其地址
 */
public class PayCallback extends SimpleCallback {

	private int appId;

	public PayCallback(Context context, int appId, ResultCallback callback) {
		super(callback);
		this.appId = appId;
	}

	@Override
	protected BaseResponse2 parse(JSONObject json) throws JSONException {
		ResponseAppInfo info = new ResponseAppInfo();
		// When the reply has no appid, the id passed to the constructor is used instead.
		info.setAppId(json.optInt("appid", appId));
		info.setUrl(JsonUtils.getString(json, "url"));
		return info;
	}
}
