/*
 * Handles calls whose reply matters only for its status. Status 200 yields a Response with just
 * the status set, and other statuses add "error" and "errorMsg" before onFail. Every callback use
 * is null-checked, so a listener built with a null callback still decodes and parses the reply but
 * notifies nobody.
 */
package cn.mibetia.supersdk.http;

import android.content.Context;

import cn.mibetia.supersdk.util.StringUtils;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;
import cn.mibetia.supersdk.openinternal.Response;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseListener implements IHttpListener {

    Context context;
    private Callback callback;

    public ResponseListener(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(String ret, Object object) {
        // URL-decoding happens before parsing; on a decode exception the raw text is parsed.
        if (!StringUtils.isEmpty(ret)) {
            try {
                ret = URLDecoder.decode(ret, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            JSONObject jsonObj = new JSONObject(ret);
            // A missing or non-numeric status is reported as 2002 through the catch below.
            int status = jsonObj.getInt("status");

            Response response = new Response();
            response.setStatus(status);

            if (200 == status) {

                if (null != callback) {
                    callback.onSuccess(response);
                }
            } else {
                // Missing error fields raise JSONException and are reported as 2002 instead of the
                // server's code.
                response.setError(jsonObj.getInt("error"));
                response.setErrorMsg(jsonObj.getString("errorMsg"));

                if (null != callback) {
                    callback.onFail(response.getError(), response.getErrorMsg());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFail(2002, e.getMessage());
            }
        }
    }

    @Override
    public void onException(int errCode, Exception ex) {
        if (null != callback) {
            callback.onFail(errCode, ex.getMessage());
        }
    }

}
