/*
 * Builds, in code, a bind-phone form on a RelativeLayout: a title bar, a two-line hint, a
 * phone-number row, a row with a countdown text and a get-code button, a code-entry row, a confirm
 * button, and two tip texts at the bottom. The context-only constructor calls init. init reads the
 * screen height from DeviceInfo2 to pick margins and field heights. It then adds each view with a
 * BELOW rule that points at the id of the view above it, so the chain runs from the title bar down
 * to the confirm row. The getters hand out the interactive views and texts; nothing here handles
 * clicks or reads input.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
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
import com.cw.platform.util.ResourceLoader.StringIds;

public class BindPhoneLayout extends RelativeLayout{
	/**
	 * Ids used as anchors for RelativeLayout rules; a view must carry its id so the BELOW or ABOVE
	 * rule of the view after it can find it.
	 */
	private static final int titleBarId = 0x600;
	private static final int bindTipId=0x601;
	private static final int phoneLayoutId=0x603;
	private static final int codeLayoutId=0x604;
	private static final int detailTipId = 0x605;
	private static final int getCodeLayoutId = 0x607;
	
	private Button leftBtn;
	/**
	 * tickTimeTv lives inside the get-code row, to the left of the button; its text and visibility
	 * are left to code holding getTickTimeTv.
	 */
	private TextView bindPhoneTipTv, tickTimeTv;
	private EditText phoneNumEt,codeNumEt;
	private Button getCodeBtn,bindBtn;
	
	private TextView warmTipTv, detailTipTv;
	
	public BindPhoneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BindPhoneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Calls init to build the whole view tree and assign every field the getters return.
	 */
	public BindPhoneLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Picks two spacing values from the screen height, then builds the views from top to bottom.
	 * Every size is passed through DimenUtil.dipToPx; for example, leftRightM 30 gives the rows a
	 * 30 left margin and a 35 right margin.
	 */
	private void init(Context context){
		int sHeight = DeviceInfo2.getScreenHeight(context);
		//左右边距
		int leftRightM = 30;
		//各view之间的间隔margin值
		int viewM = 20;
		// Only the first matching branch applies. 800 or 854 gives 25/15. 960 splits on width: 640
		// wide gives 20/6, any other width gives 40/22. 1280 and above gives 50/25, and 480 and
		// below gives 20/8. Heights such as 720 or 1024 match none and keep the defaults 30/20.
		if(sHeight == 800 || sHeight == 854){
			leftRightM = 25;
			viewM = 15;
		}else if(sHeight == 960){
			if(640 == DeviceInfo2.getScreenWidth(context)){
				leftRightM = 20;
				viewM = 6;
			}else{
				leftRightM = 40;
				viewM = 22;
			}
		}else if(sHeight >= 1280){
			leftRightM = 50;
			viewM = 25;
		}else if(sHeight <= 480){
			leftRightM = 20;
			viewM = 8;
		}
		this.setBackgroundColor(Color.parseColor("#dfdfdf"));
		
		//标题栏
		TitleBarView titleBarView = new TitleBarView(context);
		// The title bar spans the full width at 45 dp high and is the top of the BELOW chain.
		LayoutParams barParams = new LayoutParams(LayoutParams.FILL_PARENT, DimenUtil.dipToPx(context, 45));
		titleBarView.setLayoutParams(barParams);
		leftBtn = titleBarView.getLeftBtn();
		titleBarView.getTitleTv().setText("绑定手机");
		// INVISIBLE rather than GONE, so the right button is hidden but still takes its space in
		// the title bar.
		titleBarView.getRightBtn().setVisibility(View.INVISIBLE);
		titleBarView.setId(titleBarId);
		this.addView(titleBarView);
		
		//绑定手机提示
		bindPhoneTipTv = new TextView(context);
		LayoutParams bindPhoneTipTvParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchored below the title bar through the id given just above; without that id the BELOW
		// rule would have nothing to point at.
		bindPhoneTipTvParams.addRule(RelativeLayout.BELOW, titleBarView.getId());
		bindPhoneTipTvParams.rightMargin = DimenUtil.dipToPx(context, 15);
		bindPhoneTipTvParams.leftMargin = DimenUtil.dipToPx(context, 15);
		bindPhoneTipTvParams.topMargin = DimenUtil.dipToPx(context, viewM);
		
		bindPhoneTipTv.setLayoutParams(bindPhoneTipTvParams);
		bindPhoneTipTv.setId(bindTipId);
		bindPhoneTipTv.setGravity(Gravity.CENTER_HORIZONTAL);
		bindPhoneTipTv.setTextSize(14);
		// The hint is centred and limited to two lines; the caller sets its text through
		// getBindPhoneTipTv.
		bindPhoneTipTv.setMaxLines(2);
		bindPhoneTipTv.setTextColor(Color.parseColor("#676767"));
		this.addView(bindPhoneTipTv);
		
		//输入手机号码布局
		LinearLayout phoneLayout = new LinearLayout(context);
		LayoutParams phoneLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,DimenUtil.dipToPx(context, 50));
		phoneLayoutParams.addRule(RelativeLayout.BELOW,bindPhoneTipTv.getId());
		phoneLayoutParams.leftMargin = DimenUtil.dipToPx(context, leftRightM);
		// The right margin is 5 dp wider than the left, e.g. leftRightM 20 gives 20 left and 25
		// right. Every form row repeats this pairing, so their edges line up.
		phoneLayoutParams.rightMargin = DimenUtil.dipToPx(context, leftRightM+5);
		phoneLayoutParams.topMargin = DimenUtil.dipToPx(context, viewM);
		phoneLayout.setLayoutParams(phoneLayoutParams);
		phoneLayout.setId(phoneLayoutId);
		phoneLayout.setGravity(Gravity.CENTER_VERTICAL);
		phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(phoneLayout);
		
		//"手机号码"提示语
		ImageView phoneTipIv = new ImageView(context);
		LinearLayout.LayoutParams phoneTipIvParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		phoneTipIv.setLayoutParams(phoneTipIvParams);
		phoneTipIv.setImageResource(DrawableIds.phoneTip);
		phoneLayout.addView(phoneTipIv);
		
		//"输入手机号码"输入框
		phoneNumEt = new EditText(context);
		LinearLayout.LayoutParams phoneNumEtParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// The field height is fixed at 34 dp for heights up to 480 and at 36 dp for 800 or 854;
		// any other height keeps WRAP_CONTENT. The code field below follows the same rule.
		if(480 >= sHeight){
			phoneNumEtParams.height =DimenUtil.dipToPx(context, 34);
		}else if(800 == sHeight || 854 == sHeight){
			phoneNumEtParams.height =DimenUtil.dipToPx(context, 36);
		}
		phoneNumEtParams.leftMargin = DimenUtil.dipToPx(context, 10);
		phoneNumEt.setLayoutParams(phoneNumEtParams);
		phoneNumEt.setBackgroundResource(DrawableIds.inputEt);
		phoneNumEt.setHint("请输入手机号码");
		phoneNumEt.setSingleLine();
		phoneNumEt.setTextSize(14);
		// The phone input type brings up a numeric keypad. setFilters replaces the field's whole
		// filter list with the single MaxLengthFilter given 11.
		phoneNumEt.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneNumEt.setFilters(new InputFilter[]{new MaxLengthFilter(11)});
		phoneNumEt.setTextColor(Color.BLACK);
		phoneLayout.addView(phoneNumEt);
		
		//获取验证码布局
		RelativeLayout getCodeLayout = new RelativeLayout(context);
		LayoutParams  getCodeLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		getCodeLayoutParams.addRule(RelativeLayout.BELOW, phoneLayout.getId());
		getCodeLayoutParams.leftMargin = DimenUtil.dipToPx(context, leftRightM);
		getCodeLayoutParams.rightMargin = DimenUtil.dipToPx(context, leftRightM+5);
		// The gap above the get-code row is a fixed 8 dp on screens up to 480 high and 10 dp
		// elsewhere; it does not use viewM.
		if(480 >= sHeight){
			getCodeLayoutParams.topMargin = DimenUtil.dipToPx(context, 8);
		}else{
			getCodeLayoutParams.topMargin = DimenUtil.dipToPx(context, 10);
		}
		getCodeLayout.setLayoutParams(getCodeLayoutParams);
		getCodeLayout.setId(getCodeLayoutId);
		this.addView(getCodeLayout);
		
		//发送验证码倒计时提示信息
		tickTimeTv = new TextView(context);
		LayoutParams tickTvParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// The countdown text fills the row but stops 130 dp short of its right edge. With the 120
		// dp button aligned right, this leaves 10 dp between the right-aligned text and the
		// button.
		tickTvParams.rightMargin = DimenUtil.dipToPx(context, 130);
		tickTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tickTimeTv.setLayoutParams(tickTvParams);
		tickTimeTv.setGravity(Gravity.RIGHT);
		tickTimeTv.setTextColor(Color.parseColor("#2364a5"));
		tickTimeTv.setTextSize(15);
		// Starts INVISIBLE, so it keeps its place in the row while nothing shows.
		tickTimeTv.setVisibility(View.INVISIBLE);
		getCodeLayout.addView(tickTimeTv);
		
		//"获取验证码按钮"
		getCodeBtn = new Button(context);
		// A fixed 120 x 40 dp button, pinned to the row's right edge and centred vertically,
		// inside the margin the countdown text leaves clear.
		LayoutParams getCodeBtnParams = new LayoutParams(DimenUtil.dipToPx(context, 120),DimenUtil.dipToPx(context, 40));
		getCodeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getCodeBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		getCodeBtn.setLayoutParams(getCodeBtnParams);
		getCodeBtn.setBackgroundResource(DrawableIds.greenBtn);
		getCodeBtn.setTextColor(Color.WHITE);
		getCodeBtn.setTextSize(16);
		getCodeBtn.setText("获取验证码");
		getCodeLayout.addView(getCodeBtn);
		
		//输入手机收到的验证码布局
		LinearLayout codeLayout = new LinearLayout(context);
		LayoutParams codeLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,DimenUtil.dipToPx(context, 50));
		// Chained below the get-code row through getCodeLayoutId, with the usual viewM gap.
		codeLayoutParams.addRule(RelativeLayout.BELOW, getCodeLayout.getId());
		codeLayoutParams.topMargin = DimenUtil.dipToPx(context, viewM);
		codeLayoutParams.leftMargin = DimenUtil.dipToPx(context, leftRightM);
		codeLayoutParams.rightMargin = DimenUtil.dipToPx(context, leftRightM+5);
		codeLayout.setLayoutParams(codeLayoutParams);
		codeLayout.setGravity(Gravity.CENTER_VERTICAL);
		codeLayout.setId(codeLayoutId);
		this.addView(codeLayout);
		
		//"验证码"提示语
		ImageView codeTipIv = new ImageView(context);
		LinearLayout.LayoutParams codeTipIvIvParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		codeTipIv.setLayoutParams(codeTipIvIvParams);
		codeTipIv.setImageResource(DrawableIds.phoneCodeTip);
		codeLayout.addView(codeTipIv);
		
		//"输入验证码"输入框
		codeNumEt = new EditText(context);
		LinearLayout.LayoutParams codeNumEtParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		if(480 >= sHeight){
			codeNumEtParams.height = DimenUtil.dipToPx(context, 34);
		}else if(800 == sHeight || 854 == sHeight){
			codeNumEtParams.height = DimenUtil.dipToPx(context, 36);
		}
		codeNumEtParams.leftMargin = DimenUtil.dipToPx(context, 10);
		codeNumEt.setLayoutParams(codeNumEtParams);
		codeNumEt.setBackgroundResource(DrawableIds.inputEt);
		codeNumEt.setHint("请输入短信验证码");
		codeNumEt.setSingleLine();
		codeNumEt.setTextSize(14);
		// The code field also uses the phone keypad, and its only filter is a MaxLengthFilter
		// given 5.
		codeNumEt.setInputType(InputType.TYPE_CLASS_PHONE);
		codeNumEt.setFilters(new InputFilter[]{new MaxLengthFilter(5)});
		codeNumEt.setTextColor(Color.BLACK);
		codeLayout.addView(codeNumEt);
		
		//"确定按钮"布局
		RelativeLayout sureLayout = new RelativeLayout(context);
		LayoutParams  sureLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// Chained below the code row; this row gets no id because no other rule refers to it.
		sureLayoutParams.addRule(RelativeLayout.BELOW,codeLayout.getId());
		sureLayoutParams.leftMargin = DimenUtil.dipToPx(context, leftRightM);
		sureLayoutParams.rightMargin = DimenUtil.dipToPx(context, leftRightM+5);
		if(480 >= sHeight){
			sureLayoutParams.topMargin = DimenUtil.dipToPx(context, 8);
		}else{
			sureLayoutParams.topMargin = DimenUtil.dipToPx(context, 10);
		}
		sureLayout.setLayoutParams(sureLayoutParams);
		this.addView(sureLayout);
		
		//"确定按钮"
		bindBtn = new Button(context);
		// Same 120 x 40 dp size and right alignment as the get-code button, so the two buttons
		// line up vertically.
		LayoutParams bindBtnParams = new LayoutParams(DimenUtil.dipToPx(context, 120),DimenUtil.dipToPx(context, 40));
		bindBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bindBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bindBtn.setLayoutParams(bindBtnParams);
		bindBtn.setBackgroundResource(DrawableIds.blueBigBtn);
		bindBtn.setTextColor(Color.WHITE);
		bindBtn.setTextSize(16);
		bindBtn.setText(StringIds.sure);
		sureLayout.addView(bindBtn);
		
		//"温馨提示"
		warmTipTv = new TextView(context);
		LayoutParams warmTipTvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Placed above the detail tip through the constant id, which the detail view receives only
		// further down. RelativeLayout resolves rules at measure time, so the later setId still
		// takes effect.
		warmTipTvParams.addRule(RelativeLayout.ABOVE, detailTipId);
		warmTipTvParams.leftMargin = DimenUtil.dipToPx(context, 10);
		warmTipTvParams.rightMargin = DimenUtil.dipToPx(context, 10);
		warmTipTv.setLayoutParams(warmTipTvParams);
		warmTipTv.setTextSize(14);
		warmTipTv.setTextColor(Color.parseColor("#676767"));
		warmTipTv.setText("温馨提示:");
		this.addView(warmTipTv);
		
		//详细提示信息
		detailTipTv = new TextView(context);
		LayoutParams detailtv = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		detailtv.leftMargin = DimenUtil.dipToPx(context, 10);
		detailtv.rightMargin = DimenUtil.dipToPx(context, 10);
		detailtv.bottomMargin = DimenUtil.dipToPx(context, 10);
		// Pinned to the parent's bottom with a 10 dp gap; the warm tip stacks on top of it, so
		// both tips sit at the foot of the screen apart from the form chain.
		detailtv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE);
		detailTipTv.setLayoutParams(detailtv);
		detailTipTv.setId(detailTipId);
		detailTipTv.setTextColor(Color.parseColor("#676767"));
		// The text size drops to 13 only for a height of exactly 480; every other height keeps the
		// TextView default.
		if(480 == sHeight){
			detailTipTv.setTextSize(13);
		}
		detailTipTv.setText(StringIds.bindTipDetail);
		this.addView(detailTipTv);
		
	}

	/**
	 * @return the leftBtn
	 */
	public Button getLeftBtn() {
		// Returns the title bar's left button so its click handling can be set from outside.
		return leftBtn;
	}

	/**
	 * @return the bindPhoneTipTv
	 */
	public TextView getBindPhoneTipTv() {
		return bindPhoneTipTv;
	}

	/**
	 * @return the tickTimeTv
	 */
	public TextView getTickTimeTv() {
		return tickTimeTv;
	}

	/**
	 * @return the phoneNumEt
	 */
	public EditText getPhoneNumEt() {
		return phoneNumEt;
	}

	/**
	 * @return the getCodeBtn
	 */
	public Button getGetCodeBtn() {
		// Returns the get-code button; any countdown or request logic lives with whoever attaches
		// a listener.
		return getCodeBtn;
	}

	/**
	 * @return the codeNumEt
	 */
	public EditText getCodeNumEt() {
		return codeNumEt;
	}

	/**
	 * @return the bindBtn
	 */
	public Button getBindBtn() {
		// Returns the confirm button, which reads neither field itself.
		return bindBtn;
	}

	/**
	 * @return the warmTipTv
	 */
	public TextView getWarmTipTv() {
		return warmTipTv;
	}

	/**
	 * @return the detailTipTv
	 */
	public TextView getDetailTipTv() {
		return detailTipTv;
	}
	
	
}
