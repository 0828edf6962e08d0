/*
 * Handles the reply to an order-creation request. It builds a ResponseOrder with the payment url,
 * order number, method, parameter and optional callback url, and stores the reply's "sign" in
 * GlobalState before calling onSuccess. The body is URL-decoded once as a whole, and "url" and
 * "parameter" are each decoded a second time. Server errors pass "error" and "errorMsg" to onFail,
 * while parse errors report 2002.
 */
package cn.mibetia.supersdk.http;

import android.content.Context;

import cn.mibetia.supersdk.util.GlobalState;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.StringUtils;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;
import cn.mibetia.supersdk.openinternal.ResponseOrder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListener implements IHttpListener {

    Context context;
    private Callback callback;

    public OrderListener(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(String ret, Object state) {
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

            ResponseOrder order = new ResponseOrder();
            order.setStatus(status);

            if (200 == status) {
                String url = JsonUtils.getString(jsonObj, "url");
                if (!StringUtils.isEmpty(url)) {
                    try {
                        // Second decode of text taken from the already-decoded body: a url sent as
                        // "%253A" becomes "%3A" after the first pass and ":" after this one.
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                order.setUrl(url);
                order.setOrdernum(JsonUtils.getString(jsonObj, "ordernum"));
                order.setMethod(JsonUtils.getString(jsonObj, "method"));
                String parameter;
                try {
                    // Any exception in this decode is swallowed; parameter stays unset while the
                    // order still succeeds.
                    parameter = URLDecoder.decode(JsonUtils.getString(jsonObj, "parameter"), "UTF-8");
                    order.setParameter(parameter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without the key, setCallback is never called and the order keeps whatever
                // default ResponseOrder holds.
                if (jsonObj.has("callbackurl")) {
                    String callBackUrl = JsonUtils.getString(jsonObj, "callbackurl");
                    order.setCallback(callBackUrl);
                }

                // Set before onSuccess, so callback code reading GlobalState sees the sign of this
                // order.
                GlobalState.setSign(JsonUtils.getString(jsonObj, "sign"));

                callback.onSuccess(order);
            } else {
                order.setError(jsonObj.getInt("error"));
                order.setErrorMsg(jsonObj.getString("errorMsg"));

                callback.onFail(order.getError(), order.getErrorMsg());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(2002, e.getMessage());
        }
    }

    @Override
    public void onException(int errCode, Exception ex) {
        callback.onFail(errCode, ex.getMessage());
    }

}
