/*
 * Holds the session fields of a login reply on top of the common Response. openid, sign, token and
 * extstr have getters, while timestamp and areaId can only be set.
 */
package cn.mibetia.supersdk.model;

import cn.mibetia.supersdk.openinternal.Response;

/** The union login reply: the session the SDK server gives the user. */
public class LoginResult extends Response {
    private String openid;
    /**
     * A long, so values beyond the int range fit.
     */
    private long timestamp;
    private String sign;
    private String token;
    private String extstr;
    /**
     * Kept as text, so it is stored as given with no numeric check.
     */
    private String areaId;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtstr() {
        return extstr;
    }

    public void setExtstr(String extstr) {
        this.extstr = extstr;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
