/*
 * Callback contract for operations that report only success, or failure with a message.
 */
package cn.mibetia.supersdk.http;

public interface VoidCallback {
    void onSuccess();

    void onFail(String errMsg);
}
