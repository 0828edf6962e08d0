/*
 * Final receiver of a request's outcome. The cast in each onSuccess lets a subclass accept either
 * response type, and failures arrive through onFail with a code and a message.
 */
package com.cw.platform.callback;

import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.BaseResponse2;

/**
 * 请求结果回调. 子类覆盖两个 onSuccess 之一; 每个返回值都是 BaseResponse2, 两者互相转交.
 */
public abstract class ResultCallback {

	public void onSuccess(BaseResponse2 response) {
		onSuccess((BaseResponse) response);
	}

	public void onSuccess(BaseResponse response) {
		onSuccess((BaseResponse2) response);
	}

	public abstract void onFail(int errorCode, String msg);
}
