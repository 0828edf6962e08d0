/*
 * SuperPlatform calls both callbacks from a runnable passed to SuperSdkUtil.runOnMain.
 */
package cn.mibetia.supersdk.open;

/** Answer of SuperPlatform.init. */
public interface SuperInitListener {
    void onSuccess();

    void onFail(String msg);
}
