/*
 * Receives a share's outcome: success, failure with its message, or cancel.
 */
package cn.mibetia.supersdk.open;

/** Answer of the share board and of shake share. */
public interface SuperShareListener {
    void onSuccess();

    void onFail(String msg);

    void onCancel();
}
