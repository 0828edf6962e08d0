/*
 * Adds nothing to MaxLengthFilter; the constructor only passes the maximum length on.
 */
package com.cw.platform.ui;

/**
 * 字符长度过滤器(同 MaxLengthFilter)
 */
public class LengthInputFilter extends MaxLengthFilter {

	public LengthInputFilter(int max) {
		super(max);
	}
}
