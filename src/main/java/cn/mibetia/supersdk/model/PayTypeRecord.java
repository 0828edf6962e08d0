/*
 * Holds one pay type's id, name and rate, all written through setters.
 */
package cn.mibetia.supersdk.model;

/** One pay type of the init settings, with its effective rate. */
public class PayTypeRecord {
    private int typeId;
    private String typeName;
    /**
     * A float, so fractional rates such as 0.9 are stored only approximately.
     */
    private float rate;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
