/*
 * SuperPlatform.pay reports order request failures to onFail through runOnMain.
 */
package cn.mibetia.supersdk.open;

/** Answer of SuperPlatform.pay. */
public interface SuperPayListener {
    void onComplete();

    void onCancel();

    void onFail(String msg);
}
