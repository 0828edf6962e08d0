package com.cw.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.ui.AccountManageView;

/**
 * 账户中心: 当前账号, 修改密码, 绑定手机, 退出登录
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

	private AccountManageView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new AccountManageView(this);
		setContentView(view);
		view.getNameTv().setText(SessionCache.getLogin(this).getUsername());
		view.getBarView().getLeftBtn().setOnClickListener(this);
		view.getChangePwdLayout().setOnClickListener(this);
		view.getBindPhoneLayout().setOnClickListener(this);
		view.getExitBtn().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == view.getChangePwdLayout()) {
			startActivity(new Intent(this, ChangePwdActivity.class));
		} else if (v == view.getBindPhoneLayout()) {
			startActivity(new Intent(this, BindPhoneActivity.class));
		} else if (v == view.getExitBtn()) {
			CwPlatform.getInstance().cwLogout(this);
			if (CwPlatform.getInstance().getLogoutListener() != null) {
				CwPlatform.getInstance().getLogoutListener().callback(104);
			}
			finish();
		} else {
			finish();
		}
	}
}
