/*
 * Callbacks an observer implements to hear network connection and loss.
 */
package com.lanrenia.summer;

public interface NetChangeObserver {

	/**
	 * 网络连接连接时调用该方法
	 */
	public void onConnected(NetType type);
	
	/**
	 *  没有网络
	 */
	public void onDisConnected();
}
