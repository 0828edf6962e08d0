/*
 * Maps numeric result codes to user-facing Chinese messages, built once in a static table when the
 * class loads. The 1000s cover account, verification, payment, authorization and upload failures,
 * the 2000s network and data errors, and 3001 too-frequent operations.
 */
package com.cw.platform.util;

import android.util.SparseArray;

public class ErrorMessages {

	/**
	 * CODE_OK and CODE_FAIL have no entry in the table, so getErrorMessage returns the
	 * unknown-error text for them.
	 */
	public static final int CODE_OK = 200;
	public static final int CODE_FAIL = -100;

	/**
	 * These codes can be reassigned, but the table is keyed by their values at class load, so a
	 * later assignment leaves the message under the old number.
	 */
	public static int ERROR_SERVER_BUSY = 1000;
	public static int ERROR_ACCOUNT_EXISTS = 1001;
	public static int ERROR_ACCOUNT_OR_PASSWORD = 1002;
	public static int ERROR_ORIGINAL_PASSWORD = 1003;
	public static int ERROR_DYNAMIC_CODE = 1004;
	public static int ERROR_ACCOUNT_UNBOUND = 1005;
	public static int ERROR_SMS_SEND = 1006;
	// message takes one format argument
	public static int ERROR_REQUEST_FAILED = 1007;
	public static int ERROR_PAY_CHANNEL_UNAVAILABLE=1008;
	public static int ERROR_NOT_LOGGED_IN=1009;
	public static int ERROR_PHONE_MISMATCH=1010;
	public static int ERROR_UNBIND_PHONE_MISMATCH=1011;
	public static int ERROR_AUTHORIZATION=1012;
	public static int ERROR_UNBIND_COOLDOWN=1013;
	public static int ERROR_AVATAR_UPLOAD=1014;

	public static int ERROR_NETWORK_UNAVAILABLE = 2000;
	public static int ERROR_SERVER = 2001;
	public static int ERROR_DATA = 2002;

	public static int ERROR_TOO_FREQUENT = 3001;

	private static SparseArray<String> messages = new SparseArray<String>(); 

	static {
		messages.put(ERROR_SERVER_BUSY, "服务器繁忙.");
		messages.put(ERROR_ACCOUNT_EXISTS, "账号已存在.");
		messages.put(ERROR_ACCOUNT_OR_PASSWORD, "账号或密码错误.");
		messages.put(ERROR_ORIGINAL_PASSWORD, "原始密码错误.");
		messages.put(ERROR_DYNAMIC_CODE, "动态验证码错误.");
		messages.put(ERROR_ACCOUNT_UNBOUND, "账号未绑定手机.");
		messages.put(ERROR_SMS_SEND, "验证码发送至手机失败.");
		messages.put(ERROR_REQUEST_FAILED, "%1$s请求失败.");
		messages.put(ERROR_PAY_CHANNEL_UNAVAILABLE, "该支付通道当前不可用.");
		messages.put(ERROR_NOT_LOGGED_IN, "账号未登录.");
		messages.put(ERROR_PHONE_MISMATCH, "与绑定的手机号码不符.");
		messages.put(ERROR_UNBIND_PHONE_MISMATCH, "解绑手机时与绑定的手机号码不符.");
		messages.put(ERROR_AUTHORIZATION, "授权失败.");
		messages.put(ERROR_UNBIND_COOLDOWN, "该号码解绑未超过24小时.");
		messages.put(ERROR_AVATAR_UPLOAD, "上传头像失败.");

		messages.put(ERROR_NETWORK_UNAVAILABLE, "网络不可用,请检查网络.");
		messages.put(ERROR_SERVER, "网络请求失败.");
		messages.put(ERROR_DATA, "数据有误.");

		messages.put(ERROR_TOO_FREQUENT, "操作过于频繁！");
	}

	public static String getErrorMessage(int errorCode) {
		// Any code without an entry, such as 200, -100 or 0, gets the fallback text; the 1007
		// entry is returned with its %1$s placeholder unformatted, so the caller must fill it in.
		return messages.get(errorCode, "未知错误.");
	}

}
