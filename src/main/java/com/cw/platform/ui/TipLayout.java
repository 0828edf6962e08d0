/*
 * Wraps one padded grey TextView in a horizontal LinearLayout. Both constructors call init to
 * build it, and getContentTv lets other code set the text shown.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cw.platform.util.DimenUtil;

public class TipLayout extends LinearLayout{
	private TextView contentTv;
	
	public TipLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TipLayout(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		this.setOrientation(LinearLayout.HORIZONTAL);
		contentTv = new TextView(context);
		LinearLayout.LayoutParams contentTvParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		contentTv.setLayoutParams(contentTvParams);
		// The padding is 10 dp on the sides and 6 dp above and below, so the text keeps clear of
		// the container edges.
		contentTv.setPadding(DimenUtil.dipToPx(context,10), DimenUtil.dipToPx(context, 6), DimenUtil.dipToPx(context, 10), DimenUtil.dipToPx(context, 6));
		contentTv.setTextSize(14);
		contentTv.setTextColor(Color.parseColor("#676767"));
		this.addView(contentTv);
	}

	/**
	 * @return the contentTv
	 */
	public TextView getContentTv() {
		// Returns the inner TextView; its text is set only through this getter.
		return contentTv;
	}
	
}
