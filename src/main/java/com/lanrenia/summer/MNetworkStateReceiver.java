/*
 * One registry serves every receiver instance, because the observer list is static. On each
 * broadcast the receiver reads the active network once and tells every observer either
 * onDisConnected, or onConnected with WIFI, CMWAP or CMNET.
 */
package com.lanrenia.summer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Hears connectivity changes and tells each registered observer whether a network is up, and
 * which.
 */
public class MNetworkStateReceiver extends BroadcastReceiver {

	/**
	 * Observers stay here until they are unregistered, so each must unregister or it stays
	 * referenced for the life of the process.
	 */
	private static final ArrayList<NetChangeObserver> observers = new ArrayList<NetChangeObserver>();

	public static void registerNetStateObserver(NetChangeObserver observer) {
		// The same observer is never added twice, so one broadcast calls it only once.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public static void unRegisterNetStateObserver(NetChangeObserver observer) {
		observers.remove(observer);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Iterates over a copy, so an observer can unregister itself during its callback without a
		// ConcurrentModificationException.
		for (NetChangeObserver observer : new ArrayList<NetChangeObserver>(observers)) {
			if (info == null || !info.isConnected()) {
				observer.onDisConnected();
			} else {
				observer.onConnected(getNetType(info));
			}
		}
	}

	/**
	 * Only called with a connected network.
	 */
	private static NetType getNetType(NetworkInfo info) {
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			// Any other type, Ethernet included, falls through to the APN check below; a null
			// extra info gives CMNET.
			return NetType.WIFI;
		}
		// Mobile networks are told apart by their access point name.
		return "cmwap".equalsIgnoreCase(info.getExtraInfo()) ? NetType.CMWAP : NetType.CMNET;
	}
}
