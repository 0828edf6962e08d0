/*
 * Builds a title bar in code: an inner RelativeLayout fills this view and holds a back-style
 * button pinned left, a title TextView centred and a button pinned right, each vertically centred.
 * Callers fetch the three children through the getters to set text, visibility and click handling.
 * Only the single-argument constructor runs init; the other two leave the bar empty, and their
 * getters return null.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader;

public class TitleBarView2 extends RelativeLayout {

	private Button leftBtn;

	private TextView titleTv;

	private Button rightBtn;

	public TitleBarView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TitleBarView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBarView2(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

		// Two backgrounds are layered: tabRepeatBg on this view and title_bg on the full-size
		// inner layout drawn over it.
		setBackgroundResource(ResourceLoader.DrawableIds.tabRepeatBg);

		RelativeLayout bgLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bgLayout.setLayoutParams(rllp);
		bgLayout.setBackgroundResource(ResourceLoader.DrawableIds.title_bg);

		leftBtn = new Button(context);
		RelativeLayout.LayoutParams leftlp = new RelativeLayout.LayoutParams(
				DimenUtil.dipToPx(context, 20), DimenUtil.dipToPx(context, 23));
		leftlp.leftMargin = DimenUtil.dipToPx(context, 10);
		leftlp.addRule(RelativeLayout.CENTER_VERTICAL);
		leftBtn.setLayoutParams(leftlp);

		leftBtn.setBackgroundResource(ResourceLoader.DrawableIds.backBtn);
		leftBtn.setShadowLayer(1, 0, 1, 0xff76e2f6);
		leftBtn.setTextColor(0xff013c6b);

		bgLayout.addView(leftBtn);

		titleTv = new TextView(context);
		RelativeLayout.LayoutParams titlelp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centres the title across the whole bar, independent of the side
		// buttons' widths.
		titlelp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleTv.setLayoutParams(titlelp);

		titleTv.setTextSize(18);
		titleTv.setTextColor(0xffffffff);
		titleTv.setShadowLayer(1, 0, 1, 0xffffffff);
		bgLayout.addView(titleTv);
		
		rightBtn = new Button(context);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				DimenUtil.dipToPx(context, 25), DimenUtil.dipToPx(context, 23));
		lp2.rightMargin = DimenUtil.dipToPx(context, 10);
		// ALIGN_PARENT_RIGHT with a 10 dp right margin mirrors the left button's placement on the
		// opposite edge.
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rightBtn.setLayoutParams(lp2);
		rightBtn.setMinWidth(DimenUtil.dipToPx(context, 50));

		rightBtn.setBackgroundResource(ResourceLoader.DrawableIds.downBtn);
		rightBtn.setTextColor(0xff013c6b);

		bgLayout.addView(rightBtn);

		addView(bgLayout);
	}

	public Button getLeftBtn() {
		return leftBtn;
	}

	public Button getRightBtn() {
		return rightBtn;
	}

	public TextView getTitleTv() {
		return titleTv;
	}

}
