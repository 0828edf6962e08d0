/*
 * Lets the logged-in user change the password. The old, new and repeated passwords are checked
 * locally first. The change request then goes out with the user id, session id and username from
 * the cached login. On success a dialog confirms the change; pressing OK stores the new password
 * encrypted under "password" only when the "isSave" preference is true, then closes the screen.
 * Any failure shows the server's message as a toast.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.RequestCallback;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.ui.ModifyPwdLayout;
import com.cw.platform.util.ClickGuard;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;

public class ChangePwdActivity extends BaseActivity implements
        View.OnClickListener {

    private ModifyPwdLayout layout;

    /**
     * Filled by checkInputs; submitNewPassword reads oldPwd and newPwd only after it returns true.
     */
    private String oldPwd, newPwd, repeatPwd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        layout = new ModifyPwdLayout(this);
        setContentView(layout);

        bindListeners();
    }

    private void bindListeners() {
        layout.getLeftBtn().setOnClickListener(this);
        layout.getFinishBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the rapid-click check, so it hides even for dropped taps.
        hideSoftKeyboard();

        if (ClickGuard.isRapidClick())
            return;

        if (v.equals(layout.getLeftBtn())) {
            finish();
        } else if (v.equals(layout.getFinishBtn())) {
            // 提交新密码
            submitNewPassword();
        }
    }

    private void submitNewPassword() {
        // Progress is shown first and dismissed on every exit path.
        showProgress(null);

        if (!checkInputs()) {
            dismissProgress();
            return;
        }

        ResponseLogin login = SessionCache.getLogin(this);

        // The numeric user id is sent as a String for this request.
        ProtocolRequests.changePassword(this,
                String.valueOf(login.getUserId()), login.getSessionId(),
                login.getUsername(), oldPwd, newPwd, new RequestCallback() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissProgress();
                        // runOnUiThread runs the dialog code at once when already on the main
                        // thread, or posts it there otherwise.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                showDialog(false,
                                        0,
                                        "提示",
                                        "修改密码成功.",
                                        "确定",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Reads the "isSave" flag, with false as the default
                                                // passed in the Boolean array.
                                                boolean isSave = PreferenceHelper
                                                        .getInstance(
                                                                ChangePwdActivity.this)
                                                        .getBoolean(
                                                                "isSave",
                                                                new Boolean[] { false });
                                                // Only a user who chose to save the login gets the
                                                // stored password replaced, so the stored value does
                                                // not go out of date.
                                                if (isSave) {
                                                    // 保存修改后的密码
                                                    PreferenceHelper
                                                            .getInstance(
                                                                    ChangePwdActivity.this)
                                                            .putEncryptedString(
                                                                    "password",
                                                                    newPwd);
                                                }

                                                finish();
                                            }
                                        }, "", null);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        dismissProgress();
                        showToast(errorMsg);
                    }
                });
    }

    /**
     * The first failed check shows its toast, and each later stage runs only while result is still
     * true.
     */
    private boolean checkInputs() {
        oldPwd = layout.getOldPwdEt().getText().toString();
        newPwd = layout.getNewPwdEt().getText().toString();
        repeatPwd = layout.getRenewPwdEt().getText().toString();

        // Checks in order: old present and at least 6 long, new present and at least 6 long,
        // repeat present and equal to new.
        boolean result = true;
        if (StringUtils.isEmpty(oldPwd)) {
            showToast("请输入旧密码.");
            result = false;
        } else if (oldPwd.length() < 6) {
            showToast("旧密码不能小于6位.");
            result = false;
        } else if (StringUtils.isEmpty(newPwd)) {
            showToast("请输入新密码.");
            result = false;
        } else if (newPwd.length() < 6) {
            showToast("新密码不能小于6位.");
            result = false;
        } else if (StringUtils.isEmpty(repeatPwd)) {
            showToast("请重复输入新密码.");
            result = false;
        } else if (!newPwd.equals(repeatPwd)) {
            showToast("重复密码不一致.");
            result = false;
        }

        if (result) {
            // Any char above 255 is rejected: "abc123" passes, but a password containing a CJK
            // character fails.
            char[] oldPwds = oldPwd.toCharArray();
            for (char c : oldPwds) {
                if (c > 255) {
                    showToast("旧密码格式错误.");
                    result = false;
                    break;
                }
            }

        }

        if (result) {
            // repeatPwd equals newPwd at this point, so this loop also covers the new password.
            char[] repeatPwds = repeatPwd.toCharArray();
            for (char c : repeatPwds) {
                if (c > 255) {
                    showToast("新密码格式错误.");
                    result = false;
                    break;
                }
            }

        }
        
        // Checked last: a new password equal to the old one is refused even when all other checks
        // pass.
        if (result && oldPwd.equals(newPwd)) {
            showToast("新密码不能与旧密码相同.");
            result = false;
        }

        return result;

    }

    /**
     * Back closes the screen, only on the first event of a held key.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideSoftKeyboard();
        return super.onTouchEvent(event);
    }
}
