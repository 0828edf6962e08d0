/*
 * Encodes params as key=value pairs joined by '&', then hands the exchange to HttpClient.openUrl.
 */
package cn.mibetia.supersdk.openinternal;

import android.accounts.NetworkErrorException;
import android.content.Context;

import cn.mibetia.supersdk.http.HttpClient;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Request with form parameters: they go after the url for GET, as the body otherwise; then
 * http.HttpClient does the exchange. enc is the parameters' charset.
 */
public class HttpRequest {
    public static String openUrl(Context context, String url, String method, Map<String, String> params,
                                 String contentType, byte[] data, String enc, boolean trustAll)
            throws IOException, NetworkErrorException {
        StringBuilder query = new StringBuilder();
        // With null params the query stays empty, so a non-GET request keeps the data and
        // contentType it was given.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Both key and value are URL-encoded in enc and a null value becomes empty; for
                // example, {a=null, b="x y"} gives a=&b=x+y, in the map's iteration order.
                query.append(URLEncoder.encode(e.getKey(), enc)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), enc));
            }
        }
        // The method is compared ignoring case; for GET the query is appended to url, and data and
        // contentType pass through unchanged.
        if ("GET".equalsIgnoreCase(method)) {
            url = url + query;
        } else if (query.length() > 0) {
            // Any other method with parameters sends them as the body, replacing data and setting
            // the form content type.
            data = query.toString().getBytes(enc);
            contentType = "application/x-www-form-urlencoded";
        }
        return HttpClient.openUrl(context, url, method, null, contentType, data, null, trustAll);
    }
}
