/*
 * Activity screen that sets a new password once an earlier step has produced a username, phone
 * number and validation code, which arrive as intent extras. The typed password is validated
 * locally and then sent with those three values through ProtocolRequests.resetPassword. On success
 * it clears the cached phone and code preference, and clears the saved password when the stored
 * username matches, before a dialog leads to PlLoginActivity. The left button and the back key
 * return to PlForgetPwdActivity.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.ui.ResetPwdView;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;

public class PlResetPwdActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra keys the launching screen must fill; an empty value under any of them makes this
	 * activity finish.
	 */
	public static final String INTENT_USERNAME_KEY = "intent_username";
	public static final String INTENT_PHONE_KEY = "intent_phone";
	public static final String INTENT_VALIDATE_CODE_KEY = "intent_validatecode";
	private ResetPwdView resetView;
	private String username, phone, validateCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		resetView = new ResetPwdView(this);
		setContentView(resetView);
		resetView.getLeftBtn().setOnClickListener(this);
		resetView.getFinishBtn().setOnClickListener(this);
		readIntentExtras();
	}
	
	/**
	 * All three extras are required; if any of them is empty, finish() is called.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent == null) finish();
		username = intent.getStringExtra(INTENT_USERNAME_KEY);
		phone = intent.getStringExtra(INTENT_PHONE_KEY);
		validateCode = intent.getStringExtra(INTENT_VALIDATE_CODE_KEY);
		if (StringUtils.isEmpty(username) || StringUtils.isEmpty(phone) 
				|| StringUtils.isEmpty(validateCode)) {
			finish();
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		hideSoftInput();
		if (v.equals(resetView.getLeftBtn())) {// 左按钮
			gotoActivity(this, PlForgetPwdActivity.class);
		} else if (v.equals(resetView.getFinishBtn())) {// 提交新密码
			submitNewPassword();
		}
	}

	/**
	 * 提交新密码
	 */
	private void submitNewPassword() {
		String newpassword = resetView.getNewPwdEt().getText().toString();
		String renewpassword = resetView.getRenewPwdEt().getText().toString();
		// Same order as on the register screen: empty, shorter than 6, empty repeat, mismatch, and
		// then the character check.
		if (StringUtils.isEmpty(newpassword)) {
			showMessage("新密码不能为空");
		} else if (newpassword.length() < 6) {
			showMessage("新密码不能小于6位.");
		} else if (StringUtils.isEmpty(renewpassword)) {
			showMessage("请重新输入密码");
		} else if (!newpassword.equals(renewpassword)) {
			showMessage("输入密码不一致");
		} else {
			// Rejects any character above 255; for example "abc123" passes, while a password
			// containing '中' (20013) shows "密码格式错误." and sends nothing.
			char[] pwds = newpassword.toCharArray();
			for (char c : pwds) {
				if (c > 255) {
					showMessage("密码格式错误.");
					return;
				}
			}
			showProgress(null);
			// The username, phone and code sent with the new password come from the intent extras
			// read in onCreate.
			ProtocolRequests.resetPassword(this, username, phone, validateCode, newpassword, new ResultCallback() {
				@Override
				public void onSuccess(BaseResponse2 response) {
					dismissProgress();
					// The preference updates and the dialog are posted to the UI thread with
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 清除手机号码和验证码的cache
							PreferenceHelper.getInstance(PlResetPwdActivity.this).putEncryptedString(
									"phone_pwd_code", "");
							String saveAccount = PreferenceHelper.getInstance(PlResetPwdActivity.this).getString(
									"username", "");
							// The comparison ignores case, so a saved "User01" matches a reset for
							// "user01" and its stored password is cleared.
							if (saveAccount.equalsIgnoreCase(username)) {
								// 清除保存的密码
								PreferenceHelper.getInstance(PlResetPwdActivity.this).putEncryptedString(
										"password", "");
							}
							showAlertDialog(false, 0, "提示", "重置密码成功.", "确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Confirming the success dialog goes to the login screen.
									gotoActivity(PlResetPwdActivity.this, PlLoginActivity.class);
								}
							}, "", null);
						}
					});
				}

				@Override
				public void onFail(int errorCode, String msg) {
					dismissProgress();
					showMessage(msg);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean f = false;
		// Only the first press (repeat count 0) returns to the forgot-password screen; repeats
		// from a held key go to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {// 返回键
			gotoActivity(this, PlForgetPwdActivity.class);
			f = true;
		} else {
			f = super.onKeyDown(keyCode, event);
		}
		return f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideSoftInput();
		return super.onTouchEvent(event);
	}
}
