// Stand-in for Tencent YSDK (sign-in result); not the real SDK.
package com.tencent.ysdk.module.user;

/** flag 0 signed in, 1001/2002 cancelled, 1004/2000 app missing, other values failed. */
public class UserLoginRet {
    public int flag;
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String msg = "";
    public String accessToken = "";
    public String payToken = "";
    public String refreshToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet flag=" + flag + " platform=" + platform + " open_id=" + open_id + " msg=" + msg;
    }
}
