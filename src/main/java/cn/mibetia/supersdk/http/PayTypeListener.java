/*
 * Loads the payment type list for the current configuration. It reads the ResponseInit that
 * InitListener saved through ConfigManager and builds one PayTypeRecord per entry of
 * "paytypelist", scaling each entry's rate by the init rate. It then attaches the list to that
 * ResponseInit, saves it again and passes it to onSuccess. JSON or number format problems report
 * 2002.
 */
package cn.mibetia.supersdk.http;

import android.content.Context;

import cn.mibetia.supersdk.core.ConfigManager;
import cn.mibetia.supersdk.model.PayTypeRecord;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.StringUtils;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;
import cn.mibetia.supersdk.openinternal.ResponseInit;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeListener implements IHttpListener {

    private Context context;
    private Callback callback;

    public PayTypeListener(Context context, Callback callback) {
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
            JSONObject jsonObj = new JSONObject(ret);
            int status = jsonObj.getInt("status");

            // Fetched before the status check because both branches write to it.
            ResponseInit init = ConfigManager.getInstance().getInit(context);
            if (200 == status) {
                // The list is built completely before it is attached, so a bad entry leaves the
                // stored list untouched and nothing is saved.
                List<PayTypeRecord> payTypeRecords = new ArrayList<PayTypeRecord>();

                JSONArray recordArr = jsonObj.getJSONArray("paytypelist");
                for (int i = 0; i < recordArr.length(); i++) {
                    PayTypeRecord record = new PayTypeRecord();
                    JSONObject recordObj = recordArr.getJSONObject(i);
                    // Integer.parseInt and Float.parseFloat throw NumberFormatException on missing
                    // or non-numeric fields. That exception is not a JSONException, so it is caught
                    // separately below and reported as a failure.
                    record.setTypeId(Integer.parseInt(JsonUtils.getString(recordObj, "typeid")));
                    record.setTypeName(JsonUtils.getString(recordObj, "typename"));
                    float rate = Float.parseFloat(JsonUtils.getString(recordObj, "typerate"));
                    // Example: an init rate of 10 and a typerate of "0.5" give a record rate of
                    // 5.0.
                    record.setRate(init.getRate() * rate);
                    payTypeRecords.add(record);
                }
                // The whole list is replaced rather than merged; an empty array stores an empty
                // list.
                init.setPayTypeRecords(payTypeRecords);
                ConfigManager.getInstance().saveInit(context, init);
                
                callback.onSuccess(init);
            } else {
                // The error code is set on the loaded init but not saved, and the failure message
                // is left empty.
                init.setError(jsonObj.getInt("error"));
                callback.onFail(init.getError(), "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(2002, e.getMessage());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            callback.onFail(2002, e.getMessage());
        }
    }

    @Override
    public void onException(int errorCode, Exception e) {
        callback.onFail(errorCode, e.getMessage());
    }

}
