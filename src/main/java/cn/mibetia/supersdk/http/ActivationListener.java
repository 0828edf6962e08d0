/*
 * Turns the server's reply to an activation request into a Response and a stored activation
 * string. onComplete URL-decodes the raw body, parses it as JSON and branches on "status". Status
 * 200 writes "content" to preferences under "SuperSdkActivation" and calls onSuccess; any other
 * status copies "error" and "errorMsg" into the Response and calls onFail. Parse failures become
 * code 2002, and transport failures arrive through onException with their own code.
 */
package cn.mibetia.supersdk.http;

import android.content.Context;

import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.PrefsHelper;
import cn.mibetia.supersdk.util.StringUtils;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;
import cn.mibetia.supersdk.openinternal.Response;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationListener implements IHttpListener {

    private Context context;
    private Callback callback;

    public ActivationListener(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(String ret, Object state) {
        if (!StringUtils.isEmpty(ret)) {
            try {
                // URLDecoder also turns '+' into a space; if decoding throws, the undecoded body
                // is parsed instead.
                ret = URLDecoder.decode(ret, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            JSONObject jsonObj = new JSONObject(ret);
            // A missing or non-numeric "status" throws JSONException and ends in onFail with 2002.
            int status = jsonObj.getInt("status");

            Response response = new Response();
            response.setStatus(status);

            if (200 == status) {
                String activation = JsonUtils.getString(jsonObj, "content");
                if (!StringUtils.isEmpty(activation)) {
                    PrefsHelper.getInstance(context).putString("SuperSdkActivation", activation);
                } else {
                    // An empty value is still written, so an earlier activation string does not
                    // survive a reply without content.
                    PrefsHelper.getInstance(context).putString("SuperSdkActivation", "");
                }

                if (null != callback) {
                    callback.onSuccess(response);
                }
            } else {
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
    public void onException(int errCode, Exception e) {
        if (null != callback) {
            callback.onFail(errCode, e.getMessage());
        }
    }

}
