/*
 * Shows a full-screen form for choosing a new password after a phone verification step, using the
 * username, phone and code passed in by the caller. The finish button checks the two entries
 * locally and, if they pass, sends all four values through ProtocolRequests.resetPassword while a
 * loading indicator is shown. On success, the stored login preferences are rewritten on the UI
 * thread and a dialog closes the screen. On failure, the server message is toasted. Both the
 * view's left button and the hardware back key go to ForgetPwdActivity rather than just popping
 * the stack.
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
import com.cw.platform.ui.ResetPasswordView;
import com.cw.platform.util.ClickGuard;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;

/**
 * 重置密码界面
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in onCreate and kept so that onClick can compare the clicked view against its left and
     * finish buttons.
     */
    private ResetPasswordView resetPwdView;

    /**
     * Intent extra keys. A caller must supply the phone and code extras, or loadIntentData closes
     * the screen.
     */
    public final static String EXTRA_USERNAME = "intent_username";
    public final static String EXTRA_PHONE = "intent_phone";
    public final static String EXTRA_VALIDATE_CODE = "intent_validatecode";

    /**
     * May be null if the caller leaves it out, because only phone and code are checked; it is
     * passed to the reset request as it is.
     */
    private String username; //用户名
    private String phone; //验证的手机号码
    private String validateCode; //验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 创建视图
        resetPwdView = new ResetPasswordView(this);
        setContentView(resetPwdView);
        // 设置监听器
        resetPwdView.getLeftBtn().setOnClickListener(this);
        resetPwdView.getFinishBtn().setOnClickListener(this);

        // Runs after the content view and listeners are set, so the screen is fully built even
        // when the extras check below calls finish().
        loadIntentData();
    }

    /**
     * 加载传递过来的数据
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent == null) finish();
        username = intent.getStringExtra(EXTRA_USERNAME);
        phone = intent.getStringExtra(EXTRA_PHONE);
        validateCode = intent.getStringExtra(EXTRA_VALIDATE_CODE);

        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(validateCode)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
       // Drops clicks that ClickGuard reports as rapid, so a quick double tap on finish does not
       // start a second submit.
       if(ClickGuard.isRapidClick())return;
        // 隐藏软键盘
        hideSoftInput();

        // The left button takes the same path as the back key in onKeyDown: open
        // ForgetPwdActivity, then close this screen.
        if (v.equals(resetPwdView.getLeftBtn())) {// 返回
            startActivity(new Intent(this, ForgetPwdActivity.class));
            finish();
        } else if (v.equals(resetPwdView.getFinishBtn())) {// 完成
            submitNewPassword();
        }
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        // 获取用户输入的数据
        String newpassword = resetPwdView.getNewPwdEt().getText().toString();
        // The checks run in order and stop at the first failure: empty, shorter than 6, empty
        // confirmation, then mismatch. For example, "abc" fails on length before the confirmation
        // is looked at.
        String renewpassword = resetPwdView.getRenewPwdEt().getText()
                .toString();
        // 校验用户输入的数据
        if (StringUtils.isEmpty(newpassword)) {
            showToast("新密码不能为空");
        } else if (newpassword.length() < 6) {
            showToast("新密码不能小于6位.");
        } else if (StringUtils.isEmpty(renewpassword)) {
            showToast("请重新输入密码");
        } else {
            if (newpassword.equals(renewpassword)) {
                char pwds[] = newpassword.toCharArray();
                // Rejects any char above 255, so only characters in the Latin-1 range pass. For
                // example, 'é' (U+00E9) passes and '密' (U+5BC6) fails with the format toast.
                for (char pzss : pwds) {
                    if (pzss > 255) {
                        showToast("密码格式错误.");
                        return;
                    }
                }

                // Loading is shown before the request and hidden in both the success and the
                // failure callbacks.
                showLoading(null);
                ProtocolRequests.resetPassword(this, username, phone, validateCode, newpassword, new ResultCallback() {
                    @Override
                    public void onSuccess(BaseResponse2 response) {
                        hideLoading();
                        // The preference writes and the dialog are posted with runOnUiThread, so
                        // they run on the main thread whatever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clears the saved code and password, and stores the phone under
                                // the "username" key in place of whatever was saved there.
                                PreferenceHelper.getInstance(ResetPwdActivity.this)
                                        .putEncryptedString("phone_pwd_code", "");
                                PreferenceHelper.getInstance(ResetPwdActivity.this)
                                        .putString("username", phone);
                                PreferenceHelper.getInstance(ResetPwdActivity.this)
                                        .putEncryptedString("password", "");
                                // The screen finishes only when the dialog's confirm button is
                                // pressed; the second button is given no text or listener.
                                showAlertDialog(false, 0, "提示", "重置密码成功." , "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                ResetPwdActivity.this.finish();
                                            }
                                        }, "", null);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
            } else {
                showToast("输入密码不一致");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first down event, so holding back opens
        // ForgetPwdActivity only once.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            startActivity(new Intent(this, ForgetPwdActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity dismiss the keyboard, and the event still goes on to the
        // default handling.
        hideSoftInput();
        return super.onTouchEvent(event);
    }
}
