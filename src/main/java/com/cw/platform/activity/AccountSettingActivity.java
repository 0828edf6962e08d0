/*
 * Works in two stages: onCreate checks the session and wires the clicks of AccountManageView, and
 * onResume fills in the user name, login-type icon and phone-binding state from SessionCache each
 * time the page comes back to the front. A single onClick handles every click by comparing the
 * view against the known rows.
 */
package com.cw.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.ui.AccountManageView;
import com.cw.platform.util.ResourceLoader;

/**
 * 账户中心: 当前账号与登录方式, 我的代金券, 修改密码, 绑定手机(绑定状态), 退出登录. 未登录时转到登录界面.
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

	private AccountManageView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Without a session, the login view opens and this page closes before any view is built,
		// which leaves view null.
		if (!SessionCache.isLoggedIn(this)) {
			CwPlatform.getInstance().cwLoginView(this);
			finish();
			return;
		}
		view = new AccountManageView(this);
		setContentView(view);
		view.getBarView().getLeftBtn().setOnClickListener(this);
		view.getVoucherLayout().setOnClickListener(this);
		view.getChangePwdLayout().setOnClickListener(this);
		view.getBindPhoneLayout().setOnClickListener(this);
		view.getExitBtn().setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Covers the case where onCreate returned early without building a view.
		if (view == null) {
			return;
		}
		// 绑定手机等界面返回后刷新
		ResponseLogin login = SessionCache.getLogin(this);
		view.getNameTv().setText(login.getUsername());
		int typeIcon = 0;
		// Only the qq, weibo and iaround login types get an icon; for any other type typeIcon
		// stays 0 and the icon view is left untouched.
		if (ResponseLogin.Type.qq == login.getLoginType()) {
			typeIcon = ResourceLoader.DrawableIds.thirdQq;
		} else if (ResponseLogin.Type.weibo == login.getLoginType()) {
			typeIcon = ResourceLoader.DrawableIds.thirdWeibo;
		} else if (ResponseLogin.Type.iaround == login.getLoginType()) {
			typeIcon = ResourceLoader.DrawableIds.thirdIaround;
		}
		if (typeIcon != 0) {
			view.getLoginTypeIv().setImageResource(typeIcon);
			view.getLoginTypeIv().setVisibility(View.VISIBLE);
		}
		if (login.isBandPhoneFlag()) {
			view.getBindState().setText("已绑定");
			// Bound shows in a darker grey, unbound in a lighter grey.
			view.getBindState().setTextColor(0xFF676767);
		} else {
			view.getBindState().setText("未绑定");
			view.getBindState().setTextColor(0xFFCECECE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == view.getChangePwdLayout()) {
			startActivity(new Intent(this, ChangePwdActivity.class));
		} else if (v == view.getBindPhoneLayout()) {
			startActivity(new Intent(this, BindPhoneActivity.class));
		} else if (v == view.getVoucherLayout()) {
			startActivity(new Intent(this, QueryVouchersActivity.class));
		} else if (v == view.getExitBtn()) {
			// Logs out first, then notifies the logout listener, if there is one, with code 104,
			// and then closes the page.
			CwPlatform.getInstance().cwLogout(this);
			if (CwPlatform.getInstance().getLogoutListener() != null) {
				CwPlatform.getInstance().getLogoutListener().callback(104);
			}
			finish();
		} else {
			// Any other click, which in practice is the bar's left button, closes the page.
			finish();
		}
	}
}
