/*
 * Handles the reply to an announcement request by storing its "content" in the shared
 * GlobalState.announcement field, where later readers pick it up rather than receiving it through
 * the callback. The callback is used without a null check, so it must be non-null.
 */
package cn.mibetia.supersdk.http;

import android.content.Context;

import cn.mibetia.supersdk.util.GlobalState;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.StringUtils;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementListener implements IHttpListener {

    private Context context;

    private Callback callback;

    public AnnouncementListener(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(String ret, Object obj) {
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

            if (200 == status) {
                // onSuccess receives null; the text itself is reachable only through GlobalState.
                GlobalState.announcement = JsonUtils.getString(jsonObj, "content");
                callback.onSuccess(null);
            } else {
                // Non-200 replies report code 0 and an empty message; "error" and "errorMsg" are
                // not read here.
                callback.onFail(0, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(2002, e.getMessage());
        }

    }

    @Override
    public void onException(int errCode, Exception e) {

        callback.onFail(errCode, e.getMessage());
    }
}
