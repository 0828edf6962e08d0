/*
 * Static helpers that read device and network details through the activity held by GameManager, so
 * most calls need GameManager.setActivity to have run first. Without an activity they return false
 * or "" (dnsSetting returns null). preLoadDomains takes a JSON request, builds a chain of DNS
 * resolvers (using app meta-data overrides from dnsSetting) and returns resolved IPs as JSON.
 * checkNet turns the active connection into a text label, and getDeviceImei falls back through
 * several device identifiers.
 */
package com.lanrenia.summer.devices;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanrenia.summer.platform.GameManager;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.http.DnspodEnterprise;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class DevicesUtils {

	/**
	 * Returns the user-visible Android release string from Build.VERSION.RELEASE.
	 */
	public static String getSystemVersion(){
		String ret = new String("SystemVersion");
		 ret = android.os.Build.VERSION.RELEASE;
		
		return ret ;
	}
	
	/**
	 * Returns the device model string from Build.MODEL.
	 */
	public static String getDeviceModel(){
		String ret = new String("DeviceModel");
		 ret = android.os.Build.MODEL;
		return ret ;
	}
	
	
	//////////////////////////////////////
	//系统输出调试
	/////////////////////////////////////
	public static void ssSystemLog(String str){
		   // Everything logs under the tag "Summer"; a null input logs a fixed notice instead, and
		   // any logging exception is caught so callers never see a failure.
		   try{
		        if(null !=str) {
		 	       Log.d("Summer",str);
		 	   } else {
		 	       Log.d("Summer","ssSystemLog input string is null");
		 	   }
		   } catch(Exception e) {
		     e.printStackTrace();
		   }    
	}
	
	/**
	 * True only when an activity is registered and the active network reports itself available; no
	 * activity or no active network gives false.
	 */
	public static boolean getNetWorkState() {
		
		boolean ret =false;
		Activity currentActivity = GameManager.getActivity();
		if(null !=currentActivity ) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);   
			NetworkInfo  mNetworkInfo =mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {   
				ret =  mNetworkInfo.isAvailable();   
			}
		}
		return ret;		
	}
	

	//获取当前域名的解析ip地址

	public static String preLoadDomains(String jsonstr){
		// Expects {"appId", "appKey", "domains": [{"domain", optional "cname"}]} and returns a
		// JSON object mapping each resolved domain to its IP array, e.g. one domain
		// "a.example.com" gives {"a.example.com": [...]}; any parse or setup failure leaves "".
		String ret = "";
		try{
			JsonObject object = Json.parse(jsonstr).asObject();
			JsonArray array = object.get("domains").asArray();
			String appId = object.get("appId").asString();
			String appKey = object.get("appKey").asString();

			// 为要使用的所有 Resolver 对象创建一个列表
			ArrayList<IResolver> lsolvers = new ArrayList<>();
			// Resolvers are tried in list order: HTTP DNS first (optionally pointed at a server
			// from meta-data), then a plain resolver, then the system resolver.
			String httpDns = dnsSetting("dns.httpdns");
			lsolvers.add(httpDns == null ? new DnspodEnterprise(appId,appKey) : new DnspodEnterprise(appId,appKey,httpDns));
			// If the configured resolver address cannot be parsed, only this resolver is skipped
			// and the chain keeps the other two.
			try {
				String dns = dnsSetting("dns.resolver");
				// Uses the "dns.resolver" meta-data address when set, otherwise a fixed fallback
				// address.
				lsolvers.add(new Resolver(InetAddress.getByName(dns == null ? "114.114.115.115" : dns)));
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			lsolvers.add(AndroidDnsServer.defaultResolver());

			IResolver[] resolvers = lsolvers.toArray(new IResolver[0]);

			// 为所有接入域名指定 Resolver , 以及 IP 选优策略
			DnsManager dnsManager = new DnsManager(com.qiniu.android.dns.NetworkInfo.normal, resolvers);

			int len = array.size();
			JsonObject jsonObject =  Json.object();
			for(int i=0;i<len;i++){
				JsonObject jsonObject1 = array.get(i).asObject();
				String domain = jsonObject1.get("domain").asString();
				// A missing "cname" flag counts as false.
				Boolean iscname = jsonObject1.getBoolean("cname",false);

				try {
					// Each domain's IOException is caught separately, so one failed lookup does
					// not stop the rest; domains with no IPs are left out of the result.
					String ips[] = dnsManager.query(new Domain(domain,iscname));
					if(ips!=null && ips.length > 0){
						JsonArray ipArrays = Json.array(ips);
						jsonObject.add(domain,ipArrays);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// With an empty "domains" array this yields "{}".
			ret = jsonObject.toString();
		}catch (Exception e){
			e.printStackTrace();
		}

		return ret;
	}
	/**
	 * A DNS server address from the application's meta-data (e.g. "dns.resolver", "dns.httpdns"),
	 * or null when none is set.
	 */
	private static String dnsSetting(String name) {
		// Any exception, including one from a missing activity or package lookup, also ends in
		// null, so callers fall back to their defaults.
		Activity activity = GameManager.getActivity();
		try {
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString(name);
		} catch (Exception e) {
			return null;
		}
	}
	/////////////////////////////////////////////////////
	//检测网络状态
	/////////////////////////////////////////////////////
    static public String checkNet() {
    	// Returns "" with no activity; otherwise a label for the recognised connection kinds,
    	// "GET_NET_TYPE_ERROR" when none matches, and "GET_NET_TYPE_EXCEPTION" when a call throws.
    	String ret = "";
    	Activity activity = GameManager.getActivity();   	
    	if(null == activity) {
    		    return ret;
    	}
    	
        try {
            ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivity) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // When this test fails (a network that is available but not connected), no label
                // is chosen and the result is "GET_NET_TYPE_ERROR".
                if (null == info || !info.isAvailable() || info.getState() == NetworkInfo.State.CONNECTED) {
                    // Mobile connections are labelled by their radio subtype; every other
                    // connection is labelled by its connection type.
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                return "NETWORK_TYPE_UNKNOWN";
                            // 2g
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                return "NETWORK_TYPE_GPRS";
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                return "NETWORK_TYPE_1xRTT";
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                return "NETWORK_TYPE_EDGE";
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                return "NETWORK_TYPE_CDMA";
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                //iden
                                break;
                            //3G
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                return "NETWORK_TYPE_HSDPA";
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                return "NETWORK_TYPE_HSPA";
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                return "NETWORK_TYPE_UMTS";
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                                return "NETWORK_TYPE_HSUPA";
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                return "NETWORK_TYPE_EVDO_0";
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                return "NETWORK_TYPE_EVDO_A";
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                return "NETWORK_TYPE_EVDO_B";
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                //ehrpd
                                break;
                            //4G
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                //lte
                                break;
                        }
                    } else {
                        switch (info.getType()) {
                            case ConnectivityManager.TYPE_BLUETOOTH:
                                //blue_tooth;
                                break;
                            case ConnectivityManager.TYPE_DUMMY:
                                // dummy
                                break;
                            case ConnectivityManager.TYPE_ETHERNET:
                                // ethernet
                                break;
                            case ConnectivityManager.TYPE_MOBILE:
                                //none
                                break;
                            case ConnectivityManager.TYPE_MOBILE_DUN:
                                return "TYPE_MOBILE_DUN";
                            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                return "TYPE_MOBILE_HIPRI";
                            case ConnectivityManager.TYPE_MOBILE_MMS:
                                return "TYPE_MOBILE_MMS";
                            case ConnectivityManager.TYPE_MOBILE_SUPL:
                                return "TYPE_MOBILE_SUPL";
                            case ConnectivityManager.TYPE_WIFI:
                                return "TYPE_WIFI";
                            case ConnectivityManager.TYPE_WIMAX:
                                return "TYPE_WIMAX";
                        }
                    }
                }
            }
            // Reached when a case only breaks, e.g. an LTE subtype or an Ethernet connection, so
            // those also report "GET_NET_TYPE_ERROR".
            ret = "GET_NET_TYPE_ERROR";
        } catch (Exception e) {
            e.printStackTrace();
            ret = "GET_NET_TYPE_EXCEPTION";
        }
        return ret;
    }
    
    /**
     * Tries three identifiers in turn: the telephony device ID, then the Wi-Fi MAC address, then
     * ANDROID_ID; returns "" when no activity is registered.
     */
    static public String getDeviceImei() {
    	String ret = new String("imei");
    	Activity activity = GameManager.getActivity();
    	if(null == activity) {
    		return "";
    	}    	
    	
    	 /**
    	  * 获取deviceId
    	  */
    	 TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);  
    	 if(null != tm) {
    	     try {
    	         ret = tm.getDeviceId();  
    	     } catch (SecurityException e) {
    	         // A SecurityException (missing phone-state permission) becomes null so the next
    	         // source is tried.
    	         ret = null;
    	     }
    	 }
    	 
    	 /**
    	  * 获取mac
    	  */
    	 if(ret == "" ||  ret == null) {
    	          // The Wi-Fi MAC is consulted only when the device ID lookup gave nothing.
    	          WifiManager wm = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);  
    	          if(null != wm) {
    	              WifiInfo wifiinfo = wm.getConnectionInfo();
    	              if(wifiinfo != null){
    	                     ret = wifiinfo.getMacAddress();
    	              }
    	          }
    	 }
    
    	 
    	/**
    	 * 获取android_id	 *
    	 */
     if(ret == "" || ret == null) {
    	// Last fallback: the ANDROID_ID from secure settings.
    	ret = Settings.Secure.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID);  
    	}
    	
    	return ret;
    }
    

}
