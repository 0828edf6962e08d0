/*
 * Static helpers that gather device, system, network and app facts as strings or ints. Several
 * fall back to fixed values instead of throwing. The telephony lookups give "0" when the value is
 * empty or a SecurityException is raised, and the MAC lookup gives "0:0:0:0:0:0" when empty.
 * Screen sizes need an Activity and otherwise give 0 or "0*0", and package lookups fall back to 0
 * or "1.0.0". The methods share no state and can be called in any order.
 */
package cn.mibetia.supersdk.channel.UI;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.mibetia.supersdk.openinternal.LogUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 设备信息工具类
 * 
 */
public class DeviceInfo {

	public static String getPlatType() {
		return "1";// 1 android 不变
	}

	/**
	 * 获取手机的当前语言区域
	 * 
	 * @return 1 其它语言, 2中文简体 3中文繁体
	 */
	public static String getLocalLanguage() {
		// Decides from the default locale's country code, not its language. Example: zh_CN gives
		// "2" and zh_TW gives "3", while zh_HK, en_US or a locale with no country give "1".
		String language = Locale.getDefault().getCountry();
		if (StringUtil.isEmpty(language)) {
			language = "1"; // 1 其它语言
		} else if (language.equalsIgnoreCase("CN")) {
			language = "2"; // 2中文简体
		} else if (language.equalsIgnoreCase("TW")) {
			language = "3"; // 3中文繁体
		} else {
			language = "1"; // 1 其它语言
		}
		return language;
	}

	/**
	 * 系统编号
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceID(Context context) {
		// Returns the platform ANDROID_ID setting as is, with no fallback for a missing value.
		String Android_id = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return Android_id;
	}

	/**
	 * 获取手机IMSI，为空时返回"0"
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi;
		// Reading the subscriber id may need phone-state permission; a SecurityException is
		// treated like a missing value and becomes "0".
		try {
			imsi = tm.getSubscriberId();
		} catch (SecurityException e) {
			imsi = null;
		}
		if (StringUtil.isEmpty(imsi)) {
			imsi = "0";
		}
		return imsi;

	}

	/**
	 * 获取手机IMEI，为空时返回"0"
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei;
		try {
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			imei = null;
		}
		if (StringUtil.isEmpty(imei)) {
			imei = "0";
		}
		return imei;
	}

	/**
	 * mac地址，为空时返回"0:0:0:0:0:0"
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Unlike the telephony lookups, no SecurityException is caught here; only an empty result
		// is replaced.
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		if (StringUtil.isEmpty(mac)) {
			mac = "0:0:0:0:0:0";
		}
		return mac;
	}

	/**
	 * 获取SDK版本
	 * 
	 * @return
	 */
	public static String getSDKVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * 获取设备型号
	 * 
	 * @return
	 */
	public static String getModel() {
		return getMake() + " " + Build.MODEL;
	}

	public static String getMake() {
		return Build.MANUFACTURER;
	}

	/**
	 * 获取系统版本
	 * 
	 * @return
	 */
	public static String getSysVersion() {

		return Build.VERSION.RELEASE;
	}

	/**
	 * 设备分辩率
	 * 
	 * @param context
	 * @return
	 */
	public static String getResolution(Context context) {
		// Example: an Activity on a 1080 by 1920 pixel display gives "1080*1920". Any other
		// Context gives "0*0", because the display is read through Activity.getWindowManager.
		int width = 0, height = 0;
		if (context instanceof Activity) {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(displaysMetrics);
			width = displaysMetrics.widthPixels;
			height = displaysMetrics.heightPixels;
			return width + "*" + height;
		} else {
			return "0*0";
		}
	}

	/**
	 * Returns 0 for a non-Activity Context, the same rule getResolution follows.
	 */
	public static int getWidth(Context context) {
		int width = 0;
		if (context instanceof Activity) {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(displaysMetrics);
			width = displaysMetrics.widthPixels;
		}
		return width;
	}

	public static int getHeight(Context context) {
		int height = 0;
		if (context instanceof Activity) {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(displaysMetrics);
			height = displaysMetrics.heightPixels;
		}
		return height;
	}

	/**
	 * 获取IP地址
	 * 
	 * @return
	 */
	public static String getIp() {
		// Walks interfaces and their addresses in enumeration order and returns the first
		// non-loopback one, which may be IPv6 or link-local. Returns "" when there is none or
		// enumeration throws SocketException.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ip = inetAddress.getHostAddress().toString();
						return ip;
					}
				}
			}
		} catch (SocketException e) {
			LogUtil.d("TAG", e.toString());
		}
		return "";
	}

	/**
	 * 获取当前版本号
	 */
	public static int getAppVersion(Context context) {
		// Stays 0 if the package manager cannot find this app's own package.
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取当前版本名
	 */
	public static String getAppVersionName(Context context) {
		// 当前应用的版本名称
		String versionName = "1.0.0";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/***
	 * 获取网络运营商
	 * 
	 * @param context
	 * @return
	 */
	public static String getCarriers(Context context) {
		// Wi-Fi gives "WiFi". A mobile connection gives the user column of the preferred APN row,
		// or else the connection's extra info in lower case. Anything else, including no active
		// network or any exception, gives "other".
		Uri PREFERRED_APN_URI = Uri
				.parse("content://telephony/carriers/preferapn");
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				int netType = activeNetInfo.getType();

				if (netType == ConnectivityManager.TYPE_WIFI) {
					return "WiFi";
				} else if (netType == ConnectivityManager.TYPE_MOBILE) {
					Cursor c = context.getContentResolver().query(
							PREFERRED_APN_URI, null, null, null, null);
					try {
						if (c != null) {
							// Only the first row is read; the finally block closes the cursor on
							// every path out of this try.
							c.moveToFirst();
							String user = c.getString(c.getColumnIndex("user"));
							if (!TextUtils.isEmpty(user)) {
								return user;
							}
						}
						String apnType = activeNetInfo.getExtraInfo();
						if (apnType != null) {
							apnType = apnType.toLowerCase();
							return apnType;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (c != null) {
							c.close();
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return "other";
	}
}
