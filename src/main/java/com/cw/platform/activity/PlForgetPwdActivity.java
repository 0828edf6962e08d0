/*
 * Handles the forgot-password screen: the user enters an account and phone number, asks for an SMS
 * code, then confirms it. sendCode validates the account and phone, requests a code, stores the
 * returned code under "phone_pwd_code" and starts a countdown thread. That thread posts
 * MSG_COUNTDOWN messages to the handler, which keeps the code button disabled until zero. submit
 * also checks the typed code against the stored one, verifies it with the server, and opens the
 * reset page with account, phone and code in a Bundle. The countdown thread and task are static,
 * so a new instance of the screen can reattach to a countdown still running.
 */
package com.cw.platform.activity;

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
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.logic.CountdownTask;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.ResponsePhoneCode;
import com.cw.platform.ui.ForgetPasswordView;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;

/** 忘记密码 */
public class PlForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The handler reads this message's arg1 as the seconds left.
     */
    private static final int MSG_COUNTDOWN = 0x90;
    /**
     * Static so they outlive one activity instance; onCreate uses them to resume a countdown.
     */
    private static Thread countdownThread;
    private static CountdownTask countdownTask;
    private ForgetPasswordView forgetView;
    private String account;
    private String phone;

    /**
     * Filled by checkInput along with account and phone, and later passed to the reset page.
     */
    private String validateCode;

    /** 剩余秒数 */
    private int remainingSeconds = 0;

    /**
     * At e.g. arg1 = 25 the code button stays grey and unclickable and the tick text shows 25; at
     * 0 or below the button turns green and clickable again and the text is hidden.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_COUNTDOWN:
                remainingSeconds = msg.arg1;
                if (remainingSeconds > 0) {
                    forgetView.getCodeBtn().setClickable(false);
                    forgetView.getCodeBtn().setBackgroundResource(ResourceLoader.DrawableIds.greyBg);
                    forgetView.getTickTv().setVisibility(View.VISIBLE);
                    forgetView.getTickTv().setText(
                            getResources().getString(ResourceLoader.StringIds.leftTimeTip,
                                    String.valueOf(remainingSeconds)));
                } else {
                    forgetView.getCodeBtn().setClickable(true);
                    forgetView.getCodeBtn().setBackgroundResource(ResourceLoader.DrawableIds.greenBtn);
                    forgetView.getTickTv().setVisibility(View.INVISIBLE);
                }
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        forgetView = new ForgetPasswordView(this);
        setContentView(forgetView);
        bindListeners();

        // A countdown still running when the screen is recreated keeps the button disabled and
        // sends its updates to this instance's handler.
        if (countdownThread != null && countdownThread.isAlive()) {
            forgetView.getCodeBtn().setClickable(false);
            forgetView.getCodeBtn().setBackgroundResource(ResourceLoader.DrawableIds.greyBg);
            countdownTask.setHandler(handler);
        }
    }

    /**
     * The static countdown thread is left running here, which is what lets a later instance resume
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindListeners() {
        forgetView.getLeftBtn().setOnClickListener(this);
        forgetView.getSureBtn().setOnClickListener(this);
        forgetView.getCodeBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any button is handled.
        hideKeyboard();
        if (v.equals(forgetView.getLeftBtn())) {// 返回
            openPage(this, PlLoginActivity.class);
        } else if (v.equals(forgetView.getCodeBtn())) {// 获取验证码
            sendCode();
        } else if (v.equals(forgetView.getSureBtn())) {// 确定
            submit();
        }
    }

    private void sendCode() {
        showLoading(null);
        // The code itself is not required yet, only account and phone; loading is shown first and
        // hidden again if input fails.
        if (!checkInput(false)) {
            hideLoading();
            return;
        }
        ProtocolRequests.sendPhoneCode(this, 0L, "", account, phone,
                ResponsePhoneCode.Phone.forget, new ResultCallback() {
                    public void onSuccess(BaseResponse2 response) {
                        hideLoading();
                        if (response instanceof ResponsePhoneCode) {
                            final ResponsePhoneCode phoneCode = (ResponsePhoneCode) response;
                            // The returned code is saved so submit can compare it with what the
                            // user types.
                            PreferenceHelper.getInstance(PlForgetPwdActivity.this)
                                    .putEncryptedString("phone_pwd_code", phoneCode.getValidatecode());
                            showToast("验证码已发送.");
                         // 开始倒计时
                            countdownTask = new CountdownTask(handler, 40, MSG_COUNTDOWN);
                            // The task is given this instance's handler; the thread runs
                            // separately so the UI thread keeps running while it counts down.
                            countdownThread = new Thread(countdownTask);
                            countdownThread.start();
                        }
                    }

                    public void onFail(int errorCode, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
    }

    private void submit() {
        // Validation includes the typed code, so nothing is sent unless it matches the stored one.
        if (checkInput(true)) {
            ProtocolRequests.verifyResetCode(this,
                            account, phone, validateCode,
                            new ResultCallback() {
                                public void onSuccess(BaseResponse2 response) {
                                    // Navigation is posted to the UI thread because the callback's
                                    // thread is not guaranteed; it passes the values checkInput
                                    // just read.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("intent_username",
                                                            account);
                                            bundle.putString("intent_phone",
                                                            phone);
                                            bundle.putString("intent_validatecode",
                                                            validateCode);
                                            openPage(PlForgetPwdActivity.this,
                                                    PlResetPwdActivity.class,
                                                    bundle);
                                        }
                                    });
                                }

                                public void onFail(int errorCode, String msg) {
                                    showToast(msg);
                                }
                            });
        }
    }

    /**
     * Reads all three inputs into fields on every call, then checks account, then phone, then
     * optionally the code, showing a toast for the first failure only.
     */
    private boolean checkInput(boolean shouldCheckCode) {
        boolean valid = false;
        account = forgetView.getAccountEt().getText().toString();
        phone = forgetView.getPhoneEt().getText().toString();
        validateCode = forgetView.getCodeEt().getText().toString();
        if (StringUtils.isEmpty(account)) {
            showToast("请输入账号.");
        } else if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号码.");
        } else if (11 != phone.length()
                || !TextUtils.isDigitsOnly(phone)) {
            // The phone must be exactly 11 digits: a 10-digit number or one containing a dash is
            // rejected.
            showToast("手机号码格式不正确.");
        } else {
            if (shouldCheckCode) {
                if (StringUtils.isEmpty(validateCode)) {
                    showToast("请输入验证码.");
                    return false;
                }
                // The typed code must equal the one saved when the code was last sent.
                String localCode = PreferenceHelper.getInstance(this)
                        .getString("phone_pwd_code", "");
                if (!localCode.equals(validateCode)) {
                    showToast("输入的验证码不正确.");
                    return false;
                }
            }
            valid = true;
        }
        return valid;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press returns to the login page instead of the default back action;
        // repeated key events fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            openPage(this, PlLoginActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity, outside its input views, hide the keyboard.
        hideKeyboard();
        return super.onTouchEvent(event);
    }

}
