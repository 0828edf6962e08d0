/*
 * Reads JSONObject fields and swallows every exception, so a missing, null or unparsable value
 * gives 0 for numbers and null for strings.
 */
package com.cw.platform.util;

import org.json.JSONObject;

public class JsonUtils {

	public static int getInt(JSONObject jsonObj,String key){
		int temp=0;
		try{
			// The value is read as a string and then parsed, so 12 gives 12 but 12.5 fails to
			// parse and gives 0.
			temp=Integer.parseInt(jsonObj.getString(key));
		}catch(Exception ex){
		}
		return temp;
	}
	
	public static long getLong(JSONObject jsonObj,String key){
		long temp=0;
		try{
			temp=Long.parseLong(jsonObj.getString(key));
		}catch(Exception ex){
		}
		return temp;
	}
	
	public static String getString(JSONObject jsonObj,String key){
		String temp=null;
		try{
			temp=jsonObj.getString(key);
		}catch(Exception ex){
		}
		return temp;
	}
	
}
