/*
 * Holds a single centered gray TextView, 16sp, in a horizontal row. Both constructors build that
 * child, and callers set the row's text through getContentTv.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cw.platform.util.DimenUtil;

public class TextRowView extends LinearLayout {
	
	private TextView contentTv;

	public TextRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TextRowView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		
		contentTv = new TextView(context);
		// The row's height is fixed at 40dp, while its width follows the parent.
		LinearLayout.LayoutParams positionParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(context, 40));
		contentTv.setLayoutParams(positionParams);
		contentTv.setGravity(Gravity.CENTER);
		contentTv.setTextSize(16);
		contentTv.setTextColor(0xff525252);
		addView(contentTv);
	}
	
	public TextView getContentTv() {
		return contentTv;
	}

}
