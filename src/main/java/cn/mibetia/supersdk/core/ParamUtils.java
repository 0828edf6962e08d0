/*
 * Reads optional fields of a JSON reply, falling back to given defaults.
 */
package cn.mibetia.supersdk.core;

import org.json.JSONObject;

/** Optional reply fields: the default when the key is absent or not of the type. */
public class ParamUtils {
    public static String getString(JSONObject json, String key, String def) {
        // isNull is checked first because optString would turn a JSON null into the text "null";
        // with the check, null yields def.
        return json.has(key) && !json.isNull(key) ? json.optString(key, def) : def;
    }

    public static int getInt(JSONObject json, String key, int def) {
        return json.optInt(key, def);
    }
}
