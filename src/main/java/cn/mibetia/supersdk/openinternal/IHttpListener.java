/*
 * Gets the raw reply with a state object, or an error code and exception.
 */
package cn.mibetia.supersdk.openinternal;

/** Raw result of an HTTP request: the reply body, or a transport error code. */
public interface IHttpListener {
    void onComplete(String ret, Object state);

    void onException(int errCode, Exception e);
}
