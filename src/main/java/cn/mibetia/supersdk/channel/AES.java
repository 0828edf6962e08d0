/*
 * Encrypts text under a string key and returns the cipher bytes as hex text, so the result can
 * travel in places that only accept characters.
 */
package cn.mibetia.supersdk.channel;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding of UTF-8 text with the key's UTF-8 bytes (16, 24 or 32), as lower-case hex. */
public class AES {
    public static String Encrypt(String sSrc, String sKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sKey.getBytes("UTF-8"), "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(sSrc.getBytes("UTF-8"))) {
            // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
            // exactly two digits; for example, -1 becomes ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
