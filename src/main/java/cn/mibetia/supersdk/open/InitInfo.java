/*
 * A mutable settings holder. The game fills appId, signKey, packetid and debugMode, and
 * SuperPlatform.init stores the server's reply in object before the channel's init runs.
 */
package cn.mibetia.supersdk.open;

/** The game's settings for init; after a good init, getObject() holds the server's ResponseInit. */
public class InitInfo {
    private String appId;
    private String signKey;
    /**
     * Sent to the SDK server as packetid by SuperPlatform.init.
     */
    private String packetid;
    /**
     * Sent as the debug parameter in decimal text; for example, 1 goes out as "1".
     */
    private int debugMode;
    /**
     * Typed as Object, so readers must cast it; it stays null until an init request succeeds.
     */
    private Object object;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getPacketid() {
        return packetid;
    }

    public void setPacketid(String packetid) {
        this.packetid = packetid;
    }

    public int getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
