/*
 * Turns a verification-code reply into a PhoneCodeResult. Status 200 carries "validatecode" to
 * onSuccess; any other status carries "error" and "errorMsg" to onFail. It needs no Context, only
 * a callback, which is used without a null check.
 */
package cn.mibetia.supersdk.http;

import cn.mibetia.supersdk.model.PhoneCodeResult;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.StringUtils;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCodeListener implements IHttpListener {
    private Callback callback;

    public PhoneCodeListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(String ret, Object state) {
        // The raw body is URL-decoded first; if that throws, parsing proceeds on the original
        // text.
        if (!StringUtils.isEmpty(ret)) {
            try {
                ret = URLDecoder.decode(ret, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            JSONObject jsonObj = new JSONObject(ret);
            int status = jsonObj.getInt("status");

            PhoneCodeResult phoneCode = new PhoneCodeResult();
            phoneCode.setStatus(status);
            if (200 == status) {
                phoneCode.setValidateCode(JsonUtils.getString(jsonObj, "validatecode"));
                callback.onSuccess(phoneCode);
            } else {
                phoneCode.setError(jsonObj.getInt("error"));
                phoneCode.setErrorMsg(jsonObj.getString("errorMsg"));
                callback.onFail(phoneCode.getError(), phoneCode.getErrorMsg());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Covers a missing "status", an unparseable body and missing error fields alike.
            callback.onFail(2002, e.getMessage());
        }
    }

    @Override
    public void onException(int errCode, Exception e) {
        callback.onFail(errCode, e.getMessage());
    }

}
