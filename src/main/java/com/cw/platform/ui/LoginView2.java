/*
 * Builds a login screen entirely in code as a RelativeLayout: a title bar on top, a content block
 * with account and password rows, a remember-password row, login and register buttons and service
 * text, and a bottom strip of third-party login icons. Spacing values are chosen once in init from
 * the screen height, plus the width in one case, and each is converted from dp when a view's
 * layout params are set. Children are placed by RelativeLayout rules that point at sibling IDs, so
 * each anchor view gets its ID from the constants declared above. The visibility of the service
 * text and the third-party icons is read from AppConfig flags only while init runs. Getters hand
 * the input fields, checkbox, buttons and icons to the owning code.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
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
import com.cw.platform.util.ResourceLoader;

/**
 * 负责登录界面UI
 */
public class LoginView2 extends RelativeLayout {
	/** 标题栏ID */
	private static final int titleBarId = 0x100;
	/** 用户名栏ID */
	private static final int accountLayoutId = titleBarId + 1;
	/** 密码栏ID */
	private static final int pwdLayoutId = titleBarId + 2;
	/** 登录按钮ID */
	private static final int loginBtnId = titleBarId + 3;
	/** 密码编辑框ID */
	private static final int pwdEtId = titleBarId + 6;
	/** 内容区域ID */
	private static final int contentLayoutId = titleBarId + 7;
	/** 记住密码框ID */
	private static final int rememberCbId = titleBarId + 8;
	/** 记住密码区域ID */
	private static final int rememberLayoutId = titleBarId + 9;
	/** 注册按钮ID */
	private static final int registerBtnId = 12;
	/** 客服电话ID */
	private static final int callServiceTvId = 13;

	/**
	 * Views assigned in init; the ones that have getters below are exposed so outside code can
	 * read input and attach handlers.
	 */
	private TextView homePageTv;
	private TextView forgetPwdTv;
	private EditText accountEt;
	private EditText pwdEt;
	/**
	 * The remember-password checkbox; init turns it on by default.
	 */
	private CheckBox accountCb;
	private Button loginBtn;
	private Button registerBtn;
	private TextView callServiceTv;

	/** 第三方登录 */
	private ImageView iaroundIv;
	/**
	 * Weibo and QQ icons sit after the iaround icon in the same horizontal row and are shown or
	 * hidden by their own AppConfig flag.
	 */
	private ImageView weiboIv;
	private ImageView qqIv;

	public LoginView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoginView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor calls init, so the child views and the fields behind the getters are
	 * created only when the view is built from code with a Context.
	 */
	public LoginView2(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The four spacing values are in dp and are converted with dpToPx at each use. They feed the
	 * top/bottom margins of the content block, the side margins of the input rows, and the side
	 * margins of the buttons and service text.
	 */
	private void init(Context context) {
		// The height is compared against exact values, so a height that matches no branch keeps
		// the defaults; for example 720 gives top 20, bottom 40, margin 25 and button margin 75.
		int h = DeviceInfo2.getScreenHeight(context);
		int topHight = 20;
		int margin = 25;
		int bottomHight = 40;
		int btnMargin = 75;
		// Example: h = 854 takes this branch, so rows get 40dp side margins, buttons 80dp, and
		// vertical gaps of 15dp between rows.
		if (h == 800 || h == 854) {
			topHight = 15;
			bottomHight = 35;
			margin = 40;
			btnMargin = 80;
		} else if (h == 960 && 640 == DeviceInfo2.getScreenWidth(context)) {
			topHight = 12;
			bottomHight = 15;
			margin = 35;
			btnMargin = 85;
		} else if (h == 960) {
			topHight = 18;
			bottomHight = 30;
			margin = 45;
			btnMargin = 85;
		} else if (h >= 1280) {
			topHight = 25;
			bottomHight = 25;
			margin = 50;
			btnMargin = 95;
		} else if (h <= 480) {
			topHight = 5;
			bottomHight = 5;
			margin = 35;
			btnMargin = 70;
		}
		// 1创建主界面表现层
		setBackgroundColor(0xffdfdfdf);

		// 2创建标题栏
		TitleBarView barView = new TitleBarView(context);
		// The title bar has a fixed 45dp height and is pinned to the top edge.
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 45));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		barView.setLayoutParams(params);
		// INVISIBLE rather than GONE keeps the space of both side buttons in the bar's layout.
		barView.getLeftBtn().setVisibility(View.INVISIBLE);
		barView.getRightBtn().setVisibility(View.INVISIBLE);
		barView.getTitleTv().setText("登录");
		// The content block's BELOW rule resolves against this ID.
		barView.setId(titleBarId);
		addView(barView);

