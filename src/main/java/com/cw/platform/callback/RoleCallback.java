/*
 * Reads the balance reply into a ResponseEpayBalance: the balance field and the vb amount, both
 * kept as strings.
 */
package com.cw.platform.callback;

import android.content.Context;

import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.ResponseEpayBalance;
import com.cw.platform.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额结果解析
 */
public class RoleCallback extends SimpleCallback {

	public RoleCallback(Context context, ResultCallback callback) {
		super(callback);
	}

	@Override
	protected BaseResponse2 parse(JSONObject json) throws JSONException {
		ResponseEpayBalance balance = new ResponseEpayBalance();
		balance.setBalance(JsonUtils.getString(json, "balance"));
		balance.setVBalance(JsonUtils.getString(json, "vb"));
		return balance;
	}
}
