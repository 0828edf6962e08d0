/*
 * Parses a voucher reply that carries two lists: usable vouchers under "clist" and usage records
 * under "record". Both arrays go through the same field mapping into Voucher objects, and both
 * lists are attached to one ResponseVouchers given to onSuccess. A non-200 status sends the
 * server's code with an empty message. Malformed JSON and transport errors send the server-busy
 * text.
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
 * 抵用券历史
 */
public class VoucherHistoryResponseParser implements ResponseListener {

	/** 回调 */
	private ResultCallback callback;
	/** 上下文 */
	@SuppressWarnings("unused")
	private Context context;

	/**
	 * @param context 上下文
	 * @param callback 回调
	 */
	public VoucherHistoryResponseParser(Context context, ResultCallback callback) {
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
			
			if (200 == status) {
				
				List<Voucher> voucherList = new ArrayList<Voucher>();
				
				// 可用券
				JSONArray recordArr = jsonObj.getJSONArray("clist");
				// An empty "clist" array is valid and yields an empty voucher list.
				for (int i = 0; i < recordArr.length(); i++) {
					Voucher vouchers = new Voucher();
					JSONObject recordObj = recordArr.getJSONObject(i);
					vouchers.setVoucherId(JsonUtils.getString(recordObj, "cid"));
					vouchers.setTitle(JsonUtils.getString(recordObj, "title"));
					vouchers.setBill(JsonUtils.getString(recordObj, "bill"));
					vouchers.setBalance(JsonUtils.getString(recordObj, "balance"));
					vouchers.setDeadline(JsonUtils.getString(recordObj, "dt"));
					// useflag is the only numeric field; ids, amounts and the "dt" deadline stay
					// strings as sent.
					vouchers.setFlag(JsonUtils.getInt(recordObj, "useflag"));
					voucherList.add(vouchers);
				}
				
				vouchersList.setVouchers(voucherList);
				
				// 使用记录
				List<Voucher> usedList = new ArrayList<Voucher>();

				// Both arrays are mandatory: if "record" is missing, the usable list already built
				// is discarded and only onFail is called.
				JSONArray usedArr = jsonObj.getJSONArray("record");
				for (int i = 0; i < usedArr.length(); i++) {
					Voucher used = new Voucher();
					JSONObject usedObj = usedArr.getJSONObject(i);
					used.setVoucherId(JsonUtils.getString(usedObj, "cid"));
					used.setTitle(JsonUtils.getString(usedObj, "title"));
					used.setBill(JsonUtils.getString(usedObj, "bill"));
					used.setBalance(JsonUtils.getString(usedObj, "balance"));
					used.setDeadline(JsonUtils.getString(usedObj, "dt"));
					used.setFlag(JsonUtils.getInt(usedObj, "useflag"));
					usedList.add(used);
				}
				
				vouchersList.setUsedVouchers(usedList);
				
				callback.onSuccess(vouchersList);
			} else {
				// 请求失败
				vouchersList.setError(jsonObj.getInt("error"));
				// The server's code is kept but its text is not read, so the message is empty.
				callback.onFail(vouchersList.getError(), "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The code comes from ERROR_DATA while the text is the server-busy message.
			callback.onFail(ErrorMessages.ERROR_DATA, ErrorMessages.getErrorMessage(ErrorMessages.ERROR_SERVER_BUSY));
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onError(int errorCode, Exception e) {
		// The exception is not inspected; only the caller's code is passed on, with the
		// server-busy text.
		callback.onFail(errorCode, ErrorMessages.getErrorMessage(ErrorMessages.ERROR_SERVER_BUSY));
	}
}
