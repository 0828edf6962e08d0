/*
 * Reads the activation reply and stores the key and the activation status through
 * PreferenceHelper's encrypted strings. It returns the key in an ActivationResponse.
 */
package com.cw.platform.callback;

import android.content.Context;

import com.cw.platform.model.ActivationResponse;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.util.JsonUtils;
import com.cw.platform.util.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活结果解析: 记下激活状态与请求加密用的密钥(encryption_code)
 */
public class LoginCallback extends SimpleCallback {

	private Context context;

	public LoginCallback(Context context, ResultCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected BaseResponse2 parse(JSONObject json) throws JSONException {
		ActivationResponse activation = new ActivationResponse();
		// key is required: getString throws when it is missing, so nothing is stored and
		// SimpleCallback reports a data error.
		activation.setKey(json.getString("key"));
		PreferenceHelper.getInstance(context).putEncryptedString(PreferenceHelper.KEY_ENCRYPTION_CODE, activation.getKey());
		PreferenceHelper.getInstance(context).putEncryptedString(PreferenceHelper.KEY_ACTIVATION, JsonUtils.getString(json, "activation"));
		return activation;
	}
}
