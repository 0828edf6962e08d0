/*
 * Handles the HTTP response for the award-list request. The body is URL-decoded, parsed as JSON
 * and turned into a ResponseGetAwardList, which is passed to the Callback. A "ret" of 0 counts as
 * success and carries is_lost plus the award IDs parsed from award_list. Any other ret goes to
 * onFail with that code and the "msg" text, while JSON errors report -1 and transport errors pass
 * through onException.
 */
package cn.mibetia.supersdk.channel.tc;

import android.content.Context;
import android.util.Log;

import cn.mibetia.supersdk.channel.JsonUtil;
import cn.mibetia.supersdk.channel.UI.StringUtil;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAwardListListener implements IHttpListener {
    private Callback callback;
    Context context;

    public GetAwardListListener(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void onComplete(String ret, Object obj) {
        // If decoding fails, the raw text is parsed unchanged. An empty body skips decoding, then
        // fails JSON parsing below and reaches onFail with -1.
        if (!StringUtil.isEmpty(ret)) {
            try {
                ret = URLDecoder.decode(ret, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {

            // Both this constructor and getInt("ret") throw JSONException on bad input, such as a
            // missing or non-numeric ret, and the catch below turns that into onFail(-1, message).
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
                String awardList = JsonUtil.getString(jsonObj, "award_list");
                Log.i("TAGtest", "awardList = " + awardList);
                rspTencentSign.setAwardIDs(parseAwards(awardList));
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
        callback.onFail(errorCode, ex.getMessage());
    }

    /**
     * Returns an empty array when award_list is not a JSON array. If an element lacks a numeric
     * award_id, the array keeps its full length, the entries parsed so far stay filled and the
     * rest stay 0; for example, [{"award_id":7},{"x":1}] yields [7, 0].
     */
    private int[] parseAwards(String awardList) {
        int[] award_ids = new int[0];
        Log.i("TAGtest", "parseAwards ----------");
        try {
            JSONArray jsonArray = new JSONArray(awardList);
            award_ids = new int[jsonArray.length()];
            Log.i("TAGtest", "jsonObj.length() =" + jsonArray.length());
            JSONObject jsonObject = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                award_ids[i] = jsonObject.getInt("award_id");
                Log.i("TAGtest", "award_ids[" + i + "] = " + award_ids[i]);
            }
        } catch (JSONException e) {
            Log.i("TAGtest", "JSONException ----------");
            e.printStackTrace();
        }
        return award_ids;
    }
}
