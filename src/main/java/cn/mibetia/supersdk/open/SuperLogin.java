/*
 * Holds a signed-in user; every field comes from the constructor, and only token can change later,
 * through setToken.
 */
package cn.mibetia.supersdk.open;

/** A signed-in user: the channel's account, then the session that the union login gives. */
public class SuperLogin {
    private String openid;
    private String username;
    /**
     * A long identifier, unlike the text fields around it.
     */
    private long platform;
    private String sign;
    private boolean login;
    private String extstr;
    private String token;

    /**
     * Stores every argument as given, with no null or empty checks.
     */
    public SuperLogin(String openid, String username, long platform, String sign, boolean login, String extstr,
                      String token) {
        this.openid = openid;
        this.username = username;
        this.platform = platform;
        this.sign = sign;
        this.login = login;
        this.extstr = extstr;
        this.token = token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUsername() {
        return username;
    }

    public long getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
