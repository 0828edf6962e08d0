/*
 * Integer result codes that CwPlatform hands to CwCallbackListener callbacks. 200 means init or
 * authorization succeeded. 100 to 106 report failures and user actions. initSDK maps any failure
 * it doesn't recognise to CW_NETWORK_ERROR.
 */
package com.cw.platform.open;

/**
 * cw游戏平台常量类
 *
 */
public class CwErrorCode {

	/**
	 * 表示当前cw平台授权接口调用成功，初始化成功
	 */
	public static final int CW_SUCCESS = 200;

	/**
	 * 表示当前cw平台网络错误
	 */
	public static final int CW_NETWORK_ERROR = 100;
	 
	/**
	 * 表示当前cw平台服务器忙
	 */
	public static final int CW_SERVER_BUSY = 101;
	
	/**
	 * 表示当前cw平台授权接口调用失败，初始化失败
	 */
	public static final int CW_OAUTH_FAIL = 102;
	
	/**
	 * 表示当前cw平台用户取消登录
	 */
	public static final int CW_CANCEL_LOGIN = 103;

	/**
	 * 表示当前cw平台用户注销登入
	 */
	public static final int CW_LOGOUT = 104;
	
	/**
	 * 表示当前cw平台支付取消
	 */
	public static final int CW_CANCEL_PAY = 105;

	/**
	 * 表示当前cw平台支付结束
	 */
	public static final int CW_PAY_FINISH = 106;
	
	private static final int NETWORK_ERROR_DEFAULT = 100;
}
