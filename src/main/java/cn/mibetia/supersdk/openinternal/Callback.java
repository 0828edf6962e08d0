/*
 * Gets the parsed reply on success, or else an error code and message.
 */
package cn.mibetia.supersdk.openinternal;

/** Result of a request to the SDK server, as the http listeners parse it. */
public interface Callback {
    void onSuccess(Response response);

    void onFail(int errorCode, String msg);
}
