package cn.mibetia.supersdk.util;

import cn.mibetia.supersdk.channel.JsonUtil;

/** The channel package's JsonUtil under the name the SDK's parsers use. */
public class JsonUtils extends JsonUtil {
}
