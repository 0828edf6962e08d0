/*
 * A single instance wraps the private "unionsdk" SharedPreferences. Strings are Base64-encoded on
 * save and decoded on read, while booleans, ints and longs are stored as they are. Each getter
 * takes an optional default as varargs and uses only the first value. Every save commits
 * synchronously.
 */
package cn.mibetia.supersdk.channel;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mibetia.supersdk.channel.UI.StringUtil;

/**
 * SharedPreferences封装
 * 
 */
public class SPUtil {
    private static SPUtil instance;
    private SharedPreferences mSharedPreferences;
    private static final String PREFERENCE_NAME = "unionsdk";
    /**User**/
    public static final String user = "user";
    /**AppId**/
    public static final String appid = "appid";
    /**Test**/
    public static final String init = "test";
    /**SuperSdkActivation**/
    public static final String activation = "SuperSdkActivation";
    private SPUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
    }
    /**
     * The first caller's context creates the instance, and contexts passed by later calls are
     * ignored.
     */
    public static SPUtil getInstance(Context context) {
    	if(instance == null) {
    		synchronized (SPUtil.class) {
    			if(instance == null){
    		        instance = new SPUtil(context);
    			}
    			return instance;
    		}
    	} else {
    		return instance;
    	}
    }

    // 保存字符串数据，非空值以Base64编码保存
    public void saveString(String key, String value) {
    	// Values that StringUtil.isEmpty accepts are stored without encoding, which matches the
    	// getters treating empty text as "no value".
    	if(!StringUtil.isEmpty(value)){
    		 value = String.valueOf(Base64.encode(value.getBytes())); 
        } 
        // commit writes to disk synchronously before returning, so the value is saved once this
        // call ends.
        mSharedPreferences.edit().putString(key, value).commit();
    }
    /**
     * @param 格式为 (key) 或者 (key, defalutValue)
     * @return 得到字符串类型的值
     */
    public String getString(String key, String... defaultValue) {
    	String value = "";
        if (defaultValue.length > 0) {
        	value = mSharedPreferences.getString(key, defaultValue[0]);
        	// A stored value equal to the default is returned undecoded, and a decode failure also
        	// falls back to the default. getString("user", "x") with nothing stored returns "x".
        	if(!StringUtil.isEmpty(value) && !value.equals(defaultValue[0])){
        		try{
        			value = new String(Base64.decode(value.toCharArray()), "UTF-8");
        		}catch(Exception ex){
        			value = defaultValue[0];
        		}
        	}else{
        		value = defaultValue[0];
        	}
        } else {
        	value = mSharedPreferences.getString(key, "");
        	if(StringUtil.isEmpty(value)){
        		value = "";
        	}else{
        		// Without a default, a decode failure leaves the raw stored text as the result
        		// rather than "".
        		try{
        			value = new String(Base64.decode(value.toCharArray()), "UTF-8");
        		}catch(Exception ex){
        		}
        	}
        }
        return value;
    }

    // 保存布尔数据
    public void saveBoolean(String key, Boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }
    /**
     * @param 格式为 (key) 或者 (key, defalutValue)
     * @return 得到布尔类型的值
     */
    public Boolean getBoolean(String key, Boolean... defaultValue) {
        if (defaultValue.length > 0){
        	return mSharedPreferences.getBoolean(key, defaultValue[0]);
        } else {
        	// With no default given, a missing key reads as false here, and as 0 in the int and
        	// long getters.
        	return mSharedPreferences.getBoolean(key, false);
        }
    }

    // 保存int型数据
    public void saveInteger(String key, Integer value) {
    	mSharedPreferences.edit().putInt(key, value).commit();
    }

    /**
     * @param 格式为 (key) 或者 (key, defalutValue)
     * @return 得到整型的值
     */
    public Integer getInteger(String key, Integer... defaultValue) {
        if (defaultValue.length > 0)
            return mSharedPreferences.getInt(key, defaultValue[0]);
        else
            return mSharedPreferences.getInt(key, 0);
    }
    // 保存long型数据
    public void saveLong(String key, Long value) {
        mSharedPreferences.edit().putLong(key, value).commit();
    }
    /**
     * @param 格式为 (key) 或者 (key, defalutValue)
     * @return 得到长整型的值
     */
    public Long getLong(String key, Long... defaultValue) {
        if (defaultValue.length > 0)
            return mSharedPreferences.getLong(key, defaultValue[0]);
        else
            return mSharedPreferences.getLong(key, 0);
    }
    /**
     * @param key
     * @return 判断是否有该值
     */
    public boolean hasKey(String key) {
        // Keys saved with an empty string still count as present, even though getString returns ""
        // or the default for them.
        return mSharedPreferences.contains(key);
    }
}
