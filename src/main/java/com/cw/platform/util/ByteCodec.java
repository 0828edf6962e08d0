/*
 * Base64 with the URL_SAFE alphabet writes - and _ in place of + and /, so the output can be used
 * in file names; NO_WRAP keeps it on one line. decode expects text made with the same flags.
 */
package com.cw.platform.util;

import android.util.Base64;

/**
 * Base64 编解码(文件名安全的字母表), 用于偏好设置的值与图片缓存文件名
 */
public class ByteCodec {

	public static char[] encode(byte[] data) {
		return new String(Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP)).toCharArray();
	}

	public static byte[] decode(char[] data) {
		return Base64.decode(new String(data), Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
