/*
 * Blocking HTTP helper. request merges a raw parameter string and a map into one form-encoded
 * query, can wrap that query for the encrypted protocol, and sends it in the URL for GET or in the
 * body for POST, returning the whole reply as text. getContentLength and getFileSize send HEAD
 * requests to learn a file's size. OAuthClient calls request from its own worker thread; every
 * method here waits on the network, so none belongs on Android's main thread.
 */
package com.cw.platform.net;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Base64;

import com.cw.platform.sign.RequestParameterUtil;
import com.cw.platform.util.NetworkUtils;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * HTTP 请求与文件大小查询.
 * 加密的请求只以明文带 protocol 与密钥标识 code(激活时下发的 encryption_code 的 MD5),
 * 其余参数整体用 AES(密钥为 encryption_code 的 MD5 摘要)加密后 Base64 放入 data.
 */
public class FileSizeUtil {

	/**
	 * In milliseconds. request uses it for both the connect and the read timeout, but
	 * getContentLength sets only the connect timeout.
	 */
	private static final int TIMEOUT = 15000;

	public static String request(Context context, String url, String method, Map<String, String> params, String parameter,
			byte[] data, String charset, boolean encrypt) throws IOException, NetworkErrorException {
		// Fails before any URL is opened when no connected network is reported.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new NetworkErrorException("network unavailable");
		}
		if (StringUtils.isEmpty(charset)) {
			charset = "UTF-8";
		}
		// The raw string comes first and map entries are appended after it. For example, parameter
		// a=1 with the map {b: "x y"} gives a=1&b=x+y, since URLEncoder writes a space as a plus.
		// The order of map entries follows the map's own iteration.
		String query = StringUtils.isEmpty(parameter) ? "" : parameter;
		if (params != null) {
			StringBuilder sb = new StringBuilder(query);
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value is sent as key= with an empty value; the key is never dropped.
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=').append(URLEncoder.encode(value, charset));
			}
			query = sb.toString();
		}
		// In encrypted mode the whole query built above becomes ciphertext, including the protocol
		// entry itself. Only protocol and the MD5 of the stored code are sent in clear beside
		// data.
		if (encrypt) {
			String key = PreferenceHelper.getInstance(context).getString(PreferenceHelper.KEY_ENCRYPTION_CODE);
			String protocol = params == null || params.get("protocol") == null ? "" : params.get("protocol");
			query = "protocol=" + URLEncoder.encode(protocol, charset) + "&code=" + RequestParameterUtil.md5Hex(key)
					+ "&data=" + URLEncoder.encode(encrypt(key, query.getBytes(charset)), charset);
		}

		boolean post = "POST".equalsIgnoreCase(method);
		String target = url;
		// GET always carries the query in the URL. POST carries it there only when raw data takes
		// the body. When url already holds a ?, the query is joined with & instead.
		if ((!post || data != null) && query.length() > 0) {
			target = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(post ? "POST" : "GET");
		if (post) {
			// Raw data goes out as an octet stream; otherwise the query itself is the form body,
			// encoded in the same charset.
			byte[] body = data != null ? data : query.getBytes(charset);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", data != null ? "application/octet-stream"
					: "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		// HttpURLConnection throws IOException here for HTTP error statuses, so an error page is
		// never returned as a result.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			// The reply is decoded with the charset used for the request, whatever charset the
			// server declares.
			return new String(bos.toByteArray(), charset);
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	/** 文件大小(字节), 取不到时抛出 IOException */
	public static long getFileSize(URL url) throws IOException {
		// Turns the -1 from getContentLength into an exception, so callers cannot mistake an
		// unknown size for a real one.
		long length = getContentLength(url);
		if (length < 0) {
			throw new IOException("no content length: " + url);
		}
		return length;
	}

	/** 文件大小(字节), 取不到为 -1 */
	public static long getContentLength(URL url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setRequestMethod("HEAD");
			// getContentLength gives an int and reports -1 for a missing header or a length above
			// Integer.MAX_VALUE, so such files look unknown too.
			long length = conn.getContentLength();
			conn.disconnect();
			return length;
		} catch (IOException e) {
			// Any I/O failure, a connect timeout included, also reads as -1.
			return -1;
		}
	}

	private static String encrypt(String key, byte[] plain) throws IOException {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The AES key is the 16-byte MD5 digest of the code's UTF-8 bytes, so the key size is
			// always 128 bits whatever the code's length.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES"));
			// NO_WRAP keeps the Base64 text on one line before it is URL-encoded into data.
			return Base64.encodeToString(cipher.doFinal(plain), Base64.NO_WRAP);
		} catch (Exception e) {
			// Cipher and encoding failures surface as IOException, one of the exceptions request
			// already declares.
			throw new IOException(e);
		}
	}
}
