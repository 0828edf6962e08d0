/*
 * Parses a URL-encoded JSON reply into a ResponseAppList for the stored ResultCallback. For status
 * 200 it fills the page count and one App per element of "app". Any other status only records
 * "error", yet both cases go to onSuccess, so callers must read the status themselves.
 */
package com.cw.platform.callback;

import com.cw.platform.model.App;
import com.cw.platform.model.ResponseAppList;
import com.cw.platform.util.JsonUtils;
import com.cw.platform.util.StringUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用列表解析
 */
public class AppListResponseParser implements ResponseListener {

	/** 回调 */
	private ResultCallback callback;

	/**
	 * @param callback 回调
	 */
	public AppListResponseParser(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response, Object ext) {
		if(!StringUtils.isEmpty(response))
			try {
				// If decoding throws, for example on a stray percent sign, the raw text is parsed
				// instead.
				response = URLDecoder.decode(response, "UTF-8");// 解码
			} catch (Exception e) {
				e.printStackTrace();
			}

		try {
			JSONObject jsonObj = new JSONObject(response);
			
			// 返回码
			int status = jsonObj.getInt("status");
			ResponseAppList appList = new ResponseAppList();
			appList.setStatus(status);

			if (200 == status) {
				// 请求成功
				appList.setTotalPage(JsonUtils.getInt(jsonObj, "totalpage"));
				
				// A missing "app" array throws JSONException, which skips onSuccess and reports
				// code 0 to onFail.
				JSONArray appArr = jsonObj.getJSONArray("app");
				List<App> apps = new ArrayList<App>();
				for (int i = 0; i < appArr.length(); i++) {
					JSONObject appObj = appArr.getJSONObject(i);
					App app = new App();
					app.setId(JsonUtils.getInt(appObj, "id"));
					app.setIconUrl(JsonUtils.getString(appObj, "iconurl"));
					app.setName(JsonUtils.getString(appObj, "name"));
					app.setDescription(JsonUtils.getString(appObj, "description"));
					app.setDownloadUrl(JsonUtils.getString(appObj, "downloadurl"));
					app.setVersion(JsonUtils.getString(appObj, "version"));
					apps.add(app);
				}
				appList.setApps(apps);
			} else {
				// 请求失败
				appList.setError(jsonObj.getInt("error"));
			}
			
			callback.onSuccess(appList);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFail(0, e.getMessage());
		}
	}

	/**
	 * Transport failures skip parsing and forward the given code with the exception message.
	 */
	@Override
	public void onError(int errorCode, Exception e) {
		callback.onFail(errorCode, e.getMessage());
	}
}
