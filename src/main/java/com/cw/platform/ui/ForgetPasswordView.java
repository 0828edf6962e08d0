/*
 * Builds a password-recovery form in a vertical stack. The rows are a title bar, an account input,
 * a phone input, a row with a countdown label beside a get-code button, a code input, and a
 * confirm button at the bottom right. Before any view is made, init picks the row margins and top
 * spacing from the screen height, and each row reuses those two values. The view adds no listeners
 * of its own. Callers reach the inputs and buttons through the getters to read text and attach
 * handlers.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cw.platform.util.DeviceInfo2;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader;

public class ForgetPasswordView extends LinearLayout{

	private Button leftBtn;
	private EditText accountEt;
	private EditText phoneEt;
	private EditText codeEt;
	private Button sureBtn;
	private Button codeBtn;
	private TextView tickTv;
	
	public ForgetPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ForgetPasswordView(Context context) {
		super(context);
		
		init(context);
	}
	
	private void init(Context context) {
		// defInt is each row's left and right margin and defTop its top margin, both in dp. The
		// starting 30 and 40 apply to heights no branch matches, such as 1024.
		int defInt = 30;
		int defTop = 40;
		// 尺寸
		// 屏幕适配
		int height = DeviceInfo2.getScreenHeight(context);
		// Exact heights are tested before the ranges. 800 or 854 give 25/30. A 960-high screen
		// gives 20/20 at width 640 and 30/35 at other widths. 1280 or more gives 40/60, and 480 or
		// less gives 20/25.
		if (height == 800 || height == 854) {
			defInt = 25;
			defTop = 30;
		} else if (height == 960) {
			int width = DeviceInfo2.getScreenWidth(context);
			if (640 == width) {
				defInt = 20;
				defTop = 20;
			} else {
				defInt = 30;
				defTop = 35;
			}
		} else if (height >= 1280) {
			defInt = 40;
			defTop = 60;
		} else if (height <= 480) {
			defInt = 20;
			defTop = 25;
		}

		setBackgroundColor(0xffdfdfdf);
		setOrientation(LinearLayout.VERTICAL);
		final TitleBarView titleBarView = new TitleBarView(context);
		// The title bar is 45dp at every screen height, unlike the rows below.
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(context, 45));
		titleBarView.setLayoutParams(p1);
		leftBtn = titleBarView.getLeftBtn();
		Button rightBtn = titleBarView.getRightBtn();
		// INVISIBLE rather than GONE keeps the right button's slot in the bar.
		rightBtn.setVisibility(View.INVISIBLE);
		TextView titleTv = titleBarView.getTitleTv();
		titleTv.setText("忘记密码");
		addView(titleBarView);

		// 账号
		LinearLayout accountView = new LinearLayout(context);
		LinearLayout.LayoutParams positionParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		positionParams.leftMargin = DimenUtil.dp(context, defInt);
		positionParams.rightMargin = DimenUtil.dp(context, defInt);
		positionParams.topMargin = DimenUtil.dp(context, defTop);
		accountView.setLayoutParams(positionParams);
		accountView.setGravity(Gravity.CENTER_VERTICAL);
		accountView.setOrientation(LinearLayout.HORIZONTAL);
		addView(accountView);

		ImageView accountIv = new ImageView(context);
		LinearLayout.LayoutParams iconPrms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconPrms.rightMargin = DimenUtil.dp(context, 10);
		accountIv.setLayoutParams(iconPrms);
		accountIv.setImageResource(ResourceLoader.DrawableIds.accountIcon);
		accountView.addView(accountIv);

		// The account field comes from an inflated layout, not from code, and is found by id
		// inside it. It must exist in that layout with that id.
		LinearLayout outLayout = (LinearLayout) LayoutInflater.from(context).inflate(ResourceLoader.LayoutIds.inputEtLayout, null, false);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Only heights 480 and 800/854 get a fixed input height, 34dp and 36dp. Every other height
		// keeps wrap_content.
		if (480 == height) {
			layoutParams.height = DimenUtil.dp(context, 34);
		} else if (800 == height || 854 == height) {
			layoutParams.height = DimenUtil.dp(context, 36);
		}
		outLayout.setLayoutParams(layoutParams);

		accountEt = (EditText) outLayout.findViewById(ResourceLoader.ViewIds.loginAccountEt);
		accountEt.setTextColor(Color.BLACK);
		accountView.addView(outLayout);

		// 手机
		LinearLayout phoneView = new LinearLayout(context);
		LinearLayout.LayoutParams phoneViewPrms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		phoneViewPrms.leftMargin = DimenUtil.dp(context, defInt);
		phoneViewPrms.rightMargin = DimenUtil.dp(context, defInt);
		phoneViewPrms.topMargin = DimenUtil.dp(context, defTop);
		phoneView.setLayoutParams(phoneViewPrms);
		phoneView.setGravity(Gravity.CENTER_VERTICAL);
		phoneView.setOrientation(LinearLayout.HORIZONTAL);
		addView(phoneView);

		ImageView phoneIv = new ImageView(context);
		RelativeLayout.LayoutParams iconParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		phoneIv.setLayoutParams(iconParams1);
		phoneIv.setImageResource(ResourceLoader.DrawableIds.phoneIcon);
		phoneView.addView(phoneIv);

		phoneEt = new EditText(context);
		LinearLayout.LayoutParams positionParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		positionParams1.leftMargin = DimenUtil.dp(context, 10);
		phoneEt.setLayoutParams(positionParams1);
		phoneEt.setBackgroundResource(ResourceLoader.DrawableIds.inputBg);
		phoneEt.setHint("请输入手机号码");
		// TYPE_CLASS_PHONE brings up the phone keypad. setFilters replaces any earlier filters
		// with the single LengthInputFilter given 20.
		phoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEt.setFilters(new InputFilter[] { new LengthInputFilter(20) });
		phoneEt.setTextSize(14);
		phoneEt.setPadding(DimenUtil.dp(context, 6), 0, 0, 0);
		phoneEt.setSingleLine();
		phoneEt.setTextColor(Color.BLACK);
		phoneView.addView(phoneEt);

		// 倒数计时和获取验证码
		RelativeLayout tickIputView = new RelativeLayout(context);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.leftMargin = DimenUtil.dp(context, defInt);
		layoutParams2.rightMargin = DimenUtil.dp(context, defInt);
		// This row sits closer to the phone row than the other rows do. With the default defTop of
		// 40 its top margin is 25dp; with defTop 20 it is only 5dp.
		layoutParams2.topMargin = DimenUtil.dp(context, defTop - 15);
		tickIputView.setLayoutParams(layoutParams2);
		addView(tickIputView);

		tickTv = new TextView(context);
		RelativeLayout.LayoutParams layoutparams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 130dp right margin is wider than the 120dp code button. So the right-aligned
		// countdown text ends 10dp left of the button and never runs under it.
		layoutparams2.rightMargin = DimenUtil.dp(context, 130);
		layoutparams2.addRule(RelativeLayout.CENTER_VERTICAL);
		tickTv.setLayoutParams(layoutparams2);
		tickTv.setGravity(Gravity.RIGHT);
		tickTv.setText("40秒后重新获取");
		tickTv.setTextColor(0xff2364a5);
		tickTv.setTextSize(16);
		// INVISIBLE rather than GONE keeps the row the same height whether or not the countdown
		// shows.
		tickTv.setVisibility(View.INVISIBLE);
		tickIputView.addView(tickTv);

		codeBtn = new Button(context);
		// The button is 120 by 40dp, pinned right and centered vertically in the same
		// RelativeLayout as the countdown label.
		RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(DimenUtil.dp(context, 120), DimenUtil.dp(context, 40));
		layoutparams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutparams1.addRule(RelativeLayout.CENTER_VERTICAL);
		codeBtn.setLayoutParams(layoutparams1);
		codeBtn.setBackgroundResource(ResourceLoader.DrawableIds.codeBtnBg);
		codeBtn.setText("获取验证码");
		codeBtn.setTextColor(Color.WHITE);
		codeBtn.setTextSize(16);
		tickIputView.addView(codeBtn);

		// 验证码
		LinearLayout ticketView = new LinearLayout(context);
		LinearLayout.LayoutParams ticketViewPrms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ticketViewPrms.leftMargin = DimenUtil.dp(context, defInt);
		ticketViewPrms.rightMargin = DimenUtil.dp(context, defInt);
		ticketViewPrms.topMargin = DimenUtil.dp(context, defTop);
		ticketView.setLayoutParams(ticketViewPrms);
		ticketView.setGravity(Gravity.CENTER_VERTICAL);
		ticketView.setOrientation(LinearLayout.HORIZONTAL);
		addView(ticketView);

		ImageView ticketIv = new ImageView(context);
		RelativeLayout.LayoutParams iconParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ticketIv.setLayoutParams(iconParams2);
		ticketIv.setImageResource(ResourceLoader.DrawableIds.codeIcon);
		ticketView.addView(ticketIv);

		codeEt = new EditText(context);
		LinearLayout.LayoutParams positionParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		positionParams2.leftMargin = DimenUtil.dp(context, 10);
		codeEt.setLayoutParams(positionParams2);
		codeEt.setBackgroundResource(ResourceLoader.DrawableIds.inputBg);
		codeEt.setHint("请输入手机验证码");
		// The code field uses a number keypad, and its single LengthInputFilter is given 5.
		codeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEt.setFilters(new InputFilter[] { new LengthInputFilter(5) });
		codeEt.setTextSize(14);
		codeEt.setPadding(DimenUtil.dp(context, 6), 0, 0, 0);
		codeEt.setSingleLine();
		codeEt.setTextColor(Color.BLACK);
		ticketView.addView(codeEt);

		// 完成
		RelativeLayout bottomLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams4.leftMargin = DimenUtil.dp(context, defInt);
		layoutParams4.rightMargin = DimenUtil.dp(context, defInt);
		// This uses the same reduced top margin, defTop - 15, as the countdown row. For example,
		// 40 gives 25dp.
		layoutParams4.topMargin = DimenUtil.dp(context, defTop - 15);
		bottomLayout.setLayoutParams(layoutParams4);
		addView(bottomLayout);

		sureBtn = new Button(context);
		// The button has the same 120 by 40dp size and right alignment as the code button, so the
		// two buttons line up in one column.
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(DimenUtil.dp(context, 120), DimenUtil.dp(context, 40));
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
		sureBtn.setLayoutParams(layoutParams3);
		sureBtn.setBackgroundResource(ResourceLoader.DrawableIds.sureBtnBg);
		sureBtn.setTextColor(Color.WHITE);
		sureBtn.setTextSize(16);
		// This label comes from a string resource id, unlike the literal texts elsewhere in this
		// form.
		sureBtn.setText(ResourceLoader.StringIds.sureBtnText);
		bottomLayout.addView(sureBtn);
	}

	public EditText getAccountEt() {
		return accountEt;
	}

	public EditText getPhoneEt() {
		return phoneEt;
	}

	public TextView getTickTv() {
		return tickTv;
	}

	public Button getCodeBtn() {
		return codeBtn;
	}

	public EditText getCodeEt() {
		return codeEt;
	}

	public Button getSureBtn() {
		return sureBtn;
	}

	/**
	 * Returns the title bar's left button, the only one of its two buttons left visible.
	 */
	public Button getLeftBtn() {
		return leftBtn;
	}

}
