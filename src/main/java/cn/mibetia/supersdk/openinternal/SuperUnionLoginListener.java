/*
 * Gets the server-backed login on success, or a readable failure message.
 */
package cn.mibetia.supersdk.openinternal;

import cn.mibetia.supersdk.open.SuperLogin;

/** Result of the union login against the SDK server. */
public interface SuperUnionLoginListener {
    void onSuccess(SuperLogin login);

    void onFail(String msg);
}
