/*
 * Parses a reply of key=value lines into a PayResponse and reports it to a PayCallback. It fails
 * with code 0 and an empty message when the reply is empty or names an unrecognised key.
 */
package com.cw.platform.pay;

import com.cw.platform.callback.ResponseListener;
import com.cw.platform.util.StringUtils;

/**
 * 默认的支付回调结构
 *
 */
public class PayResponseListener implements ResponseListener {

    private PayCallback callback;

    public PayResponseListener(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String ret, Object obj) {
        if (StringUtils.isEmpty(ret))
            callback.onFail(0, "");
        else {
            PayResponse submitRet = new PayResponse();
            // 将请求结果按行分开
            String[] params = ret.split("\n");
            // split drops trailing empty strings, so a reply made only of newlines, such as
            // "\n\n", yields zero elements and lands here; split never returns null.
            if (params == null || params.length == 0) {
                callback.onFail(0, "");
                return;
            } else {
                String key, valuse;
                int j;
                for (int i = 0; i < params.length; i++) {
                    // Lines with no '=' are skipped. Only the first '=' splits a line, so
                    // "r6_Order=a=b" sets order to "a=b".
                    if ((j = params[i].indexOf("=")) >= 0) {
                        key = params[i].substring(0, j); // 等号之前的部分
                        valuse = params[i].substring(j + 1); // 等号之后到结尾的部分
                        if (key.equals("r0_Cmd"))
                            submitRet.setCmd(valuse);
                        else if (key.equals("r1_Code"))
                            submitRet.setCode(valuse);
                        else if (key.equals("r6_Order"))
                            submitRet.setOrder(valuse);
                        else if (key.equals("rq_ReturnMsg"))
                            submitRet.setReturnMsg(valuse);
                        else if (key.equals("hmac"))
                            submitRet.setHmac(valuse);
                        else {
                            // Any other key aborts the whole parse, so one unknown line fails the
                            // reply even if all five known keys are present.
                            callback.onFail(0, "");
                            return;
                        }
                    }
                }
                // Success needs no particular key: missing keys leave their fields null, and a
                // repeated key keeps its last value.
                callback.onSuccess(submitRet);
            }
        }
    }

    @Override
    public void onError(int errorCode, Exception e) {
        callback.onFail(errorCode, e.getMessage());
    }
}
