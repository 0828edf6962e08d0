/*
 * Performs one blocking HTTP request: it checks that a network is connected, applies the caller's
 * headers and then Host and Content-Type, writes the body only for non-GET methods, and reads the
 * whole reply into memory. post is the asynchronous entry point, handing a form-encoded POST to a
 * RequestThread that reports back through the listener.
 */
package cn.mibetia.supersdk.http;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.mibetia.supersdk.openinternal.IHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP exchange of the SDK: sends the body (if any) and returns the reply as UTF-8 text. A reply
 * status of 400 or more throws (FileNotFoundException or IOException); no network throws
 * NetworkErrorException. host, when given, is sent as the Host header. trustAll is not used: the
 * SDK's servers are reached over plain http here.
 */
public class HttpClient {

    public static String openUrl(Context context, String url, String method, Map headers, String contentType,
                                 byte[] body, String host, boolean trustAll) throws IOException, NetworkErrorException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
        // Checked up front, so an offline device fails with NetworkErrorException at once instead
        // of waiting out a connect timeout.
        if (net == null || !net.isConnected()) {
            throw new NetworkErrorException("网络不可用");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 15 s to connect and 15 s of silence on each read before a
            // SocketTimeoutException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if (headers != null) {
                for (Object key : headers.keySet()) {
                    conn.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
                }
            }
            // Set after the caller's map, so a host argument replaces any Host entry in headers;
            // Content-Type is handled the same way.
            if (host != null) {
                conn.setRequestProperty("Host", host);
            }
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            // A null or empty body, or any GET, writes nothing, because setDoOutput(true) would
            // turn a GET into a POST.
            if (body != null && body.length > 0 && !"GET".equalsIgnoreCase(method)) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Copies the reply 4 KB at a time until read reports the end of the stream.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the reply declares.
            return buf.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so the connection is always released.
            conn.disconnect();
        }
    }

    /** POSTs a form body on a RequestThread; the listener gets the reply or the error code. */
    public static void post(Context context, String url, byte[] body, IHttpListener listener) {
        // Sends no extra headers and no host, with trustAll false; the call returns at once, and
        // the reply or error code comes later through the listener.
        new RequestThread(null, context, url, "POST", null, "application/x-www-form-urlencoded", body, null,
                false, listener, null).start();
    }
}
