/*
 * Adapts a ResponseListener to a PayCallback by reading the whole reply as a decimal integer.
 */
package com.cw.platform.pay;

import com.cw.platform.callback.ResponseListener;

/**
 * 有返回整型的请求回调
 *
 */
public class IntResultListener implements ResponseListener {

    private PayCallback callback;

    public IntResultListener(PayCallback callBack) {
        this.callback = callBack;
    }

    @Override
    public void onResponse(String ret, Object obj) {
        try {
            // A reply of "12" gives onSuccess with Integer 12, while " 12" or "1.5" throws and
            // becomes onFail with code 0.
            callback.onSuccess(Integer.parseInt(ret));
        } catch (Exception e) {
            callback.onFail(0, e.getMessage());
        }
    }

    @Override
    public void onError(int errorCode, Exception ex) {
        callback.onFail(errorCode, ex.getMessage());
    }
}