		RelativeLayout contentLayout = new RelativeLayout(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, titleBarId);
		// The content block is spaced from the title bar by topHight and from the bottom strip by
		// bottomHight.
		params.bottomMargin = DimenUtil.dpToPx(context, bottomHight);
		params.topMargin = DimenUtil.dpToPx(context, topHight);
		contentLayout.setLayoutParams(params);
		contentLayout.setId(contentLayoutId);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(contentLayout);

		// 2.1用户名区域
		LinearLayout accountLayout = new LinearLayout(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = DimenUtil.dpToPx(context, margin);
		params.rightMargin = DimenUtil.dpToPx(context, margin);
		accountLayout.setLayoutParams(params);
		// The account row has no position rule, so it sits at the top of the content block; the
		// password row is placed below it through this ID.
		accountLayout.setId(accountLayoutId);
		accountLayout.setGravity(Gravity.CENTER_VERTICAL);
		accountLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(accountLayout);

		// 提示图标
		ImageView accountIv = new ImageView(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.rightMargin = DimenUtil.dpToPx(context, 5);
		accountIv.setLayoutParams(params);
		accountIv.setImageResource(ResourceLoader.DrawableIds.accountTip);
		accountLayout.addView(accountIv);

		// 用户名输入区域
		LinearLayout outLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(ResourceLoader.LayoutIds.inputEtLayout, null, false);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lParams.leftMargin = DimenUtil.dpToPx(context, 5);
		// Only screens exactly 480 or 800/854 high get a fixed field height; all others keep
		// WRAP_CONTENT.
		if (480 == h) {
			lParams.height = DimenUtil.dpToPx(context, 34);
		} else if (800 == h || 854 == h) {
			lParams.height = DimenUtil.dpToPx(context, 36);
		}
		outLayout.setLayoutParams(lParams);

		// The account field comes from the inflated layout, so its hint, filters and input type
		// are defined there; only its text colour is set here.
		accountEt = (EditText) outLayout
				.findViewById(ResourceLoader.ViewIds.loginAccountEt);
		accountEt.setTextColor(Color.BLACK);

		accountLayout.addView(outLayout);

		// 2.2密码区域
		LinearLayout pwdLayout = new LinearLayout(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Same side margins as the account row so the two fields line up; topHight sets the gap
		// between them.
		params.addRule(RelativeLayout.BELOW, accountLayoutId);
		params.leftMargin = DimenUtil.dpToPx(context, margin);
		params.rightMargin = DimenUtil.dpToPx(context, margin);
		params.topMargin = DimenUtil.dpToPx(context, topHight);
		pwdLayout.setLayoutParams(params);
		pwdLayout.setId(pwdLayoutId);
		pwdLayout.setGravity(Gravity.CENTER_VERTICAL);
		pwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(pwdLayout);

		// 提示图标
		ImageView pwdIv = new ImageView(context);
		lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lParams.rightMargin = DimenUtil.dpToPx(context, 5);
		pwdIv.setLayoutParams(lParams);
		pwdIv.setImageResource(ResourceLoader.DrawableIds.pwdTip);
		pwdLayout.addView(pwdIv);

		// 密码编辑框
		pwdEt = new EditText(context);
		// Uses the same height rule as the account field so both input rows match.
		lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (480 == h) {
			lParams.height = DimenUtil.dpToPx(context, 34);
		} else if (800 == h || 854 == h) {
			lParams.height = DimenUtil.dpToPx(context, 36);
		}
		pwdEt.setLayoutParams(lParams);
		pwdEt.setHint(ResourceLoader.StringIds.tipInputPwd);
		pwdEt.setId(pwdEtId);

		pwdEt.setBackgroundResource(ResourceLoader.DrawableIds.inputEt);
		pwdEt.setGravity(Gravity.CENTER_VERTICAL);
		pwdEt.setPadding(DimenUtil.dpToPx(context, 6), 0, 0, 0);
		pwdEt.setSingleLine(true);
		// The password variation masks the typed characters.
		pwdEt.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// setFilters replaces any existing filters, so this LengthInputFilter with 20 is the only
		// filter on the field.
		pwdEt.setFilters(new InputFilter[] { new LengthInputFilter(20) });

		pwdEt.setTextSize(14);
		pwdEt.setTextColor(Color.BLACK);

		// The field is still empty here, so the cursor is placed at position 0.
		Editable editable = pwdEt.getText();
		Selection.setSelection(editable, editable.length());
		pwdLayout.addView(pwdEt);

		// 2.3记住密码区域
		RelativeLayout remeberLayout = new RelativeLayout(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = DimenUtil.dpToPx(context, margin);
		params.rightMargin = DimenUtil.dpToPx(context, margin);
		params.topMargin = DimenUtil.dpToPx(context, topHight);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Rows are chained by ID: account row, password row, then this remember row.
		params.addRule(RelativeLayout.BELOW, pwdLayoutId);
		remeberLayout.setId(rememberLayoutId);
		remeberLayout.setLayoutParams(params);
		contentLayout.addView(remeberLayout);

		// 记住密码复选框
		accountCb = new CheckBox(context);
		// Fixed 25dp square, independent of the screen-size branch.
		params = new LayoutParams(DimenUtil.dpToPx(context, 25),
				DimenUtil.dpToPx(context, 25));
		params.leftMargin = DimenUtil.dpToPx(context, 10);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		accountCb.setLayoutParams(params);
		accountCb.setBackgroundResource(ResourceLoader.DrawableIds.checkChk);
		// Removing the default button drawable leaves the checkChk background as the only visual
		// for the checked state.
		accountCb.setButtonDrawable(null);
		accountCb.setChecked(true);
		accountCb.setId(rememberCbId);
		remeberLayout.addView(accountCb);

		// 记住密码文字
		TextView remeberTv = new TextView(context);
		// Fixed 70dp width, placed to the right of the checkbox through rememberCbId.
		params = new LayoutParams(DimenUtil.dpToPx(context, 70),
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.leftMargin = DimenUtil.dpToPx(context, 5);
		params.addRule(RelativeLayout.RIGHT_OF, rememberCbId);
		remeberTv.setLayoutParams(params);
		remeberTv.setText("记住密码");
		remeberTv.setTextSize(16);
		remeberTv.setTextColor(0xff676767);
		remeberLayout.addView(remeberTv);

		// 忘记密码
		forgetPwdTv = new TextView(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Pinned to the right edge of the row, opposite the checkbox and its label.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		forgetPwdTv.setLayoutParams(params);
		forgetPwdTv.setTextColor(0xff2364a5);
		// setFlags replaces the paint's whole flag set with only the underline flag.
		forgetPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPwdTv.setTextSize(16);
		forgetPwdTv.setText("忘记密码");
		forgetPwdTv.setGravity(Gravity.RIGHT);
		remeberLayout.addView(forgetPwdTv);

		// 3登录按钮
		loginBtn = new Button(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DimenUtil.dpToPx(context, 40));
		// The login button follows the remember row; both buttons use btnMargin on each side, so
		// they are narrower than the input rows.
		params.addRule(RelativeLayout.BELOW, rememberLayoutId);
		params.leftMargin = DimenUtil.dpToPx(context, btnMargin);
		params.rightMargin = DimenUtil.dpToPx(context, btnMargin);
		params.topMargin = DimenUtil.dpToPx(context, topHight);
		loginBtn.setLayoutParams(params);
		loginBtn.setBackgroundResource(ResourceLoader.DrawableIds.blueBigBtn);
		loginBtn.setText(ResourceLoader.StringIds.login);
		loginBtn.setTextColor(Color.WHITE);
		loginBtn.setTextSize(18);

		loginBtn.setShadowLayer(1, 0, 1, 0xff959395);
		loginBtn.setId(loginBtnId);

		contentLayout.addView(loginBtn);

		// 4注册按钮
		registerBtn = new Button(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DimenUtil.dpToPx(context, 40));
		params.addRule(RelativeLayout.BELOW, loginBtnId);
		params.leftMargin = DimenUtil.dpToPx(context, btnMargin);
		params.rightMargin = DimenUtil.dpToPx(context, btnMargin);
		params.topMargin = DimenUtil.dpToPx(context, topHight);
		registerBtn.setLayoutParams(params);
		registerBtn.setBackgroundResource(ResourceLoader.DrawableIds.yellowBtn);
		registerBtn.setText(ResourceLoader.StringIds.register);
		registerBtn.setTextColor(Color.WHITE);
		registerBtn.setTextSize(18);
		// The service-phone text anchors to this ID with its BELOW rule.
		registerBtn.setId(registerBtnId);
		registerBtn.setShadowLayer(1, 0, 1, 0xff6b1900);
		contentLayout.addView(registerBtn);

		// 5客服电话
		callServiceTv = new TextView(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, registerBtnId);
		params.leftMargin = DimenUtil.dpToPx(context, btnMargin);
		// With the h <= 480 branch topHight is 5, so this margin becomes 0dp; every other branch
		// leaves a positive gap.
		params.topMargin = DimenUtil.dpToPx(context, topHight - 5);
		// GONE removes the view from layout entirely, unlike the INVISIBLE used for the
		// third-party strip.
		if (AppConfig.hideServiceInfo) {
			callServiceTv.setVisibility(View.GONE);
		} else {
			callServiceTv.setVisibility(View.VISIBLE);
		}
		callServiceTv.setLayoutParams(params);
		callServiceTv.setTextColor(0xff959395);
		SpannableString spannableString = new SpannableString("客服电话：010-55501234");
		// The five-character label before the colon ends at index 5, and the number fills indices
		// 5 to 17, so the underline, colour and link cover only the number.
		spannableString.setSpan(new UnderlineSpan(), 5, 17, 33);
		spannableString.setSpan(new ForegroundColorSpan(0xff959395), 5, 17, 33);
		// A tel: URLSpan opens the dialer URI when tapped, which only works together with the
		// LinkMovementMethod set below.
		spannableString.setSpan(new URLSpan("tel:" + "01055501234"), 5, 17, 33);
		callServiceTv.setTextSize(16);
		callServiceTv.setText(spannableString);
		callServiceTv.setMovementMethod(LinkMovementMethod.getInstance());
		callServiceTv.setId(callServiceTvId);
		contentLayout.addView(callServiceTv);

		// 6官网
		homePageTv = new TextView(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Placed under the service phone text, with a fixed 5dp gap rather than topHight.
		params.addRule(RelativeLayout.BELOW, callServiceTvId);
		params.leftMargin = DimenUtil.dpToPx(context, btnMargin);
		params.topMargin = DimenUtil.dpToPx(context, 5);
		if (AppConfig.hideServiceInfo) {
			homePageTv.setVisibility(View.GONE);
		} else {
			homePageTv.setVisibility(View.VISIBLE);
		}
		homePageTv.setLayoutParams(params);
		homePageTv.setTextColor(0xff959395);
		homePageTv.setTextSize(16);
		// Plain text with no span or movement method, so it is not clickable.
		homePageTv.setText("演示平台：www.demo.example");
		contentLayout.addView(homePageTv);

		// 第三方登录
		LinearLayout bottomLayout = new LinearLayout(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Anchored to the parent's bottom edge while also kept below the content block.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.BELOW, contentLayoutId);
		bottomLayout.setLayoutParams(params);
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		// The same three-flag test is repeated for the strip, its tip and its icon row; INVISIBLE
		// keeps their space, so the content block's position is the same when all flags are off.
		if (AppConfig.iaroundLoginEnabled || AppConfig.weiboLoginEnabled || AppConfig.qqLoginEnabled) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.INVISIBLE);
		}
		addView(bottomLayout);

		// 提示第三登录
		TextView thirdTipTv = new TextView(context);
		LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The tip and the icon row share a 30dp left margin so they line up.
		lParams2.leftMargin = DimenUtil.dpToPx(context, 30);
		thirdTipTv.setLayoutParams(lParams2);
		thirdTipTv.setText(ResourceLoader.StringIds.tipUsesThirdAccountLogin);
		thirdTipTv.setTextColor(0xff676767);
		thirdTipTv.setTextSize(14);
		if (AppConfig.iaroundLoginEnabled || AppConfig.weiboLoginEnabled || AppConfig.qqLoginEnabled) {
			thirdTipTv.setVisibility(View.VISIBLE);
		} else {
			thirdTipTv.setVisibility(View.INVISIBLE);
		}
		bottomLayout.addView(thirdTipTv);

		LinearLayout thirdLayout = new LinearLayout(context);
		lParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lParams2.bottomMargin = DimenUtil.dpToPx(context, 10);
		lParams2.leftMargin = DimenUtil.dpToPx(context, 30);
		lParams2.topMargin = DimenUtil.dpToPx(context, 5);
		thirdLayout.setLayoutParams(lParams2);
		thirdLayout.setOrientation(LinearLayout.HORIZONTAL);
		if (AppConfig.iaroundLoginEnabled || AppConfig.weiboLoginEnabled || AppConfig.qqLoginEnabled) {
			thirdLayout.setVisibility(View.VISIBLE);
		} else {
			thirdLayout.setVisibility(View.INVISIBLE);
		}
		bottomLayout.addView(thirdLayout);

		// IarounIv
		iaroundIv = new ImageView(context);
		lParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The first icon has no left margin; the later ones use 15dp gaps.
		iaroundIv.setLayoutParams(lParams2);
		iaroundIv.setImageResource(ResourceLoader.DrawableIds.thirdIaround);
		// INVISIBLE keeps the icon's slot, so disabling one provider does not shift the position
		// of the icons after it.
		if (AppConfig.iaroundLoginEnabled) {
			iaroundIv.setVisibility(View.VISIBLE);
		} else {
			iaroundIv.setVisibility(View.INVISIBLE);
		}

		thirdLayout.addView(iaroundIv);

		// Weibo
		weiboIv = new ImageView(context);
		lParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lParams2.leftMargin = DimenUtil.dpToPx(context, 15);
		weiboIv.setLayoutParams(lParams2);
		weiboIv.setImageResource(ResourceLoader.DrawableIds.thirdWeibo);
		if (AppConfig.weiboLoginEnabled) {
			weiboIv.setVisibility(View.VISIBLE);
		} else {
			weiboIv.setVisibility(View.INVISIBLE);
		}
		thirdLayout.addView(weiboIv);

		// QQ
		qqIv = new ImageView(context);
		lParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lParams2.leftMargin = DimenUtil.dpToPx(context, 15);
		qqIv.setLayoutParams(lParams2);
		qqIv.setImageResource(ResourceLoader.DrawableIds.thirdQq);
		if (AppConfig.qqLoginEnabled) {
			qqIv.setVisibility(View.VISIBLE);
		} else {
			qqIv.setVisibility(View.INVISIBLE);
		}
		thirdLayout.addView(qqIv);
	}

	/**
	 * Returns the field built in init; no listeners are registered in this class, so any handling
	 * is attached through these getters.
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
}
