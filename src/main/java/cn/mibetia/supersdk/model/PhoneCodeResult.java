/*
 * Holds the validation code field of a phone code reply, on top of the common Response fields.
 */
package cn.mibetia.supersdk.model;

import cn.mibetia.supersdk.openinternal.Response;

/** Reply to a phone code request. */
public class PhoneCodeResult extends Response {
    private String validateCode;

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
