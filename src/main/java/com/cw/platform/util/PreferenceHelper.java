/*
 * Singleton over a private SharedPreferences file named "wp": strings are encoded through
 * ByteCodec on write and decoded as UTF-8 on read, while booleans, ints and longs are stored
 * as-is. The public constants name the keys. Every write commits synchronously.
 */
package com.cw.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	private static final String PREFS_NAME = "wp";

	public static final String KEY_ENCRYPTION_CODE = "encryption_code";
	public static final String KEY_ACTIVATION = "activation";
	public static final String KEY_ACCOUNT_INFO = "account_info";
	public static final String KEY_INIT_INFO = "init_info";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_IS_SAVE = "isSave";
	public static final String KEY_USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String KEY_APPSERVER_ID = "appserver_id";
	public static final String KEY_SESSION_ID = "session_id";
	public static final String KEY_PHONE_BIND_CODE = "phone_bind_code";
	public static final String KEY_PHONE_PWD_CODE = "phone_pwd_code";
	public static final String KEY_MAIL_BIND_CODE = "mail_bind_code";
	public static final String KEY_MAIL_PWD_CODE = "mail_pwd_code";
	public static final String KEY_MYCARD_PAYPOINT = "SAVE_MYCARD_PAYPOINT";
	public static final String KEY_MYCARD_PARTNERLIST = "SAVE_MYCARD_PARTNERLIST";

    //平台登录渠道
    public static final String KEY_LOGIN_IAROUND = "login_iaround";
    public static final String KEY_LOGIN_WEIBO = "login_weibo";
    //绑定手机提示标记
    public static final String KEY_TIP_BIND_PHONE = "tip_bind_phone";
    //登录方式
    public static final String KEY_LOGIN_TYPE = "login_type";
    //推荐页显示状态
    public static final String KEY_SAVE_RECMD_PAGE = "save_recmd_page";

    public static final String KEY_ORDER_NUM="ordernum";
	
	private static PreferenceHelper instance;

	private SharedPreferences preferences;

	private PreferenceHelper(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	public static PreferenceHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (PreferenceHelper.class) {
				if (instance == null) {
					// Only the Context from the first call is used; later calls return this same
					// instance whatever Context they pass.
					instance = new PreferenceHelper(context);
				}
			}
		}
		return instance;
	}

	public void putEncryptedString(String key, String value) {
		String result = value;

		// Empty or null values are written without encoding; reading them back yields the default
		// or an empty string.
		if (!StringUtils.isEmpty(value)) {
			// getBytes uses the platform default charset, which is UTF-8 on Android, matching the
			// UTF-8 decode in getString.
			result = String.valueOf(ByteCodec.encode(value.getBytes()));
		}

		// commit writes on the calling thread and its boolean result is not checked.
		preferences.edit().putString(key, result).commit();
	}

	public String getString(String key, String... defValue) {
		String result = "";
		// Only the first default is used; any further arguments are ignored.
		if (defValue.length > 0) {
			result = preferences.getString(key, defValue[0]);
			// A stored value equal to the default is returned without decoding: with default "x"
			// and stored "x", the result is "x".
			if (!StringUtils.isEmpty(result) && !result.equals(defValue[0])) {
				try {
					result = new String(ByteCodec.decode(result.toCharArray()),
							"UTF-8");
				} catch (Exception e) {
					// A value that fails to decode yields the default rather than the raw stored
					// text.
					result = defValue[0];
				}

			} else {
				result = defValue[0];
			}
		} else {

			result = preferences.getString(key, "");
			if (StringUtils.isEmpty(result)) {
				result = "";
			} else {
				try {
					result = new String(ByteCodec.decode(result.toCharArray()),
							"UTF-8");
				} catch (Exception e) {

				}
			}
		}
		return result;
	}

	public void putString(String key, String value) {
		putEncryptedString(key, value);
	}

	public void putBoolean(String key, boolean value) {
		// The primitive is boxed here; a null passed directly to putBoolean2, putInt2 or putLong2
		// throws NullPointerException on unboxing.
		putBoolean2(key, value);
	}

	public void putLong(String key, long value) {
		putLong2(key, value);
	}

	public void putBoolean2(String key, Boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public Boolean getBoolean(String key, Boolean... defValue) {
		if (defValue.length > 0) {
			return preferences.getBoolean(key, defValue[0]);
		}
		// With no default given, an absent key reads as false; getInt and getLong use 0 the same
		// way.
		return preferences.getBoolean(key, false);
	}

	public void putInt2(String key, Integer value) {
		preferences.edit().putInt(key, value).commit();
	}

	public Integer getInt(String key, Integer... defValue) {
		if (defValue.length > 0) {
			return preferences.getInt(key, defValue[0]);
		}
		return preferences.getInt(key, 0);
	}

	public void putLong2(String key, Long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public Long getLong(String key, Long... defValue) {
		if (defValue.length > 0) {
			return preferences.getLong(key, defValue[0]);
		}
		return preferences.getLong(key, 0);
	}

	public boolean contains(String key) {
		// Also true for keys written with an empty string, since putEncryptedString still stores
		// them.
		return preferences.contains(key);
	}

}
