/*
 * Provides a title bar built in code: a RelativeLayout with a small button pinned left, a title
 * centred in the bar and a small button pinned right, all vertically centred. Screens create it
 * and size it, then change the title text and button visibility through the three getters, as the
 * About and account screens do.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader.DrawableIds;

public class TitleBarView extends RelativeLayout {

	private Button leftBtn;
	private TextView titleTv;
	private Button rightBtn;

	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBarView(Context context) {
		super(context);
		init(context);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		setBackgroundResource(DrawableIds.title_bg);

		leftBtn = new Button(context);
		LayoutParams leftBtnParams = new LayoutParams(
				DimenUtil.dipToPx(context, 20), DimenUtil.dipToPx(context, 23));
		leftBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		leftBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		leftBtnParams.leftMargin = DimenUtil.dipToPx(context, 10);
		leftBtn.setLayoutParams(leftBtnParams);
		leftBtn.setBackgroundResource(DrawableIds.backBtn);
		// This draws a 1 px blur shadow, offset 1 px downward, under any text on the button.
		leftBtn.setShadowLayer(1.0f, 0.0f, 1.0f, 0xFF76E2F6);
		leftBtn.setTextColor(0xFF013C6B);
		addView(leftBtn);

		titleTv = new TextView(context);
		LayoutParams titleTvParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centres the title in the whole bar, independent of the side buttons, so
		// hiding them with INVISIBLE or GONE does not shift it.
		titleTvParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		titleTv.setLayoutParams(titleTvParams);
		titleTv.setTextColor(0xFFFFFFFF);
		titleTv.setShadowLayer(1.0f, 0.0f, 1.0f, 0xFFFFFFFF);
		titleTv.setTextSize(18);
		// This is the default title, and callers such as AboutView overwrite it through
		// getTitleTv().
		titleTv.setText("登录");
		addView(titleTv);

		rightBtn = new Button(context);
		LayoutParams rightParams = new LayoutParams(
				DimenUtil.dipToPx(context, 25), DimenUtil.dipToPx(context, 23));
		rightParams.rightMargin = DimenUtil.dipToPx(context, 10);
		// The one-argument addRule works the same as passing RelativeLayout.TRUE, the -1 used
		// elsewhere.
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rightBtn.setLayoutParams(rightParams);
		rightBtn.setMinWidth(DimenUtil.dipToPx(context, 50));
		rightBtn.setBackgroundResource(DrawableIds.downBtn);
		rightBtn.setTextColor(0xFF013C6B);
		addView(rightBtn);
	}

	public Button getLeftBtn() {
		return leftBtn;
	}

	public TextView getTitleTv() {
		return titleTv;
	}

	public Button getRightBtn() {
		return rightBtn;
	}
}
