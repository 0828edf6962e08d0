/*
 * Adds the balance, kept as the string the reply held, to the shared status and error fields.
 */
package cn.mibetia.supersdk.tencent;

import cn.mibetia.supersdk.openinternal.Response;

/** The SDK server's reply to a Tencent balance query or pay result: the user's balance. */
public class ResponseTxBalance extends Response {
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
