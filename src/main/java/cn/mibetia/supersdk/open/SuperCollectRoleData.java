/*
 * Pairs each kind of role report with the int sent to the server as type.
 */
package cn.mibetia.supersdk.open;

/** Kinds of role data the game reports through SuperPlatform.collectData. */
public enum SuperCollectRoleData {
    createRole(1), loginRole(2);

    private final int type;

    SuperCollectRoleData(int type) {
        this.type = type;
    }

    public static int getCollectRoleDataType(SuperCollectRoleData data) {
        // A null argument throws NullPointerException.
        return data.type;
    }
}
