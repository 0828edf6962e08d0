package com.cw.platform.util;

import java.util.Random;

/**
 * 字符串工具类
 */
public final class StringUtils {
	private static Random RANDOM = new Random();
	private static char[] ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();
	/**
	 * Generate a random string.
	 * 
	 * @return a random string.
	 */
	public static String randomString(int n) {
		// Returns null, not an empty string, when n is below 1.
		if (n < 1) {
			return null;
		}

		char[] buffer = new char[n];

		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = ALPHABET[RANDOM.nextInt(71)];
		}

		return new String(buffer);
	}

	/**
	 * 判断字符串str是否为空
	 * 
	 * @param str
	 *            判断字符串
	 * @return 为空返回true，不为空返回false
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0 || "".equals(str) ? true
				: false;
	}

	// 转换文件大小
	public static String formatSize(long applySize) {

		// Values below 1024 * 1024 are shown in K with one decimal, e.g. 512 gives "0.5K". Larger
		// values are shown in M, e.g. 1048576 gives "1.0M".
		if (applySize < 1024 * 1024) {
			return String.valueOf(Math.round(applySize / 1024f * 10) / 10f)
					+ "K"; // kb
		} else {
			return String
					.valueOf(Math.round(applySize / 1024f / 1024f * 10) / 10f)
					+ "M"; // mb
		}

	}

	/**
	 * Null or non-numeric input returns 0.
	 */
	public static long parseLong(String data) {
		long parse = 0;
		try {
			parse = Long.parseLong(data);
		} catch (NumberFormatException e) {

		}
		return parse;
	}
}
