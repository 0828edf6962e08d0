/*
 * Debounces clicks across the whole app with one shared timestamp.
 */
package com.cw.platform.util;

/**
 * 防止连续点击
 */
public class ClickGuard {
	private static final long INTERVAL = 800;
	/**
	 * Every call moves it to the current time, rapid or not. Taps 500 ms apart therefore all count
	 * as rapid, and the very first call is never rapid.
	 */
	private static long lastClick;

	/** 距上次点击不足 INTERVAL 毫秒时为 true */
	public static synchronized boolean isRapidClick() {
		long now = System.currentTimeMillis();
		boolean rapid = now - lastClick < INTERVAL;
		lastClick = now;
		return rapid;
	}
}
