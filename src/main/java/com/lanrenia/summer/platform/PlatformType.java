/*
 * Integer codes identifying platforms, named by constant.
 */
package com.lanrenia.summer.platform;

public class PlatformType {
	public static final int Fondant = 1; // 	F糖
	public static final int UC = 4; // UC
}
