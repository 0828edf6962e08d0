/*
 * Lays out a login screen in code: a title bar, a vertically centred block of account and password
 * rows, a row holding the forgot-password link, a hidden service row, login and register buttons
 * and two hint lines, plus a strip of third-party icons pinned to the bottom. init derives margins
 * from the screen height in pixels, then chains every row under the previous one with
 * RelativeLayout BELOW rules that point at fixed ids. Flags in AppConfig decide which hint lines
 * and icons are visible. Callers get the inputs and buttons through the getters to read text and
 * attach listeners.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.DeviceInfo2;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader.DrawableIds;
import com.cw.platform.util.ResourceLoader.LayoutIds;
import com.cw.platform.util.ResourceLoader.StringIds;
import com.cw.platform.util.ResourceLoader.ViewIds;

/**
 * 登录界面布局
 *
 */
public class LoginView extends RelativeLayout {
	/**
	 * Fixed ids let the BELOW and RIGHT_OF rules below find sibling views; ids sharing a parent
	 * must stay distinct, or a rule would anchor to the wrong view.
	 */
	private static final int titleBarId = 256;  
	private static final int accountLayoutId = 257; 
	private static final int pwdLayoutId = 258; 
	private static final int loginBtnId = 259; 
	private static final int pwdEtId = 262; 
	private static final int contentLayoutId = 263; 
	private static final int checkboxId = 264; 
	private static final int remeberLayoutId = 265; 
	private static final int serviceLayoutId = 266; 
	private static final int serviceIvId = 11;  
	private static final int registerBtnId = 12; 
	private static final int callServiceTvId = 13;
	private Button leftBtn;
	private EditText accountEt;
	private EditText pwdEt;
	private CheckBox accountCb;
	private TextView forgetPwdTv;
	private Button loginBtn;
	private Button registerBtn;
	private ImageView iaroundIv;
	private ImageView weiboIv;
	private ImageView qqIv;
	private RelativeLayout serviceLayout;
	private TextView serviceEt;
	private TextView callServiceTv;
	private TextView homePageTv;
	public LoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LoginView(Context context) {
		super(context);
		
		init(context);
	}

