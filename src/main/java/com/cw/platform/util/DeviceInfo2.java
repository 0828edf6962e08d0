/*
 * Gathers device, locale, screen, app-version and network facts, read fresh from the system on
 * each call. The telephony and Wi-Fi getters catch every failure, including a refused permission,
 * and return a fixed placeholder instead, so callers still get text on devices without those
 * services. The codes returned for platform, language and network type are the small numbers
 * listed on each method.
 */
package com.cw.platform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * 设备信息
 */
public class DeviceInfo2 {

	/** 1 android */
	public static String getPlatformType() {
		return "1";
	}

	/** 1 其它语言, 2 中文简体, 3 中文繁体 */
	public static String getLanguageCode() {
		// The code follows the country, not the language, so Chinese on a device set to Hong Kong
		// still gives 1.
		String country = Locale.getDefault().getCountry();
		if ("CN".equalsIgnoreCase(country)) {
			return "2";
		} else if ("TW".equalsIgnoreCase(country)) {
			return "3";
		}
		return "1";
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An empty id is reported as 0 instead.
		return StringUtils.isEmpty(id) ? "0" : id;
	}

	public static String getImei(Context context) {
		try {
			// Reading the device id needs the phone-state permission. Without it a
			// SecurityException is thrown, which becomes 0 here like any other failure.
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return StringUtils.isEmpty(imei) ? "0" : imei;
		} catch (Exception e) {
			return "0";
		}
	}

	public static String getImsi(Context context) {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return StringUtils.isEmpty(imsi) ? "0" : imsi;
		} catch (Exception e) {
			return "0";
		}
	}

	public static String getMacAddress(Context context) {
		try {
			// The Wi-Fi service is taken from the application context, so no activity stays
			// referenced by it.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return StringUtils.isEmpty(mac) ? "0:0:0:0:0:0" : mac;
		} catch (Exception e) {
			return "0:0:0:0:0:0";
		}
	}

	public static String getModel() {
		// For example, a maker Acme and a model X1 give Acme X1.
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 宽*高 */
	public static String getScreenSize(Context context) {
		// Width first, for example 1080*1920 in a portrait orientation.
		return getScreenWidth(context) + "*" + getScreenHeight(context);
	}

	public static String getVersionName(Context context) {
		try {
			// Reads this app's own package. versionName itself may be null when the manifest sets
			// none.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** 0 无网络, 1 WIFI, 2 移动网络 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected network that is not Wi-Fi, Ethernet included, counts as 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
