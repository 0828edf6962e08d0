/*
 * Lets the logged-in user bind or unbind a phone number using an SMS verification code. onCreate
 * reads the bind state from SessionCache and shapes the screen to match. The get-code button sends
 * a code request, stores the returned code encrypted under "phone_bind_code", and starts a
 * CountdownTask thread whose MSG_TICK messages keep the button locked until the count reaches
 * zero. The bind button compares the typed code with that stored value, then asks the server to
 * verify. On success it flips the cached bind flag, saves the login, refreshes the view through
 * the handler and moves to AccountSettingActivity. The countdown thread and task are static, so a
 * recreated screen can reattach to a countdown that is still running.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.RequestCallback;
import com.cw.platform.logic.CountdownTask;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.ResponsePhoneCode;
import com.cw.platform.ui.BindPhoneLayout;
import com.cw.platform.util.ClickGuard;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = BindPhoneActivity.class
			.getSimpleName();

	public static final String INTENT_PAGE = "intent_page";

	private BindPhoneLayout layout;

	private static final int MSG_TICK = 128;
	private static final int MSG_REFRESH_BIND = 129;
	public static final int MSG_RESERVED = 130;

	/**
	 * Static so it outlives one instance; onCreate calls isAlive on it to learn whether a
	 * countdown started by an earlier instance is still running.
	 */
	private static Thread countdownThread;
	/**
	 * Last remaining-seconds value taken from a MSG_TICK; the button unlocks once it is 0 or
	 * below.
	 */
	private int countdownSeconds = 0;
	/**
	 * Kept next to the thread so a new instance can point the running task's messages at its own
	 * handler through setHandler.
	 */
	private static CountdownTask countdownTask;
	/**
	 * Set from the INTENT_PAGE extra; it stays 0 when the extra is absent.
	 */
	protected int page = 0;

	/**
	 * Filled by checkInput from the edit texts, so checkInput must run before either request reads
	 * them.
	 */
	private String phoneNum, verifyCode;
	/**
	 * Selects bind or unbind for both requests and for the screen text; it is flipped after a
	 * successful verify.
	 */
	private boolean isBound = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (this.getIntent() != null)
			this.page = this.getIntent().getIntExtra(INTENT_PAGE, 0);

		layout = new BindPhoneLayout(this);
		setContentView(layout);

		// Must come after setContentView because it writes into the layout's views.
		refreshBindState();

		bindListeners();

		// A countdown from an earlier instance is still running, so keep the button grey and
		// unclickable and redirect the task to this handler; otherwise its ticks would keep going
		// to the handler it was built with.
		if (countdownThread != null && countdownThread.isAlive()) {
			layout.getGetCodeBtn().setClickable(false);
			layout.getGetCodeBtn().setBackgroundResource(
					ResourceLoader.DrawableIds.greyBg);

			countdownTask.setHandler(handler);
		}
	}

	private void refreshBindState() {
		isBound = SessionCache.getLogin(this).isBandPhoneFlag();
		if (isBound) {
			// Masks the cached number, keeping characters 0..2 and 8..10; "12345678901" becomes
			// "123*****901". substring(8, 11) throws if the stored phone is shorter than 11
			// characters.
			String showPhone = new StringBuilder(
					SessionCache.getLogin(this).getPhone().substring(0, 3))
					.append("*****")
					.append(SessionCache.getLogin(this).getPhone().substring(8, 11))
					.toString();
			layout.getBindPhoneTipTv().setText(

			getResources().getString(
					ResourceLoader.StringIds.bindPhoneAccount,
					SessionCache.getLogin(this).getUsername(), showPhone));
			// Bound state hides both tips and turns the main button into the unbind action; the
			// else branch shows them again for binding.
			layout.getWarmTipTv().setVisibility(View.INVISIBLE);
			layout.getDetailTipTv().setVisibility(View.INVISIBLE);
			layout.getBindBtn().setText("解除绑定");
		} else {
			layout.getBindPhoneTipTv().setText(
			 getResources().getString(ResourceLoader.StringIds.unbindPhoneAccount,
					 SessionCache.getLogin(this).getUsername()));
			layout.getWarmTipTv().setVisibility(View.VISIBLE);
			layout.getDetailTipTv().setVisibility(View.VISIBLE);
			layout.getBindBtn().setText("立即绑定手机");
		}
	}

	private void bindListeners() {
		layout.getLeftBtn().setOnClickListener(this);
		layout.getGetCodeBtn().setOnClickListener(this);
		layout.getBindBtn().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps that come too soon after the previous one are dropped before anything else runs.
		if (ClickGuard.isRapidClick())
			return;

		hideSoftKeyboard();
		if (v.equals(layout.getLeftBtn())) {
			finish();
		} else if (v.equals(layout.getGetCodeBtn())) {
			requestVerifyCode();
		} else if (v.equals(layout.getBindBtn())) {
			submitBind();
		}
	}

	private void requestVerifyCode() {
		// Progress is shown first, so every early return below must dismiss it.
		showProgress(null);

		// Only the phone number is checked here; the code field may still be empty.
		if (!checkInput(false)) {
			dismissProgress();
			return;
		}

		// Uses the same operation type that submitBind later sends, so the code is requested for
		// the matching action.
		ResponsePhoneCode.Phone operationType = (isBound ? ResponsePhoneCode.Phone.unbind
				: ResponsePhoneCode.Phone.bind);

		// Clears any earlier stored code, so nothing old can match in checkInput while this
		// request is pending or after it fails.
		PreferenceHelper.getInstance(this).putEncryptedString("phone_bind_code",
				"");

		ProtocolRequests.sendPhoneCode(this,
				SessionCache.getLogin(this).getUserId(), SessionCache
						.getLogin(this).getSessionId(), SessionCache.getLogin(
						this).getUsername(), phoneNum, operationType,
				new RequestCallback() {
					@Override
					public void onSuccess(BaseResponse response) {
						dismissProgress();

						// Any other response type only dismisses the progress, with no toast and
						// no countdown.
						if (response instanceof ResponsePhoneCode) {
							ResponsePhoneCode res = (ResponsePhoneCode) response;

							// 保存验证码
							PreferenceHelper.getInstance(BindPhoneActivity.this)
									.putEncryptedString("phone_bind_code",
											res.getValidatecode());

							showToast("验证码已发送.");

							// Counts from 40 and reports through MSG_TICK; starting a new thread
							// replaces the static references that onCreate checks.
							countdownTask = new CountdownTask(handler,
									40, MSG_TICK);
							countdownThread = new Thread(countdownTask);
							countdownThread.start();
						}
					}

					@Override
					public void onFail(int errorCode, String errorMsg) {
						dismissProgress();
						showToast(errorMsg);
					}
				});
	}

	private void submitBind() {
		showProgress(null);

		if (!checkInput(true)) {
			dismissProgress();
			return;
		}

		ResponsePhoneCode.Phone operationType = (isBound ? ResponsePhoneCode.Phone.unbind
				: ResponsePhoneCode.Phone.bind);

		ProtocolRequests.verifyPhoneCode(this,
				SessionCache.getLogin(this).getUserId(), SessionCache.getLogin(
						this).getSessionId(), SessionCache.getLogin(this)
						.getUsername(), phoneNum, operationType, verifyCode,
				new RequestCallback() {
					@Override
					public void onSuccess(BaseResponse response) {
						dismissProgress();

						// The cached login object is changed in place and then persisted with
						// saveLogin.
						ResponseLogin login = SessionCache
								.getLogin(BindPhoneActivity.this);

						PreferenceHelper.getInstance(
								BindPhoneActivity.this).getString("phone_bind_code", "");
						// Flipping turns a completed bind into the bound state and a completed
						// unbind into the unbound state; on unbind the phone is cleared, so
						// refreshBindState shows the unbound text instead of masking the old
						// number.
						isBound = !isBound;
						login.setBandPhoneFlag(isBound);
						String msg;
						if (isBound) {
							login.setPhone(phoneNum);
							msg = "账号" + login.getUsername() + "已经成功绑定\n手机" + phoneNum;
						} else {
							msg = "账号" + login.getUsername() + "已经成功解除\n绑定手机";
							login.setPhone("");
						}
						SessionCache.saveLogin(BindPhoneActivity.this, login);
						// The refresh is routed through the handler, so refreshBindState runs on
						// the main thread.
						handler.sendEmptyMessage(MSG_REFRESH_BIND);

						// The confirmation dialog is built on the UI thread; confirming it opens
						// AccountSettingActivity and closes this screen.
						runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showTipDialog(
												msg,
												"确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														startActivity(new Intent(
																BindPhoneActivity.this,
																AccountSettingActivity.class));
														finish();
													}
												});
									}
								}
						);
					}

					@Override
					public void onFail(int errorCode, String errorMsg) {
						dismissProgress();
						showToast(errorMsg);
					}
				});
	}

	/**
	 * Main-thread receiver for countdown ticks and bind-state refreshes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_TICK:
				// arg1 carries the seconds left: 12 keeps the button grey and shows 12 in the tip,
				// while 0 restores the green, clickable button and hides the tip.
				countdownSeconds = msg.arg1;
				if (countdownSeconds > 0) {
					layout.getGetCodeBtn().setClickable(false);
					layout.getGetCodeBtn().setBackgroundResource(
							ResourceLoader.DrawableIds.greyBg);

					layout.getTickTimeTv().setVisibility(View.VISIBLE);
					layout.getTickTimeTv().setText(
							getResources().getString(
									ResourceLoader.StringIds.leftTimeTip,
									String.valueOf(countdownSeconds)));
				} else {
					layout.getGetCodeBtn().setClickable(true);
					layout.getGetCodeBtn().setBackgroundResource(
							ResourceLoader.DrawableIds.greenBtn);

					layout.getTickTimeTv().setVisibility(View.INVISIBLE);
				}
				break;
			case MSG_REFRESH_BIND:
				refreshBindState();
				break;
			}
		}
	};

	/**
	 * Back closes the screen, but only on the first event (repeat count 0), so holding the key
	 * acts once.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * A touch that reaches the activity and not an input hides the keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideSoftKeyboard();
		return super.onTouchEvent(event);
	}

	/**
	 * 检测输入合法性
	 * 
	 * @param checkVerifyCode
	 *            是否需要检查验证码
	 * @return true/false
	 */
	private boolean checkInput(boolean checkVerifyCode) {
		// Both values are copied into fields that requestVerifyCode and submitBind read
		// afterwards.
		phoneNum = layout.getPhoneNumEt().getText().toString();
		verifyCode = layout.getCodeNumEt().getText().toString();

		boolean result = true;
		if (StringUtils.isEmpty(phoneNum)) {
			showToast("请输入手机号码.");
			return false;
		} else if (11 != phoneNum.length() || !TextUtils.isDigitsOnly(phoneNum)) {
			showToast("手机号码格式不正确.");
			return false;
		}

		if (result && checkVerifyCode) {
			if (StringUtils.isEmpty((verifyCode))) {
				showToast("请输入验证码.");
				result = false;
			} else {
				// The typed code must equal the one saved from the sendPhoneCode response; when no
				// code was received this is "", which cannot equal the non-empty input.
				String bindCode = PreferenceHelper.getInstance(this).getString(
						"phone_bind_code", "");

				if (!bindCode.equals(verifyCode)) {
					showToast("输入的验证码不正确.");
					result = false;

				}
			}

		}

		return result;
	}
}
