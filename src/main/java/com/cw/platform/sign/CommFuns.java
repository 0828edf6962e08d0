/*
 * Two small helpers for building payment messages: a compact local timestamp and UTF-8 Base64
 * text.
 */
package com.cw.platform.sign;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 支付报文用到的公共函数
 */
public class CommFuns {

	/** 时间戳 yyyyMMddHHmmss */
	public static String getTimestamp() {
		// A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
		// The result is 14 digits in the device's default time zone, year first, down to seconds.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	public static String base64Encode(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			// Reached only if UTF-8 were unsupported; callers then get an empty string instead of
			// an exception.
			return "";
		}
	}
}
