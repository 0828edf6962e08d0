/*
 * Holds the parsed fields of the award list reply on top of the common Response fields.
 */
package cn.mibetia.supersdk.channel.tc;

import cn.mibetia.supersdk.openinternal.Response;

/** The gift service's award list reply: ret, is_lost and the ids of the awards to claim. */
public class ResponseGetAwardList extends Response {
    private int ret;
    private String is_lost;
    /**
     * Starts as an empty array, so getAwardIDs returns no ids rather than null when nothing was
     * set; setAwardIDs(null) still stores null.
     */
    private int[] awardIDs = new int[0];

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setIs_lost(String is_lost) {
        this.is_lost = is_lost;
    }

    public int[] getAwardIDs() {
        return awardIDs;
    }

    public void setAwardIDs(int[] awardIDs) {
        this.awardIDs = awardIDs;
    }
}
