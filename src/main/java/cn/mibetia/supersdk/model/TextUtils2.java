/*
 * Delegates the empty test unchanged to StringUtils.isEmpty.
 */
package cn.mibetia.supersdk.model;

import cn.mibetia.supersdk.util.StringUtils;

/** Empty check used by the request thread. */
public class TextUtils2 {
    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }
}
