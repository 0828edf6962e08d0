/*
 * Builds a vertical password-reset form entirely in code. The form has a title bar, a hidden
 * account row, a phone row, a row with countdown text and a get-code button, a code row and a
 * confirm button. Margins and field heights are picked once in init from the screen height and
 * shared by every row. The view attaches no listeners. Callers reach the widgets through the
 * getters and supply all behaviour, including showing and updating the countdown text, which
 * starts invisible.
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
import com.cw.platform.util.ResourceLoader.DrawableIds;
import com.cw.platform.util.ResourceLoader.LayoutIds;
import com.cw.platform.util.ResourceLoader.StringIds;
import com.cw.platform.util.ResourceLoader.ViewIds;

public class PwdResetView extends LinearLayout {

	/**
	 * Assigned only inside init, so they stay null for an instance built without it.
	 */
	private EditText accountEt, phoneEt, codeEt;
	private TextView tickTv;
	private Button codeBtn, sureBtn, leftBtn;

	/**
	 * Calls no init, so no children are added and every getter returns null for a view made this
	 * way.
	 */
	public PwdResetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PwdResetView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Adds the children in display order, because LinearLayout stacks them in the order addView is
	 * called.
	 */
	private void init(Context context) {

		// 根据屏幕高度设置偏移量
		int height = DeviceInfo2.getScreenHeight(context);

		// Defaults kept when no branch matches: a height of 1024 falls through every test and
		// keeps 30 and 40.
		int offset = 30, topMargin = 40;

		// Branch order matters: a 960 by 640 screen must be caught before the plain 960 test, and
		// a 480 height reaches the last branch, giving 20 and 30.
		if (height == 800 || height == 854) {
			offset = 25;
			topMargin = 35;
		} else if (height == 960 && 640 == DeviceInfo2.getScreenWidth(context)) {
			offset = 18;
			topMargin = 30;

		} else if (height == 960) {
			// Same values as the defaults, written out so every named height sets both values.
			offset = 30;
			topMargin = 40;

		} else if (height >= 1280) {
			offset = 40;
			topMargin = 65;
		} else if (height <= 480) {
			offset = 20;
			topMargin = 30;
		}

		// Opaque light grey in ARGB form; the leading ff is full alpha.
		setBackgroundColor(0xffdfdfdf);
		setOrientation(VERTICAL);

		TitleBarView titleBar = new TitleBarView(context);
		titleBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				DimenUtil.dipToPx(context, 45)));
		leftBtn = titleBar.getLeftBtn();
		// INVISIBLE rather than GONE, so the right button still takes its space in the title bar.
		titleBar.getRightBtn().setVisibility(View.INVISIBLE);
		titleBar.getTitleTv().setText("忘记密码");
		addView(titleBar);

		// 帐号布局
		LinearLayout accountContainer = new LinearLayout(context);
		LayoutParams accountContainerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		accountContainerParams.leftMargin = DimenUtil.dipToPx(context, offset);
		accountContainerParams.rightMargin = DimenUtil.dipToPx(context, offset);
		// Ten dp more than the other rows. The row is GONE below, though, so this margin takes no
		// space while it stays hidden.
		accountContainerParams.topMargin = DimenUtil.dipToPx(context,
				topMargin + 10);
		accountContainer.setLayoutParams(accountContainerParams);
		accountContainer.setGravity(Gravity.CENTER_VERTICAL);
		accountContainer.setOrientation(HORIZONTAL);
		accountContainer.setVisibility(View.GONE);
		addView(accountContainer);

		// 帐号提示图标
		ImageView accountTipIv = new ImageView(context);
		LayoutParams accountTipIvParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		accountTipIvParams.rightMargin = DimenUtil.dipToPx(context, 10);
		accountTipIv.setLayoutParams(accountTipIvParams);
		accountTipIv.setImageResource(DrawableIds.accountTip);
		accountContainer.addView(accountTipIv);

		// 帐号输入框
		LinearLayout inputEtLayout = (LinearLayout) LayoutInflater.from(
				context).inflate(LayoutIds.inputEtLayout, null, false);
		LayoutParams etLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Only 480 and 800/854 heights get a fixed height of 34 or 36 dp. Every other screen keeps
		// WRAP_CONTENT.
		if (480 == height) {
			etLayoutParams.height = DimenUtil.dipToPx(context, 34);
		} else if (800 == height || 854 == height) {
			etLayoutParams.height = DimenUtil.dipToPx(context, 36);
		}
		inputEtLayout.setLayoutParams(etLayoutParams);

		// The cast assumes the inflated layout holds a view with this id and that it is an
		// EditText; otherwise this throws.
		accountEt = (EditText) inputEtLayout
				.findViewById(ViewIds.loginAccountEt);
		accountEt.setTextColor(Color.parseColor("#8598A8"));
		accountEt.setHintTextColor(Color.parseColor("#8598A8"));
		accountContainer.addView(inputEtLayout);

		// 手机号布局
		LinearLayout phoneContainer = new LinearLayout(context);
		LayoutParams phoneContainerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		phoneContainerParams.leftMargin = DimenUtil.dipToPx(context, offset);
		phoneContainerParams.rightMargin = DimenUtil.dipToPx(context, offset);
		phoneContainerParams.topMargin = DimenUtil.dipToPx(context, topMargin);
		phoneContainer.setLayoutParams(phoneContainerParams);
		phoneContainer.setGravity(Gravity.CENTER_VERTICAL);
		phoneContainer.setOrientation(HORIZONTAL);
		addView(phoneContainer);

		// 手机号提示图片
		ImageView phoneTipIv = new ImageView(context);
		RelativeLayout.LayoutParams phoneTipIvParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		phoneTipIv.setLayoutParams(phoneTipIvParams);
		phoneTipIv.setImageResource(DrawableIds.phoneTip);
		phoneContainer.addView(phoneTipIv);

		// 手机号输入框
		phoneEt = new EditText(context);
		LayoutParams phoneEtParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		phoneEtParams.leftMargin = DimenUtil.dipToPx(context, 10);
		phoneEt.setLayoutParams(phoneEtParams);
		phoneEt.setBackgroundResource(DrawableIds.inputEt);
		phoneEt.setHint("请输入手机号码");
		phoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
		// setFilters replaces any filters already on the field. The input is capped at 11 chars,
		// and a longer paste is cut to fit.
		phoneEt.setFilters(new InputFilter[] { new MaxLengthFilter(11) });
		phoneEt.setTextSize(14);
		phoneEt.setPadding(DimenUtil.dipToPx(context, 6), 0, 0, 0);
		phoneEt.setSingleLine(true);
		phoneEt.setHintTextColor(Color.parseColor("#8598A8"));
		phoneEt.setTextColor(Color.parseColor("#8598A8"));
		phoneContainer.addView(phoneEt);

		// 获取验证码布局
		RelativeLayout getCodeLayout = new RelativeLayout(context);
		LayoutParams getCodeLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getCodeLayoutParams.leftMargin = DimenUtil.dipToPx(context, offset);
		getCodeLayoutParams.rightMargin = DimenUtil.dipToPx(context, offset);
		// Pulls this row up relative to the others. With topMargin between 30 and 65, the result
		// stays between 15 and 50 dp, so it is never negative.
		getCodeLayoutParams.topMargin = DimenUtil.dipToPx(context,
				topMargin - 15);
		getCodeLayout.setLayoutParams(getCodeLayoutParams);
		addView(getCodeLayout);

		// 倒计时
		tickTv = new TextView(context);
		RelativeLayout.LayoutParams tickTvParams = 
		new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 130 dp right margin clears the 120 dp button aligned to the parent's right edge.
		// Right gravity then ends the text about 10 dp left of the button.
		tickTvParams.rightMargin = DimenUtil.dipToPx(context, 130);
		tickTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tickTv.setLayoutParams(tickTvParams);
		tickTv.setGravity(Gravity.RIGHT);
		tickTv.setText("40秒后重新获取");
		tickTv.setTextColor(0xff2364a5);
		tickTv.setTextSize(16);
		// INVISIBLE keeps the text's space in the row, so showing it later does not shift the
		// button.
		tickTv.setVisibility(View.INVISIBLE);
		getCodeLayout.addView(tickTv);

		// 获取验证码按钮
		codeBtn = new Button(context);
		RelativeLayout.LayoutParams codeBtnParams = new RelativeLayout.LayoutParams(
				DimenUtil.dipToPx(context, 120),
				DimenUtil.dipToPx(context, 40));
		// The button is sized in dp, 120 by 40, and pinned to the right edge, vertically centred
		// with the countdown text.
		codeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		codeBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		codeBtn.setLayoutParams(codeBtnParams);
		codeBtn.setBackgroundResource(DrawableIds.greenBtn);
		codeBtn.setText("获取验证码");
		codeBtn.setTextColor(Color.WHITE);
		codeBtn.setTextSize(16);
		getCodeLayout.addView(codeBtn);

		// 验证码布局
		LinearLayout codeLayout = new LinearLayout(context);
		LayoutParams codeLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		codeLayoutParams.leftMargin = DimenUtil.dipToPx(context, offset);
		codeLayoutParams.rightMargin = DimenUtil.dipToPx(context, offset);
		codeLayoutParams.topMargin = DimenUtil.dipToPx(context, topMargin);
		codeLayout.setLayoutParams(codeLayoutParams);
		codeLayout.setGravity(Gravity.CENTER_VERTICAL);
		codeLayout.setOrientation(HORIZONTAL);
		addView(codeLayout);

		// 验证码提示图标
		ImageView codeTipIv = new ImageView(context);
		RelativeLayout.LayoutParams codeTipIvParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		codeTipIv.setLayoutParams(codeTipIvParams);
		codeTipIv.setImageResource(DrawableIds.phoneCodeTip);
		codeLayout.addView(codeTipIv);

		// 验证码输入框
		codeEt = new EditText(context);
		LayoutParams codeEtParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		codeEtParams.leftMargin = DimenUtil.dipToPx(context, 10);
		codeEt.setLayoutParams(codeEtParams);
		codeEt.setBackgroundResource(DrawableIds.inputEt);
		codeEt.setHint("请输入手机验证码");
		codeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The code field accepts at most 5 chars; the same filter trims pasted input.
		codeEt.setFilters(new InputFilter[] { new MaxLengthFilter(5) });
		codeEt.setTextSize(14);
		codeEt.setPadding(DimenUtil.dipToPx(context, 6), 0, 0, 0);
		codeEt.setSingleLine(true);
		codeEt.setTextColor(Color.parseColor("#8598A8"));
		codeEt.setHintTextColor(Color.parseColor("#8598A8"));
		codeLayout.addView(codeEt);

		// 确定按钮布局
		RelativeLayout sureBtnLayout = new RelativeLayout(context);
		LayoutParams sureBtnLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sureBtnLayoutParams.leftMargin = DimenUtil.dipToPx(context, offset);
		sureBtnLayoutParams.rightMargin = DimenUtil.dipToPx(context, offset);
		sureBtnLayoutParams.topMargin = DimenUtil.dipToPx(context,
				topMargin - 15);
		sureBtnLayout.setLayoutParams(sureBtnLayoutParams);
		addView(sureBtnLayout);

		// 确定按钮
		sureBtn = new Button(context);
		RelativeLayout.LayoutParams sureBtnParams = new RelativeLayout.LayoutParams(
				DimenUtil.dipToPx(context, 120),
				DimenUtil.dipToPx(context, 40));
		// Pinned to the right edge at the same 120 by 40 dp size, so it lines up under the
		// get-code button.
		sureBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sureBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		sureBtn.setLayoutParams(sureBtnParams);
		sureBtn.setBackgroundResource(DrawableIds.blueBigBtn);
		sureBtn.setTextColor(Color.WHITE);
		sureBtn.setTextSize(16);
		sureBtn.setText(StringIds.sure);
		sureBtnLayout.addView(sureBtn);
	}

	/**
	 * Like the other getters, this returns the widget built in init, and null if init was never
	 * run.
	 */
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
	 * Returns the title bar's left button so callers can attach their own handling to it.
	 */
	public Button getLeftBtn() {
		return leftBtn;
	}

}
