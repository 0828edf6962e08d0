/*
 * Holds the order the server returns for a payment: its number, plus the url, method, parameter
 * and callback that describe the pay page, all kept as strings exactly as parsed, next to the
 * status and error fields from Response.
 */
package cn.mibetia.supersdk.openinternal;

/** The server's order: its number and the pay page (url, method, parameter, callback url). */
public class ResponseOrder extends Response {
    private String url;
    private String ordernum;
    private String method;
    private String parameter;
    private String callback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
