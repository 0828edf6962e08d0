/*
 * Registers a new account, either from the account and password typed into RegisterView2 or
 * through a one-tap quick registration whose credentials the server creates. Both paths end the
 * same way. tip_bind_phone is reset, and the username is stored encrypted in PreferenceHelper,
 * along with the password when the isSave preference is on. The session in SessionCache is
 * updated, and the CwPlatform login listener, if one is set, receives a CwLogin. The quick path
 * first shows the generated credentials in a dialog and completes login in completeQuickRegister
 * only after the user confirms. Back, by key or button, returns to LoginActivity.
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
import com.cw.platform.util.ClickGuard;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;
import com.cw.platform.ui.RegisterView2;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.LoginAccount;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;

public class RegisterActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Bundle keys for the quick-registration credentials, written in onSaveInstanceState and read
     * back in onCreate.
     */
    public static final String KEY_SAVE_USERNAME = "save_username";
    public static final String KEY_SAVE_PWD = "save_pwd";

    /**
     * Hold the last server-generated account from quickRegister; attemptLogin uses locals of the
     * same names for the typed account instead.
     */
    private String username;
    private String password;
    private RegisterView2 contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // savedInstanceState is null on a first launch, which leaves both fields null until
        // quickRegister fills them.
        if (savedInstanceState != null) {
            username = savedInstanceState.getString(KEY_SAVE_USERNAME);
            password = savedInstanceState.getString(KEY_SAVE_PWD);
        }
        contentView = new RegisterView2(this);
        setContentView(contentView);
        bindListeners();
    }

    private void bindListeners() {
        contentView.getBackBtn().setOnClickListener(this);
        contentView.getRegisterBtn().setOnClickListener(this);
        contentView.getLoginBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        // The back button mirrors the back key: it opens LoginActivity and closes this screen.
        if (v.equals(contentView.getBackBtn())) {
            startActivity(new Intent(RegisterActivity.this,
                    LoginActivity.class));
            finish();
        } else if (v.equals(contentView.getRegisterBtn())) {
            quickRegister();
        } else if (v.equals(contentView.getLoginBtn())) {
            attemptLogin();
        }
    }

    /**
     * Sends the typed account to ProtocolRequests.register. Nothing is sent when validateInput
     * fails, because it has already shown the reason.
     */
    private void attemptLogin() {
        final String username = contentView.getAccountEt().getText()
                .toString();
        final String pwd = contentView.getPwdEt().getText().toString();
        String repwd = contentView.getRepwdEt().getText().toString();
        if (validateInput(username, pwd, repwd)) {
            showLoading("正在注册...");
            ProtocolRequests.register(this, username, pwd,
                    new ResultCallback() {

                        @Override
                        public void onSuccess(
                                final BaseResponse2 response) {
                            dismissLoading();
                            if (response instanceof ResponseLogin) {
                                ResponseLogin responseWePlayLogin = (ResponseLogin) response;
                                // Resetting tip_bind_phone lets RecommendActivity show its
                                // bind-phone prompt again for this new account.
                                PreferenceHelper.getInstance(RegisterActivity.this)
                                        .putBoolean2("tip_bind_phone", false);
                                PreferenceHelper.getInstance(RegisterActivity.this)
                                        .putEncryptedString(
                                                "username",
                                                username);
                                // The password is persisted only when the isSave preference is
                                // true; false is the default passed for a missing key.
                                if (PreferenceHelper.getInstance(RegisterActivity.this)
                                        .getBoolean(
                                                "isSave",
                                                new Boolean[]{
                                                        false})) {
                                    PreferenceHelper.getInstance(RegisterActivity.this)
                                            .putEncryptedString(
                                                    "password",
                                                    pwd);
                                }
                                // The login already cached in SessionCache gets the typed username
                                // and is written back; the response itself supplies only the
                                // CwLogin fields below.
                                ResponseLogin wePlayLogin = SessionCache
                                        .getLogin(RegisterActivity.this);
                                wePlayLogin.setUsername(username);
                                SessionCache.setLogin(
                                        RegisterActivity.this,
                                        wePlayLogin);

                                // The screen closes only when a login listener is set; otherwise
                                // it stays open after a successful registration.
                                if (CwPlatform.getInstance()
                                        .getLoginListener() != null) {
                                    CwLogin cwLogin = new CwLogin();
                                    cwLogin.setOpenId(responseWePlayLogin
                                            .getOpenid());
                                    cwLogin.setToken(responseWePlayLogin
                                            .getToken());
                                    cwLogin.setUsername(responseWePlayLogin
                                            .getUsername());
                                    CwPlatform.getInstance()
                                            .getLoginListener()
                                            .callback(
                                                    cwLogin);
                                    finish();
                                }
                            }

                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            dismissLoading();
                            showToast(msg);
                        }
                    });
        }
    }

    /**
     * Asks the server for a generated account. On success, its credentials are kept in the fields,
     * which onSaveInstanceState preserves while the dialog waits for the user.
     */
    private void quickRegister() {
        showLoading(null);
        ProtocolRequests.fetchSdkConfig(RegisterActivity.this,
                new ResultCallback() {

                    @Override
                    public void onSuccess(
                            final BaseResponse2 response) {
                        dismissLoading();
                        if (response instanceof LoginAccount) {
                            final LoginAccount quickRegister = (LoginAccount) response;
                            RegisterActivity.this.username = quickRegister.getUsername();
                            RegisterActivity.this.password = quickRegister.getPassword();
                            PreferenceHelper.getInstance(RegisterActivity.this)
                                    .putBoolean2("tip_bind_phone", false);
                            PreferenceHelper.getInstance(RegisterActivity.this)
                                    .putEncryptedString("username",
                                            RegisterActivity.this.username);
                            if (PreferenceHelper.getInstance(RegisterActivity.this)
                                    .getBoolean(
                                            "isSave",
                                            new Boolean[]{
                                                    false})) {
                                PreferenceHelper.getInstance(RegisterActivity.this)
                                        .putEncryptedString(
                                                "password",
                                                RegisterActivity.this.password);
                            }

                            // The dialog is built on the UI thread and shows the username and
                            // password fields that were just set.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    String tip = "你的账号为："
                                            + username
                                            + "\n你的密码为："
                                            + password
                                            + "\n\n请保存好您的账号和密码";
                                    showConfirmDialog(
                                            false,
                                            0,
                                            "提示",
                                            tip,
                                            "完成并登录",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface arg0,
                                                        int arg1) {
                                                    arg0.dismiss();
                                                    // Login is completed only after the user confirms,
                                                    // so the credentials are on screen before it closes.
                                                    completeQuickRegister(quickRegister);
                                                }
                                            }, "",
                                            null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }
                });
    }

    /**
     * Turns the quick-registration result into a ResponseLogin marked as a chuangwan account with
     * no bound phone, so RecommendActivity's bind-phone prompt applies to it. Unlike attemptLogin,
     * it finishes the activity whether or not a login listener is set.
     */
    private void completeQuickRegister(LoginAccount quickRegister) {
        ResponseLogin responseWePlayLogin = new ResponseLogin();
        responseWePlayLogin.setUserId(quickRegister
                .getUserId());
        responseWePlayLogin.setAppServer(quickRegister
                .getAppServer());
        responseWePlayLogin.setAppPort(quickRegister
                .getAppPort());
        responseWePlayLogin.setSessionId(quickRegister
                .getSessionId());
        responseWePlayLogin.setBandPhoneFlag(false);
        responseWePlayLogin.setIconUrl(quickRegister
                .getIconUrl());
        responseWePlayLogin.setPhone(quickRegister
                .getPhone());
        responseWePlayLogin.setOpenid(quickRegister
                .getOpenid());
        responseWePlayLogin.setTimestamp(quickRegister
                .getTimestamp());
        responseWePlayLogin.setSign(quickRegister
                .getSign());
        responseWePlayLogin.setUsername(quickRegister
                .getUsername());
        responseWePlayLogin
                .setLoginType(ResponseLogin.Type.chuangwan);
        responseWePlayLogin.setToken(quickRegister
                .getToken());
        SessionCache.setLogin(RegisterActivity.this,
                responseWePlayLogin);
        if (CwPlatform.getInstance()
                .getLoginListener() != null) {
            CwLogin cwLogin = new CwLogin();
            cwLogin.setOpenId(responseWePlayLogin.getOpenid());
            cwLogin.setToken(responseWePlayLogin.getToken());
            cwLogin.setUsername(responseWePlayLogin
                    .getUsername());
            CwPlatform.getInstance().getLoginListener()
                    .callback(cwLogin);
        }
        finish();
    }

    /**
     * Checks run in order and stop at the first failure, whose message is toasted. For example,
     * account "abc" fails the six-character minimum and the password is never examined. Lengths
     * count UTF-16 chars.
     */
    private boolean validateInput(String account, String pwd, String repwd) {
        boolean flag = true;
        String tip = "";
        if (StringUtils.isEmpty(account)) {
            tip = "账号不能为空.";
            flag = false;
        } else if (account.length() < 6) {
            tip = "账号不能小于6位.";
            flag = false;
        } else if (StringUtils.isEmpty(pwd)) {
            tip = "密码不能为空.";
            flag = false;
        } else if (pwd.length() < 6) {
            tip = "密码不能小于6位.";
            flag = false;
        } else if (StringUtils.isEmpty(repwd)) {
            tip = "请重复输入密码.";
            flag = false;
        } else if (!pwd.equals(repwd)) {
            tip = "重复密码不一致.";
            flag = false;
        }

        // This runs only once the other checks pass. A password containing 'é' (code 233) is
        // accepted, while one containing '中' (code 20013) is rejected.
        if (flag) {
            // Only Latin-1 characters are accepted in passwords
            char[] pwds = pwd.toCharArray();
            for (char c : pwds) {
                if (c > 255) {
                    flag = false;
                    tip = "密码格式错误.";
                    break;
                }
            }
        }
        if (!flag) {
            showToast(tip);
        }
        return flag;

    }

    /**
     * Keeps the quick-registration credentials across recreation, such as a rotation while the
     * dialog is shown.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_SAVE_USERNAME, username);
        outState.putString(KEY_SAVE_PWD, password);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnVal = true;
        // A first back press, not a held-key repeat, returns to LoginActivity and is consumed;
        // other keys fall through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && event.getRepeatCount() == 0) {
            startActivity(new Intent(RegisterActivity.this,
                    LoginActivity.class));
            finish();
        } else {
            returnVal = super.onKeyDown(keyCode, event);
        }
        return returnVal;
    }

    /**
     * Any touch that reaches the activity itself, rather than a child view, hides the soft
     * keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideInputMethod();
        return super.onTouchEvent(event);
    }
}