	private void init(Context context){
		// All four spacing values are in dp and are chosen by the screen height in pixels; heights
		// matching no branch, e.g. 720 or 1024, keep the defaults 20, 45, 40 and 75.
		int screenHeight = DeviceInfo2.getScreenHeight(context);
		int marginHeight = 20;
		int marginBetween = 45;
		int thirdHeight = 40;
		int btnMargin = 75;
		
		// 根据屏幕高度调整间距
		if(screenHeight == 800 || screenHeight == 854){
			marginHeight = 20;
			thirdHeight = 60;
			marginBetween = 45;
			btnMargin = 80;
		}else if(screenHeight == 960){
			marginHeight = 25;
			thirdHeight = 40;
			marginBetween = 48;
			btnMargin = 85;
		}else if(screenHeight >= 1280){
			marginHeight = 30;
			thirdHeight = 80;
			marginBetween = 55;
			btnMargin = 95;
		}else if(screenHeight <= 480){
			marginHeight = 15;
			thirdHeight = 50;
			marginBetween = 38;
			btnMargin = 70;
		}
		
		setBackgroundColor(0xffdfdfdf);
		TitleBarView2 barView = new TitleBarView2(context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and -1 passed as a rule argument is
		// RelativeLayout.TRUE.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, DimenUtil.dip2px(context, 45));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP , -1);
		barView.setLayoutParams(params);
		leftBtn = barView.getLeftBtn();
		barView.getRightBtn().setVisibility(View.INVISIBLE);
		barView.getTitleTv().setText("登录");
		barView.setId(titleBarId);
		addView(barView);
		
		RelativeLayout contentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
		// The content block fills the parent below the title bar, and its bottom margin of
		// thirdHeight leaves room for the third-party strip, e.g. 80dp on screens of 1280 and
		// above.
		contentLayoutParams.addRule(RelativeLayout.BELOW, titleBarId);
		contentLayoutParams.bottomMargin = DimenUtil.dip2px(context, thirdHeight);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setId(contentLayoutId);
		// Centres the whole group of rows vertically inside the space the block is given.
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(contentLayout);
		LinearLayout accountLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-1, -2);
		params2.leftMargin = DimenUtil.dip2px(context, marginBetween);
		params2.rightMargin = DimenUtil.dip2px(context, marginBetween);
		accountLayout.setLayoutParams(params2);
		accountLayout.setId(accountLayoutId);
		accountLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		accountLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(accountLayout);
		
		ImageView accountIv = new ImageView(context);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(-2, -2);
		accountIv.setLayoutParams(params3);
		accountIv.setImageResource(DrawableIds.accountTip);
		accountLayout.addView(accountIv);
		
		// The account field comes from an inflated resource layout, so that layout must contain
		// the loginAccountEt id; otherwise findViewById returns null and setTextSize throws.
		LinearLayout outLayout = (LinearLayout)LayoutInflater.from(context).inflate(LayoutIds.inputEtLayout, null, false);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(-1, -2);
		params4.leftMargin = DimenUtil.dip2px(context, 10);
		// Only an exact height of 480 gives this row 34dp, and 800 or 854 give 36dp; every other
		// height keeps wrap-content.
		if(480 == screenHeight){
			params4.height = DimenUtil.dip2px(context, 34);
		}else if(800 == screenHeight || 854 == screenHeight){
			params4.height = DimenUtil.dip2px(context, 36);
		}
		outLayout.setLayoutParams(params4);
		accountEt = (EditText)outLayout.findViewById(ViewIds.loginAccountEt);
		accountEt.setTextSize(14);
		accountEt.setTextColor(Color.parseColor("#8598A8"));
		accountEt.setHintTextColor(Color.parseColor("#8598A8"));
		accountLayout.addView(outLayout);
		
		LinearLayout pwdLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(-1, -2);
		// Each row is placed BELOW the previous row's id, so a new row must take over the rule of
		// the row that follows it in the chain.
		params5.addRule(RelativeLayout.BELOW, accountLayoutId);
		params5.leftMargin = DimenUtil.dip2px(context, marginBetween);
		params5.rightMargin = DimenUtil.dip2px(context, marginBetween);
		params5.topMargin = DimenUtil.dip2px(context, marginHeight);
		pwdLayout.setLayoutParams(params5);
		pwdLayout.setId(pwdLayoutId);
		pwdLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		pwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(pwdLayout);
		
		ImageView pwdIv = new ImageView(context);
		LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(-2, -2);
		params7.rightMargin = DimenUtil.dip2px(context, 10);
		pwdIv.setLayoutParams(params7);
		pwdIv.setImageResource(DrawableIds.pwdTip);
		pwdLayout.addView(pwdIv);
		
		pwdEt = new EditText(context);
		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(-1, -2);
		// Any height up to 480 gets 34dp here, not just exactly 480 as in the account row.
		if(480 >= screenHeight){
			params6.height = DimenUtil.dip2px(context, 34);
		}else if(800 == screenHeight || 854 == screenHeight){
			params6.height = DimenUtil.dip2px(context, 36);
		}
		pwdEt.setLayoutParams(params6);
		pwdEt.setHint(StringIds.tipInputPwd);
		pwdEt.setId(pwdEtId);
		pwdEt.setBackgroundResource(DrawableIds.inputEt);
		pwdEt.setGravity(Gravity.CENTER_VERTICAL);
		pwdEt.setPadding(DimenUtil.dip2px(context, 6), 0, 0, 0);
		pwdEt.setSingleLine();
		// Combining the password variation with the text class makes the field mask what is typed.
		pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);//设置输入的为 密码 
		pwdEt.setFilters(new InputFilter[]{
				new LengthInputFilter(20)
		});
		pwdEt.setTextSize(14);
		pwdEt.setHintTextColor(Color.parseColor("#8598A8"));
		pwdEt.setTextColor(Color.parseColor("#8598A8"));
		// Moves the cursor to the end of the current text, which is still empty at this point, so
		// the caret sits at position 0.
		Editable etext = pwdEt.getText();   
		Selection.setSelection(etext, etext.length());  
		pwdLayout.addView(pwdEt);
		
		//////////////第二组
		RelativeLayout remeberLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(-1, -2);
		params10.leftMargin = DimenUtil.dip2px(context, marginBetween);
		params10.rightMargin = DimenUtil.dip2px(context, marginBetween);
		params10.topMargin = DimenUtil.dip2px(context, marginHeight);
		params10.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params10.addRule(RelativeLayout.BELOW, pwdLayoutId);
		remeberLayout.setId(remeberLayoutId);
		remeberLayout.setLayoutParams(params10);
		contentLayout.addView(remeberLayout);
		
