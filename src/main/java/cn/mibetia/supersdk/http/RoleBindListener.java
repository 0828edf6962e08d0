/*
 * Reports whether a role binding is in effect. Status 200 yields a RoleBindResult whose flag is
 * true for any nonzero "flag", other statuses pass "error" and "errorMsg" to onFail, and parse
 * problems give 2002.
 */
package cn.mibetia.supersdk.http;

import cn.mibetia.supersdk.model.RoleBindResult;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.StringUtils;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleBindListener implements IHttpListener {

    private Callback callback;

    public RoleBindListener(Callback callback) {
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
            // A missing status skips both branches and ends in the 2002 failure below.
            int status = jsonObj.getInt("status");

            RoleBindResult roleBindData = new RoleBindResult();
            roleBindData.setStatus(status);
            if (200 == status) {
                // Example: a "flag" of 1 or 2 gives true, and 0 gives false.
                roleBindData.setFlag(JsonUtils.getInt(jsonObj, "flag") != 0);
                callback.onSuccess(roleBindData);
            } else {
                roleBindData.setError(jsonObj.getInt("error"));
                roleBindData.setErrorMsg(jsonObj.getString("errorMsg"));
                callback.onFail(roleBindData.getError(), roleBindData.getErrorMsg());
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
