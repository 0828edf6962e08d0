/*
 * Reads a value from a JSONObject by key and returns 0 or null instead of throwing when the key is
 * missing or the text is not a number. For example, "1.5" read with getInt gives 0.
 */
package cn.mibetia.supersdk.channel;

import org.json.JSONObject;

public class JsonUtil {
	public static int getInt(JSONObject jsonObj, String key){
		int temp = 0;
		try{
			temp = Integer.parseInt(jsonObj.getString(key));
		}catch(Exception ex){
		}
		return temp;
	}
	public static long getLong(JSONObject jsonObj, String key) {
		long temp = 0;
		try{
			temp = Long.parseLong(jsonObj.getString(key));
		}catch(Exception ex){
		}
		return temp;
	}
	public static String getString(JSONObject jsonObj, String key) {
		String str = null;
		try{
			str = jsonObj.getString(key);
		}catch(Exception ex){
		}
		return str;
	}
}
