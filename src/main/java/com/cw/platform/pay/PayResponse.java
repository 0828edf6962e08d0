/*
 * Holds the fields parsed from a line-based payment reply, each set from the reply key shown in
 * its setter's parameter name, and renders them back as a pipe-separated string.
 */
package com.cw.platform.pay;

/**
 * 支付返回的消息实体
 *
 */
public class PayResponse {

    private String cmd; // 业务类型
    private String code; // 订单支付情况

    private String order; // 交易流水号
    private String returnMsg; // 返回的消息

    /**
     * Stored as received; nothing in this class checks it.
     */
    private String hmac;

    public PayResponse() {

    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String r0_Cmd) {
        this.cmd = r0_Cmd;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String r1_Code) {
        this.code = r1_Code;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String r6_Order) {
        this.order = r6_Order;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String rq_ReturnMsg) {
        this.returnMsg = rq_ReturnMsg;
    }

    public String getHmac() {
        return hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    @Override
    public String toString() {
        StringBuilder resStr = new StringBuilder();
        // Each field is written under its reply key, and unset fields print as "null". For
        // example, cmd "A" and code "1" with the rest unset give
        // r0_Cmd=A|r1_Code=1|r6_Order=null|rq_ReturnMsg=null|hmac=null.
        resStr.append("r0_Cmd=" + cmd).append("|");
        resStr.append("r1_Code=" + code).append("|");
        resStr.append("r6_Order=" + order).append("|");
        resStr.append("rq_ReturnMsg=" + returnMsg).append("|");
        resStr.append("hmac=" + hmac);
        return resStr.toString();
    }
}
