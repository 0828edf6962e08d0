/*
 * Constants for payment settings: the cashier and app package names, the result key, the bundled
 * APK file name and a request code.
 */
package com.cw.platform.vercheck;

/**
 * 支付配置信息
 */

public class PayConfig {

    public static final String CASHIER_DESK_PACKAGE = "com.sinapay.wqb.cashier.desk";
    public static final String PACKAGE_NAME = "com.sinapay.wqb";

    public static final String RESULT_KEY = "result";
    public static final String APK_FILE_NAME= "SinaWqbSdk.apk";
    public static final int PAY_REQUEST_CODE = 2003;
}
