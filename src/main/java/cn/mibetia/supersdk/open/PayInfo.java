/*
 * A purchase request filled in by the game. SuperPlatform.pay sends its fields to the SDK server
 * and stores the resulting order in object, which the channel's pay then reads.
 */
package cn.mibetia.supersdk.open;

/** One purchase; once the server made the order, getObject() holds its ResponseOrder. */
public class PayInfo {
    /**
     * Sent through String.valueOf, so 6.0f goes out as "6.0".
     */
    private float price;
    private String serverId;
    private String productName;
    private int productNumber;
    /**
     * Sent to the server as custominfo.
     */
    private String cutsomInfo;
    /**
     * Must hold the ResponseOrder before SuperThirdSdk.pay casts it; each successful order request
     * replaces whatever an earlier order left here.
     */
    private Object object;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public String getCutsomInfo() {
        return cutsomInfo;
    }

    public void setCutsomInfo(String cutsomInfo) {
        this.cutsomInfo = cutsomInfo;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
