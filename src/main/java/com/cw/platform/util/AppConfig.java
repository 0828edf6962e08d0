/*
 * Process-wide static settings that the rest of the SDK reads and writes directly, without locking
 * or validation. OAuthClient builds every sign-in address from currentServerUrl, so it must be set
 * before those addresses are built.
 */
package com.cw.platform.util;

import android.os.Environment;

/**
 * 平台的全局设置
 */
public class AppConfig {
	/** 应用id、密钥与渠道号(initSDK 设置) */
	public static String appId = "";
	public static String signKey = "";
	/**
	 * Set together with appId and signKey; appId is also sent as client_id in every authorize
	 * address.
	 */
	public static String packetId = "";
	/** 当前平台服务器地址 */
	public static String currentServerUrl = "";

	/**
	 * Computed once when the class loads, from the external storage path at that moment.
	 */
	public static final String SDK_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/cwplatform";
	public static final String DOWNLOAD_DIR = SDK_ROOT_DIR + "/download";

	/** 支付中心是否可选支付方式 */
	public static boolean paySelectEnabled = false;
	public static boolean debugMode = false;
	/** 支付中心的充值额度与商品名称 */
	public static int chargeAmount = 0;
	public static String productTitle = "";

	public static boolean hideAbout = false;
	public static boolean hideCallService = false;
	public static boolean hideServiceInfo = false;
	/**
	 * The three flags below switch the iaround, Weibo and QQ sign-in options; all start enabled.
	 */
	public static boolean iaroundLoginEnabled = true;
	public static boolean weiboLoginEnabled = true;
	public static boolean qqLoginEnabled = true;

	/** 浮标 */
	public static boolean floatShown = false;
	public static boolean manualShowFloat = false;
}