		accountCb = new CheckBox(context);
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(DimenUtil.dip2px(context, 25), DimenUtil.dip2px(context, 25));
		params8.leftMargin = DimenUtil.dip2px(context, 10);
		params8.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params8.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		accountCb.setLayoutParams(params8);
		accountCb.setButtonDrawable(DrawableIds.checkChk);
		accountCb.setButtonDrawable(null);
		// The checkbox starts checked but GONE, along with its label, so only forgetPwdTv shows in
		// this row, while callers can still read the checked state through getAccountCb.
		accountCb.setChecked(true);
		accountCb.setId(checkboxId);    
		accountCb.setVisibility(View.GONE);
		remeberLayout.addView(accountCb);
		
		final TextView remeberTv = new TextView(context);
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(DimenUtil.dip2px(context,70), RelativeLayout.LayoutParams.WRAP_CONTENT);
		params9.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params9.leftMargin = DimenUtil.dip2px(context, 5);
		params9.addRule(RelativeLayout.RIGHT_OF, checkboxId);
		remeberTv.setLayoutParams(params9);
		remeberTv.setText("记住密码");
		remeberTv.setTextSize(14);
		remeberTv.setTextColor(0xff676767);
		remeberTv.setVisibility(View.GONE);
		remeberLayout.addView(remeberTv);
		
		forgetPwdTv = new TextView(context);
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(-2, -2);
		params11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params11.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		forgetPwdTv.setLayoutParams(params11);
		forgetPwdTv.setTextColor(0xff2364a5);
		// setFlags replaces the paint's flags with only the underline flag instead of adding it to
		// the existing ones.
		forgetPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPwdTv.setTextSize(14);
		forgetPwdTv.setText("忘记密码");
		forgetPwdTv.setGravity(Gravity.RIGHT);
		remeberLayout.addView(forgetPwdTv);
		
		//////////////////////////////service
		serviceLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(-1, -2);
		params21.topMargin = DimenUtil.dip2px(context, marginHeight);
		params21.leftMargin = DimenUtil.dip2px(context, marginBetween);
		params21.rightMargin = DimenUtil.dip2px(context, marginBetween);
		params21.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		params21.addRule(RelativeLayout.BELOW, remeberLayoutId);
		serviceLayout.setLayoutParams(params21);
		serviceLayout.setId(serviceLayoutId);
		// The service row starts GONE, and callers reveal it through getServiceLayout. While it is
		// gone, RelativeLayout resolves loginBtn's BELOW rule through it to the row it sits under,
		// so the button moves up under the forgot-password row.
		serviceLayout.setVisibility(View.GONE);
		contentLayout.addView(serviceLayout);
		
		ImageView serviceIv = new ImageView(context);
		RelativeLayout.LayoutParams params3_1 = new RelativeLayout.LayoutParams(-2, -2);
		params3_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params3_1.rightMargin = DimenUtil.dip2px(context, 10);
		params3_1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		serviceIv.setLayoutParams(params3_1);
		serviceIv.setImageResource(DrawableIds.serviceTip);
		serviceIv.setId(serviceIvId);
		serviceLayout.addView(serviceIv);
		
		serviceEt = new TextView(context);
		RelativeLayout.LayoutParams params21_1 = new RelativeLayout.LayoutParams(-1, -2);
		if(480 >= screenHeight){
			params21_1.height = DimenUtil.dip2px(context, 34);
		}else if(800 == screenHeight || 854 == screenHeight){
			params21_1.height = DimenUtil.dip2px(context, 36);
		}
		params21_1.addRule(RelativeLayout.RIGHT_OF, serviceIvId);
		params21_1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		serviceEt.setLayoutParams(params21_1);
		serviceEt.setTextColor(0xff676767);
		serviceEt.setGravity(Gravity.CENTER_VERTICAL);
		// This padding is 10 raw pixels, unlike the dp padding used on the password field.
		serviceEt.setPadding(10, 0, 0, 0);
		serviceEt.setTextSize(14);
		// Long text stays on one line and is cut with an ellipsis at its end.
		serviceEt.setEllipsize(TextUtils.TruncateAt.END);
		serviceEt.setBackgroundResource(DrawableIds.serviceBg);
		serviceEt.setSingleLine();
		serviceLayout.addView(serviceEt);
		
