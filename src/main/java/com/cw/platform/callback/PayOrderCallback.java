/*
 * Reads an order reply into a ResponsePay: order number, payment URL, method, sign key,
 * parameters, partner, callback and action code.
 */
package com.cw.platform.callback;

import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.ResponsePay;
import com.cw.platform.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单结果解析
 */
public class PayOrderCallback extends SimpleCallback {

	public PayOrderCallback(ResultCallback callback) {
		super(callback);
	}

	@Override
	protected BaseResponse2 parse(JSONObject json) throws JSONException {
		ResponsePay pay = new ResponsePay();
		// ordernum is the one required field; without it getString throws, and the request ends in
		// onFail with a data error.
		pay.setOrdernum(json.getString("ordernum"));
		pay.setUrl(JsonUtils.getString(json, "url"));
		pay.setMethod(JsonUtils.getString(json, "method"));
		pay.setSignKey(JsonUtils.getString(json, "signkey"));
		pay.setParameter(JsonUtils.getString(json, "parameter"));
		pay.setPayPartner(JsonUtils.getString(json, "paypartner"));
		pay.setCallback(JsonUtils.getString(json, "callback"));
		pay.setAction(JsonUtils.getInt(json, "action"));
		return pay;
	}
}
