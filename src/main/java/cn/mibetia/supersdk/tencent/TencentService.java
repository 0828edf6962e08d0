/*
 * Both calls go through SuperSdkUtil.request, which signs and posts the parameters, and through a
 * TxListener that parses the reply. The shared params helper fills in the account fields, and each
 * pay call adds its own. Failures, whether from the transport, a non-200 status or a reply that
 * does not parse, end in callback.onFail.
 */
package cn.mibetia.supersdk.tencent;

import android.app.Activity;

import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Tencent channel's pay requests to the SDK server: /txbalance asks for the user's balance at
 * Tencent, /txpay submits a pay so that the server takes the price from it. The callback runs on the
 * main thread with a ResponseTxBalance (the balance after the request).
 */
public class TencentService {

    public static void queryTxBalance(Activity act, String openid, String pf, String pfKey, String payToken,
                                      String openKey, String zoneId, int platform, Callback callback) {
        SuperSdkUtil.request(act, "txbalance", params(openid, pf, pfKey, payToken, openKey, zoneId, platform),
                new TxListener(callback));
    }

    public static void submitTxPayResult(Activity act, float price, String custom, String openid, String pf,
                                         String pfKey, String payToken, String accessToken, int env, String zone,
                                         int platform, String cpType, int payChannel, Callback callback) {
        // The helper's parameters are positional, so here accessToken fills the openkey field and
        // zone fills the zoneid field.
        Map<String, String> params = params(openid, pf, pfKey, payToken, accessToken, zone, platform);
        // String.valueOf of a float, so a price of 6f is sent as 6.0.
        params.put("price", String.valueOf(price));
        params.put("custominfo", custom);
        params.put("env", String.valueOf(env));
        params.put("cptype", cpType);
        params.put("paychannel", String.valueOf(payChannel));
        SuperSdkUtil.request(act, "txpay", params, new TxListener(callback));
    }

    /**
     * A HashMap is enough here because request re-sorts the keys before signing.
     */
    private static Map<String, String> params(String openid, String pf, String pfKey, String payToken,
                                              String openKey, String zoneId, int platform) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", openid);
        params.put("pf", pf);
        params.put("pfkey", pfKey);
        params.put("paytoken", payToken);
        params.put("openkey", openKey);
        params.put("zoneid", zoneId);
        params.put("platform", String.valueOf(platform));
        return params;
    }

    /**
     * Turns the raw reply into a ResponseTxBalance and reports it to callback on the main thread.
     */
    private static class TxListener implements IHttpListener {
        private final Callback callback;

        TxListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(String ret, Object obj) {
            final ResponseTxBalance response = new ResponseTxBalance();
            try {
                if (!StringUtils.isEmpty(ret)) {
                    // The reply is URL-decoded before parsing; an empty reply skips decoding and
                    // then fails to parse.
                    ret = URLDecoder.decode(ret, "UTF-8");
                }
                // Any parse error, including an empty reply or a missing key, lands in the catch
                // with code 2002 and status left at 0, so it is reported as a failure.
                JSONObject json = new JSONObject(ret);
                response.setStatus(json.getInt("status"));
                if (response.getStatus() == 200) {
                    // balance is read only on status 200; any other status must carry error and
                    // errorMsg.
                    response.setBalance(JsonUtils.getString(json, "balance"));
                } else {
                    response.setError(json.getInt("error"));
                    response.setErrorMsg(json.getString("errorMsg"));
                }
            } catch (Exception e) {
                response.setError(2002);
                response.setErrorMsg(e.getMessage());
            }
            SuperSdkUtil.runOnMain(new Runnable() {
                public void run() {
                    if (response.getStatus() == 200) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFail(response.getError(), response.getErrorMsg());
                    }
                }
            });
        }

        @Override
        public void onException(final int errorCode, final Exception ex) {
            SuperSdkUtil.runOnMain(new Runnable() {
                public void run() {
                    // The exception's message may be null and is passed on as it is.
                    callback.onFail(errorCode, ex.getMessage());
                }
            });
        }
    }
}
