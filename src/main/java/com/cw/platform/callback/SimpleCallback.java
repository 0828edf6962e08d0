/*
 * Base ResponseListener: it URL-decodes the body and parses it as JSON. Non-200 statuses and any
 * exception go to onFail. Otherwise the result of parse, tagged with its status, goes to
 * onSuccess.
 */
package com.cw.platform.callback;

import com.cw.platform.model.BaseResponse2;
import com.cw.platform.util.ErrorMessages;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用结果解析: status 200 为成功, 否则回调 error 与 errorMsg. 子类在 parse 中读出各自的返回值.
 */
public class SimpleCallback implements ResponseListener {

	/** 回调 */
	protected ResultCallback callback;

	public SimpleCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response, Object state) {
		BaseResponse2 result;
		try {
			// The whole body is URL-decoded as UTF-8 before parsing, so it must arrive encoded
			// that way.
			JSONObject json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
			int status = json.getInt("status");
			if (200 != status) {
				// A missing error defaults to ERROR_DATA, and a missing errorMsg to the text
				// ErrorMessages gives for that code.
				int error = json.optInt("error", ErrorMessages.ERROR_DATA);
				callback.onFail(error, json.optString("errorMsg", ErrorMessages.getErrorMessage(error)));
				return;
			}
			result = parse(json);
			result.setStatus(status);
		} catch (Exception e) {
			callback.onFail(ErrorMessages.ERROR_DATA, e.getMessage());
			return;
		}
		// Called outside the try, so an exception thrown by the receiver is not turned into
		// onFail.
		callback.onSuccess(result);
	}

	/** 读出成功的返回值 */
	protected BaseResponse2 parse(JSONObject json) throws JSONException {
		return new BaseResponse2();
	}

	@Override
	public void onError(int errorCode, Exception e) {
		callback.onFail(errorCode, e.getMessage());
	}
}