		loginBtn = new Button(context);
		// Both buttons are 40dp tall and inset by btnMargin, so they are narrower than the input
		// rows inset by marginBetween, e.g. 75dp against 45dp with the defaults.
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(-1, DimenUtil.dip2px(context, 40));
		params12.addRule(RelativeLayout.BELOW, serviceLayoutId);
		params12.leftMargin = DimenUtil.dip2px(context, btnMargin);
		params12.rightMargin = DimenUtil.dip2px(context, btnMargin);
		params12.topMargin = DimenUtil.dip2px(context, marginHeight);
		loginBtn.setLayoutParams(params12);
		loginBtn.setBackgroundResource(DrawableIds.blueBigBtn);
		loginBtn.setText(StringIds.login);
		loginBtn.setTextColor(0xffffffff);
		loginBtn.setTextSize(18);
		loginBtn.setId(loginBtnId);
		contentLayout.addView(loginBtn);
		
		
		registerBtn = new Button(context);
		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(-1, DimenUtil.dip2px(context, 40));
		params13.addRule(RelativeLayout.BELOW, loginBtnId);
		params13.leftMargin = DimenUtil.dip2px(context, btnMargin);
		params13.rightMargin = DimenUtil.dip2px(context, btnMargin);
		params13.topMargin = DimenUtil.dip2px(context, marginHeight);
		registerBtn.setLayoutParams(params13);
		registerBtn.setBackgroundResource(DrawableIds.yellowBtn);
		registerBtn.setText(StringIds.register);
		registerBtn.setTextColor(0xffffffff);
		registerBtn.setTextSize(18);
		registerBtn.setId(registerBtnId);
		contentLayout.addView(registerBtn);
		
		//callServicetv
		callServiceTv = new TextView(context);
		RelativeLayout.LayoutParams params31 = new RelativeLayout.LayoutParams(-1, -2);
		params31.addRule(RelativeLayout.BELOW, registerBtnId);
		params31.leftMargin = DimenUtil.dip2px(context, btnMargin);
		params31.topMargin = DimenUtil.dip2px(context, marginHeight);
		// No text is set here, so callers fill it through getCallServiceTv. When the flag hides
		// it, homePageTv's BELOW rule resolves through it to the register button.
		if(AppConfig.hideCallService){
			callServiceTv.setVisibility(View.GONE);
		}else{
			callServiceTv.setVisibility(View.VISIBLE);
		}
		callServiceTv.setLayoutParams(params31);
		callServiceTv.setTextColor(0xff959395);
		callServiceTv.setTextSize(16);
		callServiceTv.setId(callServiceTvId);
		contentLayout.addView(callServiceTv);
		
		homePageTv = new TextView(context);
		RelativeLayout.LayoutParams homePageTvParams = new RelativeLayout.LayoutParams(-1, -2);
		homePageTvParams.addRule(RelativeLayout.BELOW, callServiceTvId);
		homePageTvParams.leftMargin = DimenUtil.dip2px(context, btnMargin);
		homePageTvParams.topMargin = DimenUtil.dip2px(context, marginHeight);
		// The home page line starts GONE, and this class sets its visibility nowhere else.
		homePageTv.setVisibility(View.GONE);
		homePageTv.setLayoutParams(homePageTvParams);
		homePageTv.setTextColor(0xff959395);
		homePageTv.setTextSize(16);
		homePageTv.setText("星游平台：www.stargame.example");
		contentLayout.addView(homePageTv);
		
		/****第三组**/
		LinearLayout bottomLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(-1, -2);
		// Pinned to the parent's bottom edge, inside the space that contentLayout's bottom margin
		// leaves free.
		params14.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.setLayoutParams(params14);
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		// The strip is hidden only when all three login flags are off, and INVISIBLE keeps its
		// space, so the content block above still keeps its bottom margin.
		if(!AppConfig.iaroundLoginEnabled && !AppConfig.weiboLoginEnabled && !AppConfig.qqLoginEnabled){
			bottomLayout.setVisibility(View.INVISIBLE);
		}else{
			bottomLayout.setVisibility(View.VISIBLE);
		}
		addView(bottomLayout);
		TextView thirdTipTv = new TextView(context);
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(-2, -2);
		tvParams.leftMargin = DimenUtil.dip2px(context, marginBetween);
		thirdTipTv.setLayoutParams(tvParams);
		thirdTipTv.setText(StringIds.tipUsesThirdAccountLogin);
		thirdTipTv.setTextColor(0xff676767);
		thirdTipTv.setTextSize(14);
		// The same all-flags-off test is repeated for the hint and the icon row, so all three
		// views change visibility together.
		if(!AppConfig.iaroundLoginEnabled && !AppConfig.weiboLoginEnabled && !AppConfig.qqLoginEnabled){
			thirdTipTv.setVisibility(View.INVISIBLE);
		}else{
			thirdTipTv.setVisibility(View.VISIBLE);
		}
		bottomLayout.addView(thirdTipTv);
		
