/*
 * Builds the About screen in code as a vertical stack. The stack holds a title bar with both side
 * buttons hidden, a row with the logo beside a two-line name and version label, a block of
 * developer and contact text, and a support-phone line whose number is a tappable tel: link. Sizes
 * are given in dp and converted with DimenUtil.dipToPx. Only the logo size changes, and it is
 * picked from the screen height that DeviceInfo2 reports. All text is fixed at construction, and
 * the class keeps no references to its children.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cw.platform.util.DeviceInfo2;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader.DrawableIds;

public class AboutView extends LinearLayout {

	public AboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AboutView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Icon size depends on the screen height
		int screenHeight = DeviceInfo2.getScreenHeight(context);
		// Width is in dp, and only the exact heights 800, 854 and 960 match the first two
		// branches. For example, a 720-tall screen falls through every branch and keeps 140,
		// anything from 1280 up gets 210, and anything up to 480 gets 135.
		int iconW = 140;
		if (screenHeight == 800 || screenHeight == 854) {
			iconW = 150;
		} else if (screenHeight == 960) {
			iconW = 155;
		} else if (screenHeight >= 1280) {
			iconW = 210;
		} else if (screenHeight <= 480) {
			iconW = 135;
		}

		setBackgroundColor(0xFFDFDFDF);
		setOrientation(LinearLayout.VERTICAL);

		TitleBarView barView = new TitleBarView(context);
		LinearLayout.LayoutParams titleLParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DimenUtil.dipToPx(context, 45));
		barView.setLayoutParams(titleLParams);
		barView.getTitleTv().setText("关于");
		// INVISIBLE hides the back and right buttons, but they keep their slots in the title bar.
		barView.getLeftBtn().setVisibility(Button.INVISIBLE);
		barView.getRightBtn().setVisibility(Button.INVISIBLE);
		addView(barView);

		LinearLayout iconLaout = new LinearLayout(context);
		LinearLayout.LayoutParams iconLParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconLaout.setOrientation(LinearLayout.HORIZONTAL);
		iconLaout.setLayoutParams(iconLParams);

		ImageView iconIv = new ImageView(context);
		// The height is 0.81 of the width, truncated by the int cast. The default 140 gives 113
		// dp, and 150 gives 121 (121.5 cut down).
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				DimenUtil.dipToPx(context, iconW),
				DimenUtil.dipToPx(context, (int) (iconW * 0.81)));

		iconParams.leftMargin = DimenUtil.dipToPx(context, 10);
		iconParams.rightMargin = DimenUtil.dipToPx(context, 30);
		iconParams.topMargin = DimenUtil.dipToPx(context, 25);
		iconIv.setLayoutParams(iconParams);
		iconIv.setImageResource(DrawableIds.logo);
		iconIv.setLayoutParams(iconParams);
		iconIv.setScaleType(ScaleType.FIT_CENTER);
		iconLaout.addView(iconIv);

		TextView nameVersionTv = new TextView(context);
		LinearLayout.LayoutParams nameVersionParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// This uses the same 25 dp top margin as the logo, so the label's top edge lines up with
		// the logo's top edge.
		nameVersionParams.topMargin = DimenUtil.dipToPx(context, 25);
		nameVersionTv.setLayoutParams(nameVersionParams);
		// There is no extra spacing, and the line height is multiplied by 1.7, which spreads the
		// name and version lines apart.
		nameVersionTv.setLineSpacing(0, 1.7f);
		nameVersionTv.setTextColor(0xFF676767);
		nameVersionTv.setTextScaleX(1.0f);
		nameVersionTv.setTextSize(15);
		nameVersionTv.setText("示例游戏平台\nV1.3.0版本");
		iconLaout.addView(nameVersionTv);
		addView(iconLaout);

		TextView detailTv = new TextView(context);
		LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		detailParams.leftMargin = DimenUtil.dipToPx(context, 10);
		detailParams.topMargin = DimenUtil.dipToPx(context, 30);
		detailTv.setLayoutParams(detailParams);
		detailTv.setTextColor(0xFF676767);
		detailTv.setLineSpacing(0, 1.5f);
		detailTv.setTextScaleX(1.0f);
		detailTv.setTextSize(15);
		detailTv
				.setText("开发商：示例公司\n示例平台：www.platform.example\n客服邮箱：cs@platform.example");
		addView(detailTv);

		TextView callServiceTv = new TextView(context);
		LinearLayout.LayoutParams callServiceTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		callServiceTvParams.leftMargin = DimenUtil.dipToPx(context, 10);
		callServiceTv.setLayoutParams(callServiceTvParams);
		callServiceTv.setTextColor(0xFF676767);
		// The phone number (characters 5..17) is a clickable tel: link
		SpannableString ss = new SpannableString("客服电话：000-12345678");
		ss.setSpan(new UnderlineSpan(), 5, 17,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(0xFF959395), 5, 17,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The link target is the number without its hyphen. Tapping it hands a tel: URI to the
		// system.
		ss.setSpan(new URLSpan("tel:00012345678"), 5, 17,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		callServiceTv.setTextSize(15);
		callServiceTv.setText(ss);
		// Without LinkMovementMethod the URLSpan is still drawn, but taps on it do nothing.
		callServiceTv.setMovementMethod(LinkMovementMethod.getInstance());
		callServiceTv.setGravity(Gravity.LEFT);
		addView(callServiceTv);

	}
}
