/*
 * Converts a login reply into a LoginResult. After URL-decoding and parsing, status 200 fills
 * openid, timestamp, sign, token, extstr and areaid and passes the result to onSuccess. Other
 * statuses carry "error" and "errorMsg" to onFail. JSON errors report 2002, and transport errors
 * keep the code handed to onException.
 */
package cn.mibetia.supersdk.http;

import android.content.Context;

import cn.mibetia.supersdk.model.LoginResult;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.StringUtils;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginListener implements IHttpListener {
    Context context;
    private Callback callback;

    public LoginListener(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(String ret, Object state) {
        if (!StringUtils.isEmpty(ret)) {
            try {
                ret = URLDecoder.decode(ret, "UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        try {
            // An empty body fails JSON parsing and is reported as 2002.
            JSONObject jsonObj = new JSONObject(ret);
            int status = jsonObj.getInt("status");

            LoginResult login = new LoginResult();
            login.setStatus(status);
            if (200 == status) {
                login.setOpenid(JsonUtils.getString(jsonObj, "openid"));
                // Read as a long, so millisecond-sized values fit without overflow.
                login.setTimestamp(JsonUtils.getLong(jsonObj, "timestamp"));
                login.setSign(JsonUtils.getString(jsonObj, "sign"));
                login.setToken(JsonUtils.getString(jsonObj, "token"));
                login.setExtstr(JsonUtils.getString(jsonObj, "extstr"));
                login.setAreaId(JsonUtils.getString(jsonObj, "areaid"));

                callback.onSuccess(login);

            } else {
                // If either error field is absent, the resulting JSONException turns this into a
                // 2002 failure instead of the server's code.
                login.setError(jsonObj.getInt("error"));
                login.setErrorMsg(jsonObj.getString("errorMsg"));
                callback.onFail(login.getError(), login.getErrorMsg());
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
            callback.onFail(2002, e1.getMessage());
        }
    }

    @Override
    public void onException(int errCode, Exception ex) {
        callback.onFail(errCode, ex.getMessage());
    }
}
