/*
 * Handles the forgot-password flow: the user enters account and phone, requests a verification
 * code, and then submits the code. A successful verification hands the account, phone and code to
 * ResetPwdActivity. The code returned by the server is stored in preferences and checked locally
 * before the verify request is sent. The countdown task and its thread are static, so a recreated
 * activity can see that a countdown is still running and re-attach its new handler.
 */
package com.cw.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.logic.CountdownTask;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.ResponsePhoneCode;
import com.cw.platform.ui.PwdResetView;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	private PwdResetView view;
	private String account;
	private String phone;
	private String code;
	/**
	 * Evaluates to 144. It only needs to differ from any other message id this handler might
	 * receive.
	 */
	private static final int MSG_COUNTDOWN = 36 * 4;
	/**
	 * Static so the countdown outlives this activity instance, and onCreate can hand it the new
	 * handler.
	 */
	private static CountdownTask countdownTask;
	private static Thread countdownThread;
	private int countdown = 0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_COUNTDOWN:

				// arg1 carries the remaining count. While it is above zero, the code button stays
				// disabled and the tip shows the count. At zero or below, the button is re-enabled
				// and the tip hidden.
				countdown = msg.arg1;
				if (countdown > 0) {
					view.getCodeBtn().setClickable(false);
					view.getCodeBtn().setBackgroundResource(ResourceLoader.DrawableIds.greyBg);
					view.getTickTv().setVisibility(View.VISIBLE);
					view.getTickTv().setText(
							getResources()
									.getString(ResourceLoader.StringIds.leftTimeTip,
											String.valueOf(countdown)));
				} else {
					view.getCodeBtn().setClickable(true);
					view.getCodeBtn().setBackgroundResource(
							ResourceLoader.DrawableIds.greenBtn);
					view.getTickTv().setVisibility(View.INVISIBLE);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		view = new PwdResetView(this);
		setContentView(view);
		bindListeners();
		// A countdown still running from an earlier instance keeps the button locked. The task now
		// sends its ticks to this instance's handler.
		if (countdownThread != null && countdownThread.isAlive()) {
			view.getCodeBtn().setClickable(false);
			view.getCodeBtn().setBackgroundResource(ResourceLoader.DrawableIds.greyBg);
			countdownTask.setHandler(handler);
		}
	}

	private void bindListeners() {
		view.getLeftBtn().setOnClickListener(this);
		view.getSureBtn().setOnClickListener(this);
		view.getCodeBtn().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		if (v.equals(view.getLeftBtn())) {
			finish();
		} else if (v.equals(view.getCodeBtn())) {
			requestCode();
		} else if (v.equals(view.getSureBtn())) {
			verifyAndReset();
		}
	}

	private void requestCode() {
		// The progress indicator is shown before validation, so every early return must hide it
		// again.
		showProgress(null);
		if (!validateInput(false)) {
			hideProgress();
			return;
		}
		ProtocolRequests.sendPhoneCode(this, 0L, "", account, phone,
				ResponsePhoneCode.Phone.forget, new ResultCallback() {
					@Override
					public void onSuccess(BaseResponse obj) {
						hideProgress();
						if (obj instanceof ResponsePhoneCode) {
							ResponsePhoneCode data = (ResponsePhoneCode) obj;
							// The server's code is saved so validateInput can compare the user's
							// entry against it before verifying.
							PreferenceHelper.getInstance(ForgetPwdActivity.this)
									.putString("phone_pwd_code",
											data.getValidatecode());
							showToast("验证码已发送.");
							// A new countdown is started only after the code has been sent
							// successfully, using a start value of 40.
							countdownTask = new CountdownTask(handler, 40,
									MSG_COUNTDOWN);
							countdownThread = new Thread(countdownTask);
							countdownThread.start();
						}
					}

					@Override
					public void onFail(int resultCode, String resultMsg) {
						hideProgress();
						showToast(resultMsg);
					}
				});
	}

	private void verifyAndReset() {
		if (!validateInput(true)) {
			return;
		}

		ProtocolRequests.verifyResetCode(this, account, phone, code,
				new ResultCallback() {
					@Override
					public void onSuccess(BaseResponse obj) {
						// The next screen is started through runOnUiThread. ResetPwdActivity
						// receives the account, phone and code as extras, and this screen then
						// finishes.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Bundle b = new Bundle();
								b.putString("intent_username",
										account);
								b.putString("intent_phone", phone);
								b.putString("intent_validatecode",
										code);
								Intent intent = new Intent(ForgetPwdActivity.this,
										ResetPwdActivity.class);
								intent.putExtras(b);
								startActivity(intent);
								finish();
							}
						});
					}

					@Override
					public void onFail(int resultCode, String resultMsg) {
						showToast(resultMsg);
					}
				});
	}

	/**
	 * Reads all three fields into the instance fields every time, so the requests always use the
	 * current text. The code check runs only when checkCode is true and the phone has passed its
	 * checks.
	 */
	private boolean validateInput(boolean checkCode) {
		boolean isValid = true;
		account = view.getAccountEt().getText().toString();
		phone = view.getPhoneEt().getText().toString();
		code = view.getCodeEt().getText().toString();
		if (StringUtils.isEmpty(phone)) {
			isValid = false;
			showToast("请输入手机号码.");
		} else if (11 != phone.length() || !TextUtils.isDigitsOnly(phone)) {
			isValid = false;
			showToast("手机号码格式不正确.");
		}
		if (isValid && checkCode) {
			if (StringUtils.isEmpty(code)) {
				isValid = false;
				showToast("请输入验证码.");
			} else {
				String validateCode = PreferenceHelper.getInstance(this).getString(
						"phone_pwd_code", "");
				// The entry must equal the code saved by the last successful send request.
				if (!validateCode.equals(code)) {
					isValid = false;
					showToast("输入的验证码不正确.");
				}
			}
		}
		return isValid;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideKeyboard();
		return super.onTouchEvent(event);
	}

}
