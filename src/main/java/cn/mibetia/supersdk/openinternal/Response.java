/*
 * Holds the fields every parsed server reply shares: callers treat status 200 as success and
 * otherwise read error and errorMsg, which stay 0 and null until a parser sets them.
 */
package cn.mibetia.supersdk.openinternal;

/** A parsed reply of the SDK server: status 200, or an error code and message. */
public class Response {
    private int status;
    private int error;
    private String errorMsg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
