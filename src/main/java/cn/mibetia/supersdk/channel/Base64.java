/*
 * Converts between bytes and Base64 characters through the platform codec, and encode emits a
 * single line with no breaks.
 */
package cn.mibetia.supersdk.channel;

/** Base64 text of bytes, as SPUtil stores its strings. */
public class Base64 {
    public static char[] encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP).toCharArray();
    }

    public static byte[] decode(char[] data) {
        return android.util.Base64.decode(new String(data), android.util.Base64.DEFAULT);
    }
}
