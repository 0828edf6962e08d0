/*
 * Holds an activation key returned with the inherited status and error, and prints all three in
 * toString.
 */
package com.cw.platform.model;

public class Activation extends BaseResponse2{
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "Activation [status=" + getStatus() + ", key=" + key + ", error=" + getError() + "]";
    }
}
