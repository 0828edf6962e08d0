/*
 * Activity screen that creates an account in one of two ways: from a typed account and password,
 * or by a quick register that receives a ready-made account and password in a LoginAccount
 * response. Both paths clear the bind-phone tip flag, store the username, and store the password
 * only when the "isSave" preference reads true. The typed path then rewrites the username in the
 * cached login and sends a tab refresh event. The quick path shows the credentials in a dialog,
 * builds a new ResponseLogin when the dialog is confirmed, caches it, calls any registered
 * platform login listener, and finishes. The Back button and the back key both return to
 * PlLoginActivity.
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
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.LoginAccount;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.ui.RegisterView;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;

public class PlRegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle keys under which the quick-register username and password survive activity
     * recreation.
     */
    public static final String SAVE_USERNAME_KEY = "save_username";
    public static final String SAVE_PWD_KEY = "save_pwd";
    private RegisterView registerView;
    /**
     * Set only by the quick-register path or by restoring saved state; the typed-account path uses
     * locals that shadow username.
     */
    private String username, savedPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the view is built
        // only after the window is configured.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only a recreated activity has a bundle; on first launch both fields stay null.
        if (savedInstanceState != null) {
            username = savedInstanceState.getString(SAVE_USERNAME_KEY);
            savedPwd = savedInstanceState.getString(SAVE_PWD_KEY);
        }
        registerView = new RegisterView(this);
        setContentView(registerView);
        bindListeners();
    }

    private void bindListeners() {
        registerView.getBackBtn().setOnClickListener(this);
        registerView.getRegisterBtn().setOnClickListener(this);
        registerView.getLoginBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        hideSoftInput();
        // The clicked view is matched against the three buttons from RegisterView; hideSoftInput
        // runs first so the keyboard closes whichever button was pressed.
        if (v.equals(registerView.getBackBtn())) {// 返回
            gotoActivity(this, PlLoginActivity.class);
        } else if (v.equals(registerView.getRegisterBtn())) { // 快速注册
            quickRegister();
        } else if (v.equals(registerView.getLoginBtn())) { // 通过账号注册
            loginWithAccount();
        }
    }

    /**
     * 通过帐号注册
     */
    private void loginWithAccount() {
        // This local username shadows the field, so the typed path never changes the field and
        // onSaveInstanceState will not save it.
        final String username = registerView.getAccountEt().getText().toString();
        final String pwd = registerView.getPwdEt().getText().toString();
        final String repwd = registerView.getRepwdEt().getText().toString();
        // On failure validateInput has already shown the reason, so nothing more is done here.
        if (validateInput(username, pwd, repwd)) {
            showProgress("正在注册...");
            ProtocolRequests.register(this, username, pwd, new ResultCallback() {
                @Override
                public void onSuccess(BaseResponse2 response) {
                    dismissProgress();
                    // Only a ResponseLogin changes state; any other response type just dismisses
                    // the progress indicator.
                    if (response instanceof ResponseLogin) {
                        // 绑定手机提示标记设为 false
                        PreferenceHelper.getInstance(PlRegisterActivity.this).putBoolean2("tip_bind_phone", false);
                        // 保存用户名
                        PreferenceHelper.getInstance(PlRegisterActivity.this).putEncryptedString("username", username);
                        // 用户设置了记住密码
                        if (PreferenceHelper.getInstance(PlRegisterActivity.this).getBoolean("isSave",
                                new Boolean[]{false})) {
                            // The typed password is persisted only when the isSave preference
                            // reads true.
                            PreferenceHelper.getInstance(PlRegisterActivity.this).putEncryptedString(
                                    "password", pwd);
                        }
                        // The cached login is read, only its username is replaced, and it is
                        // written back, so the other cached login fields are kept.
                        ResponseLogin wePlayLogin = SessionCache.getLogin(PlRegisterActivity.this);
                        // 设置用户名
                        wePlayLogin.setUsername(username);
                        SessionCache.setLogin(PlRegisterActivity.this, wePlayLogin);
                        // 发送登陆信息改变的通知
                        RefreshEventManager.notifyTab(RefreshEventManager.RefreshType.tab_log_change);
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    dismissProgress();
                    showMessage(msg);
                }
            });
        }
    }

    /**
     * 快速注册
     */
    private void quickRegister() {
        // The progress indicator stays up until the callback dismisses it on either success or
        // failure.
        showProgress(null);
        ProtocolRequests.fetchSdkConfig(this, new ResultCallback() {
            @Override
            public void onSuccess(final BaseResponse2 response) {
                dismissProgress();
                // Any response other than LoginAccount ends the quick path silently once the
                // progress indicator is dismissed.
                if (response instanceof LoginAccount) {
                    final LoginAccount quickRegister = (LoginAccount) response;
                    // Kept in fields so onSaveInstanceState can preserve them while the
                    // credentials dialog is still open.
                    username = quickRegister.getUsername();
                    savedPwd = quickRegister.getPassword();
                    // 绑定手机提示标记设为 false
                    PreferenceHelper.getInstance(PlRegisterActivity.this).putBoolean2("tip_bind_phone", false);
                    // 保存用户名
                    PreferenceHelper.getInstance(PlRegisterActivity.this).putEncryptedString("username", username);
                    // 用户设置了记住密码
                    if (PreferenceHelper.getInstance(PlRegisterActivity.this).getBoolean("isSave", new Boolean[]{false})) {
                        PreferenceHelper.getInstance(PlRegisterActivity.this).putEncryptedString("password", savedPwd);
                    }
                    // The dialog is posted to the UI thread with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String tip = "你的账号为：" + username + "\n你的密码为：" + savedPwd + "\n\n请保存好您的账号和密码";
                            // Only the positive button has a listener; the second button has an
                            // empty label and a null listener, so login completes only through
                            // "完成并登录".
                            showAlertDialog(false, 0, "提示", tip, "完成并登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    completeLogin(quickRegister);
                                }
                            }, "", null);
                        }
                    });
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                dismissProgress();
                showMessage(msg);
            }
        });
    }

    /**
     * Copies the session fields from the quick-register result into a new ResponseLogin, marks the
     * phone as unbound and the login type as chuangwan, caches it, then reports to the platform
     * listener and closes the screen.
     */
    private void completeLogin(LoginAccount quickRegister) {
        ResponseLogin responseWePlayLogin = new ResponseLogin();
        // 注册用户id
        responseWePlayLogin.setUserId(quickRegister.getUserId());
        // 应用服务器地址IP或域名
        responseWePlayLogin.setAppServer(quickRegister.getAppServer());
        // 应用服务器端口号
        responseWePlayLogin.setAppPort(quickRegister.getAppPort());
        // 用户会话id
        responseWePlayLogin.setSessionId(quickRegister.getSessionId());
        // 用户绑定手机标示
        responseWePlayLogin.setBandPhoneFlag(false);
        // 账号头像
        responseWePlayLogin.setIconUrl(quickRegister.getIconUrl());
        // 手机号码
        responseWePlayLogin.setPhone(quickRegister.getPhone());
        responseWePlayLogin.setOpenid(quickRegister.getOpenid());
        responseWePlayLogin.setTimestamp(quickRegister.getTimestamp());
        responseWePlayLogin.setSign(quickRegister.getSign());
        responseWePlayLogin.setUsername(quickRegister.getUsername());
        responseWePlayLogin.setLoginType(ResponseLogin.Type.chuangwan);
        SessionCache.setLogin(this, responseWePlayLogin);

        // The listener is optional; without one, the session is still cached and the activity
        // still finishes.
        if (CwPlatform.getInstance().getLoginListener() != null) {// 回调
            CwLogin cwLogin = new CwLogin();
            cwLogin.setOpenId(responseWePlayLogin.getOpenid());
            cwLogin.setToken(responseWePlayLogin.getToken());
            cwLogin.setUsername(responseWePlayLogin.getUsername());
            CwPlatform.getInstance().getLoginListener().callback(cwLogin);
        }
        finish();
    }

    /**
     * Checks run in a fixed order and the first failing rule sets the message. For example,
     * account "abc" stops at the length rule with "账号不能小于6位." and the password is never examined.
     */
    private boolean validateInput(String account, String pwd, String repwd) {
        boolean flag = true;
        String tip = "";
        if (StringUtils.isEmpty(account)) {
            flag = false;
            tip = "账号不能为空.";
        } else if (account.length() < 6) {
            flag = false;
            tip = "账号不能小于6位.";
        } else if (StringUtils.isEmpty(pwd)) {
            flag = false;
            tip = "密码不能为空.";
        } else if (pwd.length() < 6) {
            flag = false;
            tip = "密码不能小于6位.";
        } else if (StringUtils.isEmpty(repwd)) {
            flag = false;
            tip = "请重复输入密码.";
        } else if (!pwd.equals(repwd)) {
            flag = false;
            tip = "重复密码不一致.";
        }
        // Runs only after every earlier rule passed. Any password character above 255 fails: 'é'
        // (233) passes, while '中' (20013) fails.
        if (flag) {// 验证密码是否有单字节以外字符
            char[] pwds = pwd.toCharArray();
            for (char c : pwds) {
                if (c > 255) {
                    flag = false;
                    tip = "密码格式错误.";
                    break;
                }
            }
        }
        // Exactly one message is shown, for whichever rule failed first.
        if (!flag) {
            showMessage(tip);
        }
        return flag;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVE_USERNAME_KEY, username);
        outState.putString(SAVE_PWD_KEY, savedPwd);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean f = false;
        // Only the first press (repeat count 0) navigates; repeats from a held key are passed on
        // to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {// 返回键
            gotoActivity(this, PlLoginActivity.class);
            f = true;
        } else {
            f = super.onKeyDown(keyCode, event);
        }
        return f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touching outside the input fields closes the soft keyboard.
        hideSoftInput();
        return super.onTouchEvent(event);
    }
}
