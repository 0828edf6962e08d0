package com.lanrenia.summer;

/**
 * 网络类型，NONET 表示无连接
 */
public enum NetType {

	/**
	 * WIFI网络
	 */
	WIFI,

	/**
	 * cmnet网络
	 */
	CMNET,

	/**
	 * cmwap网络
	 */
	CMWAP,
	
	/*
	 * no network
	 */
	NONET
}
