/*
 * Caps an edit field's total length at a fixed count of chars, trimming inserted text so it fits
 * without splitting a surrogate pair.
 */
package com.cw.platform.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 字符长度过滤器
 */

public class MaxLengthFilter implements InputFilter {

	private int maxLength;

	public MaxLengthFilter(int max) {
		maxLength = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		// Room left once the replaced range is removed: with max 11, dest length 9 and 2 chars
		// being replaced, 11 - 7 = 4.
		int leftLen = maxLength - (dest.length() - (dend - dstart));

		CharSequence filter = null;

		if (leftLen <= 0) {
			filter = "";
		} else if (leftLen >= end - start) {
			filter = null;
		} else {
			int keepLen = start + leftLen;
			char endChar = source.charAt(keepLen - 1);
			// 不拆分代理对
			if (Character.isHighSurrogate(endChar)) {
				--keepLen;
				if (keepLen == start) {
					return "";
				}
			}
			filter = source.subSequence(start, keepLen);
		}

		return filter;
	}
}
