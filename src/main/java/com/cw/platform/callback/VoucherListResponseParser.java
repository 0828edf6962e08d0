/*
 * Parses a voucher reply that holds only the usable vouchers under "clist". It uses the same field
 * mapping and error handling as the history parser but reads no "record" array, so a 200 status
 * yields a ResponseVouchers whose used list is not set here. A non-200 status passes the server
 * code with an empty message, while malformed JSON and transport errors get the server-busy text.
 */
package com.cw.platform.callback;

import android.content.Context;

import com.cw.platform.model.ResponseVouchers;
import com.cw.platform.model.Voucher;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.JsonUtils;
import com.cw.platform.util.StringUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抵用券列表
 */
public class VoucherListResponseParser implements ResponseListener {

	/** 回调 */
	private ResultCallback callback;
	/** 上下文 */
	@SuppressWarnings("unused")
	private Context context;

	/**
	 * @param context 上下文
	 * @param callback 回调
	 */
	public VoucherListResponseParser(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@SuppressWarnings("static-access")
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
			ResponseVouchers vouchersList = new ResponseVouchers();
			vouchersList.setStatus(status);
			
			// For example, {"status":200,"clist":[]} calls onSuccess with an empty voucher list;
			// without "clist" the JSONException path runs.
			if (200 == status) {
				
				List<Voucher> voucherList = new ArrayList<Voucher>();
				
				// 可用券
				JSONArray recordArr = jsonObj.getJSONArray("clist");
				for (int i = 0; i < recordArr.length(); i++) {
					Voucher vouchers = new Voucher();
					JSONObject recordObj = recordArr.getJSONObject(i);
					vouchers.setVoucherId(JsonUtils.getString(recordObj, "cid"));
					vouchers.setTitle(JsonUtils.getString(recordObj, "title"));
					vouchers.setBill(JsonUtils.getString(recordObj, "bill"));
					vouchers.setBalance(JsonUtils.getString(recordObj, "balance"));
					vouchers.setDeadline(JsonUtils.getString(recordObj, "dt"));
					// Only useflag is numeric; the other fields, including "dt", are kept as
					// strings.
					vouchers.setFlag(JsonUtils.getInt(recordObj, "useflag"));
					voucherList.add(vouchers);
				}
				
				vouchersList.setVouchers(voucherList);
				
				callback.onSuccess(vouchersList);
			} else {
				// 请求失败
				vouchersList.setError(jsonObj.getInt("error"));
				// The server's message is not read; an empty string is the text passed on.
				callback.onFail(vouchersList.getError(), "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Code ERROR_DATA is paired with the server-busy text.
			callback.onFail(ErrorMessages.ERROR_DATA, ErrorMessages.getErrorMessage(ErrorMessages.ERROR_SERVER_BUSY));
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onError(int errorCode, Exception e) {
		// The exception is ignored; the caller's code goes out with the server-busy text.
		callback.onFail(errorCode, ErrorMessages.getErrorMessage(ErrorMessages.ERROR_SERVER_BUSY));
	}
}
