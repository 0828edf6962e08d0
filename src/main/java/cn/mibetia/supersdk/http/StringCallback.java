/*
 * Callback contract for operations that finish with a string result or a failure message.
 */
package cn.mibetia.supersdk.http;

public interface StringCallback {
    void onSuccess(String result);

    void onFail(String message);
}
