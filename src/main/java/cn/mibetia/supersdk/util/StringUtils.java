/*
 * Forwards the empty-string check to StringUtil, so both always agree.
 */
package cn.mibetia.supersdk.util;

import cn.mibetia.supersdk.channel.UI.StringUtil;

/** The SDK's string check; the same rule as channel.UI.StringUtil. */
public class StringUtils {
    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }
}
