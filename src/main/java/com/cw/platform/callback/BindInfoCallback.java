/*
 * Turns the reply's record array into a list of PayRecord entries inside a ResponsePayRecords,
 * keeping the server's order. Each entry holds the order number, status, time, bill and pay type.
 */
package com.cw.platform.callback;

import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.PayRecord;
import com.cw.platform.model.ResponsePayRecords;
import com.cw.platform.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录解析
 */
public class BindInfoCallback extends SimpleCallback {

	public BindInfoCallback(ResultCallback callback) {
		super(callback);
	}

	@Override
	protected BaseResponse2 parse(JSONObject json) throws JSONException {
		ResponsePayRecords records = new ResponsePayRecords();
		List<PayRecord> list = new ArrayList<PayRecord>();
		JSONArray arr = json.optJSONArray("record");
		// A missing record array gives an empty list instead of a failure; an element that is not
		// an object makes getJSONObject throw, and SimpleCallback turns that into a data error.
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			PayRecord record = new PayRecord();
			record.setOrderNum(JsonUtils.getString(obj, "ordernum"));
			record.setOrderStatus(JsonUtils.getString(obj, "orderstatus"));
			record.setDataTime(JsonUtils.getString(obj, "dt"));
			record.setBill(JsonUtils.getString(obj, "bill"));
			record.setPayType(JsonUtils.getString(obj, "paytype"));
			list.add(record);
		}
		records.setPayRecords(list);
		return records;
	}
}
