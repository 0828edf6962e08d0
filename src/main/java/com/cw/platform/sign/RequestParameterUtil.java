/*
 * Computes and checks payment signatures with a single MD5 helper, which is also used for the key
 * id that FileSizeUtil sends.
 */
package com.cw.platform.sign;

import java.security.MessageDigest;

/**
 * 支付报文签名: MD5(待签名串 + "&key=" + 密钥), 十六进制小写
 */
public class RequestParameterUtil {

	/** 订单报文的签名; orderInfo 为待发送的报文, signData 为其待签名串 */
	public static String buildSign(String orderInfo, String signData, String key) {
		// For example, signData a=1&b=2 with key k hashes the text a=1&b=2&key=k.
		return md5Hex(signData + "&key=" + key);
	}

	public static boolean verifySign(String content, String signature, String key) {
		// A null content or signature gives false instead of throwing. The comparison ignores
		// case, so an upper-case hex signature still matches.
		return content != null && signature != null && md5Hex(content + "&key=" + key).equalsIgnoreCase(signature);
	}

	/** UTF-8 字节的 MD5, 十六进制小写 */
	public static String md5Hex(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Masking gives a value from 0 to 255, so each byte prints as exactly two hex
				// digits; byte -1 prints as ff. A digest always gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked failures are rethrown unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
