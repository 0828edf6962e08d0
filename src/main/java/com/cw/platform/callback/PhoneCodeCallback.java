/*
 * Reads the validatecode field of a phone verification reply into a ResponsePhoneCode, after
 * SimpleCallback has checked the status.
 */
package com.cw.platform.callback;

import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.ResponsePhoneCode;
import com.cw.platform.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机验证码结果解析
 */
public class PhoneCodeCallback extends SimpleCallback {

	public PhoneCodeCallback(ResultCallback callback) {
		super(callback);
	}

	@Override
	protected BaseResponse2 parse(JSONObject json) throws JSONException {
		ResponsePhoneCode code = new ResponsePhoneCode();
		code.setValidatecode(JsonUtils.getString(json, "validatecode"));
		return code;
	}
}
