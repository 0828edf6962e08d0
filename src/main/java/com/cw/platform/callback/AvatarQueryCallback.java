/*
 * Reads the url, path and filename of the avatar lookup reply into an AvatarQuery. Status checks
 * and error reporting happen beforehand in SimpleCallback, so this runs only for a status of 200.
 */
package com.cw.platform.callback;

import android.content.Context;

import com.cw.platform.model.AvatarQuery;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像查询结果解析
 */
public class AvatarQueryCallback extends SimpleCallback {

	public AvatarQueryCallback(Context context, ResultCallback callback) {
		super(callback);
	}

	@Override
	protected BaseResponse2 parse(JSONObject json) throws JSONException {
		AvatarQuery query = new AvatarQuery();
		query.setUrl(JsonUtils.getString(json, "url"));
		query.setPath(JsonUtils.getString(json, "path"));
		query.setFilename(JsonUtils.getString(json, "filename"));
		return query;
	}
}
