/*
 * Maps numeric payment error codes to local descriptions held in a static SparseArray that is
 * filled once at class load.
 */
package com.cw.platform.pay;

import android.util.SparseArray;

/**
 * 支付错误码
 *
 */
public class PayErrorMessages {

    public static final String DEFAULT_ERROR = "-1";

    // 本地的错误描述集
    private static SparseArray<String> messages = new SparseArray<String>();
    static {
        messages.put(104, "卡号或密码输入有误,请重新输入.");
        messages.put(106, "系统繁忙，暂停提交.");
        messages.put(913, "该地方卡暂时不支持.");
        messages.put(915, "卡面额非法.");
        messages.put(916, "商户不支持该充值卡的支付.");
        messages.put(0, "网络连接失败.");
    }

    /**
     * 获取错误描述
     *
     * @param errorCode 错误码
     */
    public static String getMessage(int errorCode) {
        // Codes missing from the table, such as 200, return DEFAULT_ERROR, the string "-1", rather
        // than null.
        return messages.get(errorCode, DEFAULT_ERROR);
    }
}
