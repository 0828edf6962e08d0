/*
 * Holds one role report whose fields are all set by the constructor and only read afterwards.
 * SuperPlatform.collectData copies every field into the server request and then hands the same
 * object to the channel.
 */
package cn.mibetia.supersdk.open;

/** One report of role data: type (SuperCollectRoleData), server, role and level. */
public class CollectInfo {
    /**
     * The int from SuperCollectRoleData.getCollectRoleDataType, 1 for createRole and 2 for
     * loginRole, sent as type.
     */
    private int dataType;
    private String serverid;
    private String servername;
    private String roleId;
    private String rolename;
    /**
     * Sent as its decimal text; for example, level 30 goes out as "30".
     */
    private int roleLevel;
    /**
     * Passed on as given, so a null value goes into the request map as null.
     */
    private String extend;

    public CollectInfo(int dataType, String serverid, String servername, String roleId, String rolename,
                       int roleLevel, String extend) {
        this.dataType = dataType;
        this.serverid = serverid;
        this.servername = servername;
        this.roleId = roleId;
        this.rolename = rolename;
        this.roleLevel = roleLevel;
        this.extend = extend;
    }

    public int getDataType() {
        return dataType;
    }

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRolename() {
        return rolename;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getExtend() {
        return extend;
    }
}
