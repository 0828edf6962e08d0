/*
 * Holds the outcome flag of a role bind reply, which is false until set.
 */
package cn.mibetia.supersdk.model;

import cn.mibetia.supersdk.openinternal.Response;

/** Reply to a role bind request. */
public class RoleBindResult extends Response {
    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
