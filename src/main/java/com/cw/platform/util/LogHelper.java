/*
 * Builds prefixed log tags and forwards messages to android.util.Log at debug, info, warn and
 * error levels, all gated by one static switch that starts enabled and is changed only through
 * setDebug.
 */
package com.cw.platform.util;

import android.util.Log;

public class LogHelper {
	private static final String TAG_PREFIX = "wh_";
	/** 打印TAG的最大长度 */
	private static final int MAX_TAG_LENGTH = 23;

	public static final String TAG = LogHelper.class.getSimpleName();

	/** 前缀的长度 */
	private static final int TAG_PREFIX_LENGTH = TAG_PREFIX.length();

	/**
	 * 日志打印开关
	 */
	private static boolean debugEnabled = true;

	/**
	 * 构造有前缀的TAG
	 * @param tag
	 */
	public static String makeTag(final String tag) {
		// With the 3-character prefix and a 23-character cap, a tag longer than 20 is cut to its
		// first 19 characters, so a 25-character class name gives a 22-character tag.
		if (tag.length() > MAX_TAG_LENGTH - TAG_PREFIX_LENGTH) {
			return TAG_PREFIX + tag.substring(0, MAX_TAG_LENGTH - TAG_PREFIX_LENGTH - 1);
		}
		return TAG_PREFIX + tag;
	}
	
	/**
	 * 以类名构造有前缀的TAG
	 * @param cls
	 */
	public static String tagFor(final Class cls) {
		return makeTag(cls.getSimpleName());
	}
	
	/**
	 * 在类名TAG前再加一次前缀
	 * 
	 * @param cls
	 *            依赖的名称
	 */
	public static String prefixedTag(final Class cls) {
		// The prefix is added again on top of tagFor, so the result starts with wh_wh_ and can
		// reach 26 characters, past the cap makeTag keeps.
		return TAG_PREFIX + tagFor(cls);
	}

	/**
	 * 日志打印
	 */
	public static void debug(String tag, String content) {
		if (debugEnabled)
			Log.d(tag, content);
	}
	
	/**
	 * 日志打印
	 */
	public static void i(String tag, String content) {
		info(tag, content);
	}

	public static void info(String tag, String content) {
		if (debugEnabled)
			Log.i(tag, content);
	}
	
	/**
	 * 日志打印
	 */
	public static void warn(String tag, String content) {
		if (debugEnabled)
			Log.w(tag, content);
	}
	/**
	 * 日志打印
	 */
	public static void error(String tag, String content) {
		if (debugEnabled)
			Log.e(tag, content);
	}

	/**
	 * 日志打印开关设置
	 * @param enabled
	 */
	public static void setDebug(boolean enabled) {
		// The switch covers all four levels and every tag at once.
		debugEnabled = enabled;
	}
}