		LinearLayout thirdLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params25 = new LinearLayout.LayoutParams(-2, -2);
		params25.bottomMargin = DimenUtil.dip2px(context, 20);
		params25.leftMargin = DimenUtil.dip2px(context, marginBetween);
		params25.topMargin = DimenUtil.dip2px(context, 5);
		thirdLayout.setLayoutParams(params25);
		thirdLayout.setOrientation(LinearLayout.HORIZONTAL);
		if(!AppConfig.iaroundLoginEnabled && !AppConfig.weiboLoginEnabled && !AppConfig.qqLoginEnabled){
			thirdLayout.setVisibility(View.INVISIBLE);
		}else{
			thirdLayout.setVisibility(View.VISIBLE);
		}
		bottomLayout.addView(thirdLayout);
		iaroundIv = new ImageView(context);
		LinearLayout.LayoutParams iaroundIvParams = new LinearLayout.LayoutParams(-2, -2);
		iaroundIv.setLayoutParams(iaroundIvParams);
		iaroundIv.setImageResource(DrawableIds.thirdIaround);
		// Each disabled icon becomes INVISIBLE rather than GONE, so it still takes up its slot and
		// the enabled icons keep fixed positions; with only weiboLoginEnabled set, a blank slot
		// stays to its left.
		if(AppConfig.iaroundLoginEnabled ){
			iaroundIv.setVisibility(View.VISIBLE);
		}else{
			iaroundIv.setVisibility(View.INVISIBLE);
		}
		thirdLayout.addView(iaroundIv);
		
		weiboIv = new ImageView(context);
		LinearLayout.LayoutParams weiboIvParames = new LinearLayout.LayoutParams(-2, -2);
		weiboIvParames.leftMargin = DimenUtil.dip2px(context, 15);
		weiboIv.setLayoutParams(weiboIvParames);
		weiboIv.setImageResource(DrawableIds.thirdWeibo);
		if(AppConfig.weiboLoginEnabled){
			weiboIv.setVisibility(View.VISIBLE);
		}else{
			weiboIv.setVisibility(View.INVISIBLE);
		}
		thirdLayout.addView(weiboIv);
		
		qqIv = new ImageView(context);
		LinearLayout.LayoutParams qqIvParams = new LinearLayout.LayoutParams(-2, -2);
		qqIvParams.leftMargin = DimenUtil.dip2px(context, 15);
		qqIv.setLayoutParams(qqIvParams);
		qqIv.setImageResource(DrawableIds.thirdQq);
		qqIv.setVisibility(View.INVISIBLE);
		if(AppConfig.qqLoginEnabled){
			qqIv.setVisibility(View.VISIBLE);
		}else{
			qqIv.setVisibility(View.INVISIBLE);
		}
		thirdLayout.addView(qqIv);
	}
	/**
	 * These getters hand out the views built in init, which callers use to read input and attach
	 * click listeners.
	 */
	public EditText getAccountEt() {
		return accountEt;
	}
	public EditText getPwdEt() {
		return pwdEt;
	}
	public CheckBox getAccountCb() {
		return accountCb;
	}
	public TextView getForgetPwdTv() {
		return forgetPwdTv;
	}
	public Button getLoginBtn() {
		return loginBtn;
	}
	public Button getRegisterBtn() {
		return registerBtn;
	}
	public ImageView getIaroundIv() {
		return iaroundIv;
	}
	public ImageView getWeiboIv() {
		return weiboIv;
	}
	public ImageView getQqIv() {
		return qqIv;
	}
	public RelativeLayout getServiceLayout() {
		return serviceLayout;
	}
	public TextView getServiceEt() {
		return serviceEt;
	}
	
	public Button getLeftBtn() {
		return leftBtn;
	}
	public TextView getCallServiceTv() {
		return callServiceTv;
	}
}
