// Stand-in for Tencent YSDK (sign-in platforms); not the real SDK.
package com.tencent.ysdk.framework.common;

/** The sign-in platforms; the ordinal is the platform id (1 QQ, 2 WeChat). */
public enum ePlatform {
    None, QQ, WX
}
