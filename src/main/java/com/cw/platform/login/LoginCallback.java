/*
 * Receives the outcome of one profile fetch: either the service's parsed profile object, or an
 * error code with its message.
 */
package com.cw.platform.login;

/**
 * 第三方账号个人信息回调
 */
public interface LoginCallback {
	void onSuccess(Object info);

	void onFail(int code, String message);
}
