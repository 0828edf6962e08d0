/*
 * Runs one HTTP request on its own thread through HttpClient.openUrl and reports the outcome to an
 * IHttpListener. A non-empty response goes to onComplete together with the caller's attachment. An
 * empty response and each caught exception type go to onException with a numeric code. Listener
 * methods run on this worker thread, so listeners that touch the UI must hand that work to the
 * main thread themselves.
 */
package cn.mibetia.supersdk.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import cn.mibetia.supersdk.model.TextUtils2;
import cn.mibetia.supersdk.openinternal.IHttpListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/**
 *
 * @ClassName: RequestThread
 *
 * @Description: request worker.
 *
 */
class RequestThread extends Thread {

    private final Context context;
    private final String url;
    private final String method;
    private final Map headers;
    private final String contentType;
    private final byte[] body;
    private final String host;
    private final boolean trustAll;
    private final IHttpListener listener;
    private final Object attachment;

    RequestThread(ActivationListener owner, Context context, String url,
                  String method, Map headers, String contentType, byte[] body,
                  String host, boolean trustAll, IHttpListener listener, Object attachment) {
        this.context = context;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.contentType = contentType;
        this.body = body;
        this.host = host;
        this.trustAll = trustAll;
        this.listener = listener;
        this.attachment = attachment;
    }

    @Override
    public void run() {
        try {
            String resp = HttpClient.openUrl(context, url, method, headers, contentType, body, host, trustAll);

            if (TextUtils2.isEmpty(resp)) {
                // An empty body is reported as code 1000, with an exception created only to carry
                // the message.
                listener.onException(1000, new NullPointerException("服务器没有返回数据."));
            } else {
                listener.onComplete(resp, attachment);
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is an IOException, so both map to 2001.
            listener.onException(2001, e);
        } catch (IOException e) {
            listener.onException(2001, e);
        } catch (NetworkErrorException e) {
            // NetworkErrorException gets 2000, kept apart from plain I/O errors.
            listener.onException(2000, e);
        }
    }
}
