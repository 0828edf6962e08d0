/*
 * Handles the HTTP response for the award-state update with the same decode-then-parse steps as
 * the award-list listener. On success it fills only status, ret and is_lost in a
 * ResponseGetAwardList, with no award IDs. A ret of 0 calls onSuccess, while other codes, JSON
 * errors (as -1) and transport exceptions call onFail.
 */
package cn.mibetia.supersdk.channel.tc;

import android.content.Context;

import cn.mibetia.supersdk.channel.JsonUtil;
import cn.mibetia.supersdk.channel.UI.StringUtil;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAwardStateListListener implements  IHttpListener{

    private Callback callback;
    Context context;

    public UpdateAwardStateListListener(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void onComplete(String ret, Object obj) {
        // A failed URL decode leaves ret unchanged, and parsing then proceeds on the raw text.
        if (!StringUtil.isEmpty(ret)) {
            try {
                ret = URLDecoder.decode(ret, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {

            JSONObject jsonObj = new JSONObject(ret);
            // 错误码
            int status = jsonObj.getInt("ret");
            // 错误信息
            String errorMsg = JsonUtil.getString(jsonObj, "msg");
            //解析应答包
            ResponseGetAwardList rspTencentSign = new ResponseGetAwardList();
            rspTencentSign.setStatus(status);
            rspTencentSign.setRet(status);
            if (status == 0) {
                rspTencentSign.setIs_lost(JsonUtil.getString(jsonObj, "is_lost"));
                callback.onSuccess(rspTencentSign);
            } else {
                callback.onFail(rspTencentSign.getRet(), errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(-1, e.getMessage());
        }
    }

    @Override
    public void onException(int errorCode, Exception ex) {
        // ex.getMessage() can be null, for example for an exception created without a message, so
        // onFail may receive a null message.
        callback.onFail(errorCode, ex.getMessage());
    }

}
