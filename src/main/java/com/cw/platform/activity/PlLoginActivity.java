/*
 * A login screen that signs the user in with an account and password, or with tokens from the
 * IAround, Weibo and QQ authorization screens. onCreate builds the LoginView2, fills it from
 * stored preferences, binds click handlers, then processes any authorization result passed in the
 * launching Intent. Each login path calls ProtocolRequests and, on success, broadcasts
 * RefreshType.tab_log_change through RefreshEventManager. The preferences "isSave", "username",
 * "password", "login_iaround" and "login_weibo" are read and written on several of these paths.
 * The activity also registers itself as RefreshEventManager's auto-login listener and removes that
 * registration in onDestroy.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.login.IAroundAuth;
import com.cw.platform.login.LoginCallback;
import com.cw.platform.login.QqAuth;
import com.cw.platform.login.QqInfo;
import com.cw.platform.login.WeiboAuth;
import com.cw.platform.login.WeiboInfo;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;
import com.cw.platform.ui.LoginView2;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.logic.RefreshEventManager.RefreshListener;
import com.cw.platform.logic.RefreshEventManager.RefreshType;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.logic.ServerIdResolver;
import com.cw.platform.model.IAround;
import com.cw.platform.model.QQ;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.Weibo;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.ResponseChannels;

/**
 * Serves as the click listener for every button in loginView, and as the RefreshListener whose
 * onRefresh empties the password field.
 */
public class PlLoginActivity extends BaseActivity implements View.OnClickListener,
        RefreshListener {
    private static final String TAG = PlLoginActivity.class.getSimpleName();

    private LoginView2 loginView;// 登录视图
    
    /**
     * Copied from the "isSave" preference once, in restoreSavedLogin; later checks read the
     * preference directly rather than this field.
     */
    private boolean saveAccount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, so the title bar is removed before
        // the view is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The view has to exist before restoreSavedLogin and bindListeners, because both call its
        // getters.
        this.loginView = new LoginView2(this);

        setContentView(this.loginView);

        // 初始化登录信息
        restoreSavedLogin();

        bindListeners();

        // Only the first non-null extra is handled, in the order iaround, weibo, qq; a launch with
        // no extras just shows the form.
        if (getIntent() != null) {
            IAround iaround = getIntent().getParcelableExtra("iaround");
            Weibo weibo = (Weibo) getIntent().getParcelableExtra("weibo");
            QQ qq = (QQ) getIntent().getParcelableExtra("qq");
            if (iaround != null) {
                LogHelper.info(TAG, "授权资料");
                // On success the token's string form is stored under "login_iaround", so
                // startIAroundAuth can later rebuild it with new IAround(String) and offer a
                // direct login.
                if (!StringUtils.isEmpty(iaround.getToken())) 
                	{
                    PreferenceHelper.getInstance(this).putEncryptedString("login_iaround", iaround.toString());
                    loginWithIAround(iaround);
                } else {
                    String msg = getResources().getString(ResourceLoader.StringIds.loginIaroundErr);
                    
                    // The detailed message is used only when both error and description are
                    // non-empty; otherwise the generic loginIaroundErr text is shown.
                    if(!StringUtils.isEmpty(iaround.getError()) && !StringUtils.isEmpty(iaround.getErrorDescription())){
                        msg = getResources().getString(ResourceLoader.StringIds.loginIaroundErrDesc,iaround.getErrorDescription());
                    }
                    showToast(msg);
                }
            }else if(weibo!=null){
                // As with IAround, a non-empty token is stored under "login_weibo", and
                // startWeiboAuth reads that key back.
                if(weibo != null && !StringUtils.isEmpty(weibo.getToken())){
                    PreferenceHelper.getInstance(this).putEncryptedString("login_weibo", weibo.toString());
                    loginWithWeibo(weibo);
                }else{
                    showToast("新浪授权失败,请重新尝试.");
                }
            }else if(qq!=null){
                // QQ results are not stored, so the QQ button never offers a cached direct login.
                if(qq != null && !StringUtils.isEmpty(qq.getAccessToken())){
                    loginWithQq(qq);
                }else{
                    showToast("QQ授权失败,请重新尝试.");
                }
            }
        }
    }
	@Override
    protected void onDestroy() {
    	// Removes the listener that restoreSavedLogin registered, so RefreshEventManager no longer
    	// calls onRefresh on this activity after it is destroyed.
    	RefreshEventManager.clearAutoLogListener();
        super.onDestroy();        
    }
    /**
     * 恢复上次登录信息
     */
    private void restoreSavedLogin() {
        // On first run "isSave" does not exist yet and is set to true, so saving is on by default
        // and the false fallback below only applies if the write fails.
        if(!PreferenceHelper.getInstance(this).contains("isSave")){
            PreferenceHelper.getInstance(this).putBoolean2("isSave", true);
        }
        // 设置保存账户的状态
        this.saveAccount = PreferenceHelper.getInstance(this)
                .getBoolean("isSave", false);

        this.loginView.getAccountCb().setChecked(this.saveAccount);

        // The account name is always restored, but the password is shown only while saving is
        // enabled.
        String account = PreferenceHelper.getInstance(this).getString(
                "username", "");
        String password = PreferenceHelper.getInstance(this).getString(
                "password", "");

        this.loginView.getAccountEt().setText(account);

        if (this.saveAccount) {
            this.loginView.getPwdEt().setText(password);
        }
        // Registers this activity so that onRefresh can clear the password field when
        // RefreshEventManager fires.
        RefreshEventManager.setAutoLogListener(this);
    }

    /**
     * 绑定事件触发器
     */
    private void bindListeners() {
        // 登录
        this.loginView.getLoginBtn().setOnClickListener(this);
        // 忘记密码
        this.loginView.getForgetPwdTv().setOnClickListener(this);
        // 立即注册
        this.loginView.getRegisterBtn().setOnClickListener(this);
        // 使用三方登录
        this.loginView.getIaroundIv().setOnClickListener(this);
        this.loginView.getWeiboIv().setOnClickListener(this);
        this.loginView.getQqIv().setOnClickListener(this);
        // Each toggle of the checkbox is saved right away, not when the login completes.
        this.loginView.getAccountCb().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        PreferenceHelper
                                .getInstance(PlLoginActivity.this)
                                .putBoolean2("isSave", isChecked);
                        // Unchecking also overwrites the stored password with an empty string, so
                        // a later launch fills in a blank password field.
                        if (!isChecked) {
                            PreferenceHelper.getInstance(PlLoginActivity.this)
                                    .putEncryptedString("password",
                                            "");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any button is handled.
        hideSoftInput();
        if (v.equals(this.loginView.getLoginBtn())) {
            doLogin();
        } else if (v.equals(this.loginView.getRegisterBtn())) {
            openActivity(this, PlRegisterActivity.class);
        } else if (v.equals(this.loginView.getForgetPwdTv())) {
            openActivity(this, PlForgetPwdActivity.class);
        }else if(v.equals(this.loginView.getIaroundIv())){
            startIAroundAuth(true);
        }else if(v.equals(this.loginView.getWeiboIv())){
            startWeiboAuth(true);
        }else if(v.equals(this.loginView.getQqIv())){
            // QQ opens QQActivity directly; it skips the cached-token choice that startIAroundAuth
            // and startWeiboAuth offer.
            openActivity(this, QQActivity.class);
        }
    }

    /**
     * 触发登录
     */
    private void doLogin() {
        // Both values are final so the anonymous callback below can read them.
        final String username = this.loginView.getAccountEt().getText()
                .toString();
        final String pwd = this.loginView.getPwdEt().getText().toString();

        // 验证登录输入
        if (validateCredentials(username, pwd)) {
            showProgress("正在登录...");
            // The username is stored before the request, so it stays filled in on the next launch
            // even if the login fails.
            PreferenceHelper.getInstance(this).putEncryptedString("username",
                    username);
            // Account logins always pass channel "0", while the Weibo and QQ paths ask
            // ServerIdResolver for the value.
            String ch = "0";
            ProtocolRequests.login(this, username, pwd, ch, 1,
                    new ResultCallback() {
                        @Override
                        public void onSuccess(BaseResponse2 baseResponse) {
                            dismissProgress();
                            PreferenceHelper
                                    .getInstance(PlLoginActivity.this)
                                    .putEncryptedString("username",
                                            username);
                            // "isSave" is read when the response arrives, so toggling the checkbox
                            // during the request still decides whether the password is kept.
                            if (PreferenceHelper.getInstance(
                                    PlLoginActivity.this).getBoolean("isSave", false)) {
                                PreferenceHelper.getInstance(
                                        PlLoginActivity.this)
                                        .putEncryptedString("password",
                                                pwd);
                            }
                            // Only a ResponseLogin result adds the typed username to the cached
                            // session and triggers the tab refresh; any other BaseResponse2 only
                            // dismisses the progress dialog.
                            if (baseResponse instanceof ResponseLogin) {
                                // 设置用户名
                                ResponseLogin wePlayLogin = SessionCache
                                        .getLogin(PlLoginActivity.this);
                                wePlayLogin.setUsername(username);
                                SessionCache.setLogin(PlLoginActivity.this,
                                        wePlayLogin);
                                LogHelper.info(TAG, "登录数据="+wePlayLogin.toString());
                                RefreshEventManager
                                        .notifyTab(RefreshType.tab_log_change);
                            }
                            
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // 清除登录信息
                            SessionCache.clearSession(PlLoginActivity.this);
                            // The session is cleared before the dialog closes, so no stale login
                            // survives a failed attempt.
                            dismissProgress();
                            // A wrong account or password also wipes the stored and displayed
                            // password; other error codes leave both as they are and only show the
                            // message.
                            if(ErrorMessages.ERROR_ACCOUNT_OR_PASSWORD == code){
                                PreferenceHelper.getInstance(PlLoginActivity.this).putEncryptedString("password", "");
                                // runOnUiThread makes the field change happen on the UI thread,
                                // whatever thread runs this callback.
                                PlLoginActivity.this.runOnUiThread(new Runnable(){

                                    @Override
                                    public void run() {
                                        loginView.getPwdEt().setText("");
                                        }                                    
                                });
                            }
                            showToast(msg);
                        }
                    });

        }
    }

    /**
     * 遇见登录
     */
    private void loginWithIAround(final IAround iAround) {
        // An empty token does nothing here; onCreate has already checked the token before calling.
        if (!StringUtils.isEmpty(iAround.getToken())) {
            // 清除登陆缓存
            SessionCache.setLogin(this, null);
            // 获取遇见个人信息
            showProgress("获取个人信息...");
            // This is a two-step login: first fetch the user profile, and only when that succeeds
            // send loginIaround to the platform.
            IAroundAuth.requestUserInfo(this, iAround, new LoginCallback() {

                @Override
                public void onSuccess(Object obj) {
                    // The progress text is changed through runOnUiThread, whereas the rest of this
                    // callback calls the helpers directly.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            showProgress("正在登录...");
                        }
                });
                    // The server id comes from the cached channel list: the current server if one
                    // is set, otherwise the list's default server id. The chosen id is saved under
                    // "appserver_id".
                    String serverId;
                    ResponseChannels channelResponse = SessionCache
                            .getChannels();
                    if (channelResponse != null
                            && channelResponse.getCurrentServer() != null) {
                        serverId = channelResponse.getCurrentServer().getId();
                    } else {
                        serverId = SessionCache.getChannels().getDefaultServerId();
                    }
                    PreferenceHelper.getInstance(PlLoginActivity.this)
                            .putEncryptedString("appserver_id", String.valueOf(serverId));
                    // The IAround user id and token are sent as the credentials, with the same
                    // fixed 1 that the other login calls pass.
                    ProtocolRequests.loginIaround(
                            PlLoginActivity.this,
                            iAround.getUserId(),
                            iAround.getToken(),
                            String.valueOf(serverId),
                            1,
                            new ResultCallback() {

                                @Override
                                public void onSuccess(BaseResponse2 baseResponse) {
                                    dismissProgress();
                                    if (baseResponse instanceof ResponseLogin) {
                                        RefreshEventManager
                                                .notifyTab(RefreshType.tab_log_change);
                                    }
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    LogHelper.info(TAG, "遇见登录失败");
                                    dismissProgress();
                                    showToast(msg);
                                }
                            });
                }

                @Override
                public void onFail(int code, String msg) {
                    LogHelper.info(TAG, "获取个人信息失败" + code);
                    SessionCache.clearSession(PlLoginActivity.this);
                    dismissProgress();
                    // Error code 200006 sends the user back to authorize again, passing false so
                    // the cached token is not offered a second time.
                    if(200006 == code ){
                        startIAroundAuth(false);
                    }else{
                        if(!StringUtils.isEmpty(msg)){
                            showToast(msg);
                        }else{
                            showToast(msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * 遇见登录授权
     */
    private void startIAroundAuth(boolean ckeckExpires) {
        LogHelper.info(TAG, "进入遇见授权");
        // When checking expiry, a cached token that still has more than 12 hours left can be
        // reused through a dialog; without a cache, or with false, the IAroundActivity
        // authorization screen opens.
        if(ckeckExpires){
            String localBody = PreferenceHelper.getInstance(this).getString("login_iaround", "");
            if(StringUtils.isEmpty(localBody)){
                openActivity(this, IAroundActivity.class);
            }else{
                final IAround iaround = new IAround(localBody);
                // The remaining time is timestamp plus expiresIn minus the current time in
                // milliseconds, compared with 43,200,000 (12 hours). For example, if expiresIn is
                // 86,400,000 and one hour has passed since timestamp, 82,800,000 remains, so the
                // dialog appears.
                if (iaround.getTimestamp() + iaround.getExpiresIn() - System.currentTimeMillis() > 1000 * 60 * 60 * 12) {
                    showChoiceDialog(0, "提示", "选择登录方式.", "直接登录",
                            new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loginWithIAround(iaround);
                                }
                                
                            }, "切换账号", 
                            new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openActivity(PlLoginActivity.this, IAroundActivity.class);
                                }
                                
                            });
                }else{
                    openActivity(this, IAroundActivity.class);
                }
            }
        }else{
            openActivity(this, IAroundActivity.class);
        }
    }
    /**
     * 新浪微博授权登录 
     * */
    private void loginWithWeibo(final Weibo weibo){
        if(StringUtils.isEmpty(weibo.getToken())){
            showMessage("授权失败,请重新登录.");
        }else{
            // 清除登陆缓存
            SessionCache.setLogin(this, null);
            // 获取微博个人信息
            showProgress("获取微博个人信息...");
            WeiboAuth.requestUserInfo(this, weibo, new LoginCallback(){

                @Override
                public void onSuccess(Object obj) {
                    // A result that is not a WeiboInfo is ignored, and the progress dialog is not
                    // dismissed.
                    if(obj instanceof WeiboInfo){
                        WeiboInfo info = (WeiboInfo)obj;
                        // A positive profile id counts as a valid profile; otherwise the profile's
                        // error text is shown, or "登录失败." if it has none.
                        if(info.getId()>0){
                            showProgress("正在登录...");
                            String channelId = ServerIdResolver.getInstance().resolveServerId(PlLoginActivity.this);
                            // The Weibo uid and token are passed to the same
                            // ProtocolRequests.login as the account form, in the username and
                            // password positions.
                            ProtocolRequests.login(PlLoginActivity.this, weibo.getUid(), weibo.getToken(), channelId, 1, new ResultCallback(){

                                @Override
                                public void onSuccess(BaseResponse2 baseResponse) {
                                    dismissProgress();
                                    refreshLoginState();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    dismissProgress();
                                    showToast(msg);
                                }});
                        }else{
                            if(!StringUtils.isEmpty(info.getError())){
                                dismissProgress();
                                showToast(info.getError());
                            }else{
                                dismissProgress();
                                showToast("登录失败.");
                            }
                        }
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    LogHelper.info(TAG, "获取个人信息失败" + code);
                    dismissProgress();
                    showToast(msg);
                }
            });
            
        }
    }
    /**
     * 新浪微博授权
     * */
    private void startWeiboAuth(boolean ckeckExpires){
        LogHelper.info(TAG, "进入新浪授权");
        if(ckeckExpires){
            // Mirrors startIAroundAuth, reading the token string that onCreate stored under
            // "login_weibo".
            String localBody = PreferenceHelper.getInstance(this).getString("login_weibo", "");
            if(StringUtils.isEmpty(localBody)){
                openActivity(this, WeiboActivity.class);
            }else{
                final Weibo weibo = new Weibo(localBody);
                // The threshold is 1 ms rather than 12 hours, so any token that has not yet
                // expired offers "直接登录". For example, with 5,000 ms remaining the dialog is shown.
                if (weibo.getTimestamp() + weibo.getExpiresIn() - System.currentTimeMillis() > 1L) {
                    showChoiceDialog(0, "提示", "选择登录方式.", "直接登录",
                            new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loginWithWeibo(weibo);
                                }
                                
                            }, "切换账号", 
                            new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openActivity(PlLoginActivity.this, WeiboActivity.class);
                                }
                                
                            });
                }else{
                    openActivity(this, WeiboActivity.class);
                }
            }
        }
    }
    /**
     * qq授权登录
     * */
    private void loginWithQq(final QQ qq){
        if(StringUtils.isEmpty(qq.getAccessToken())){
            showMessage("授权失败,请重新登录.");
        }else{
            // 清除登陆缓存
            SessionCache.setLogin(this, null);
            showProgress("获取QQ个人信息...");
            QqAuth.requestUserInfo(this, qq, new LoginCallback(){

                @Override
                public void onSuccess(Object obj) {
                    // The progress text switches to the login step before the result type is
                    // checked.
                    showProgress("正在登录...");
                    if(obj instanceof QqInfo){
                        String channelId = ServerIdResolver.getInstance().resolveServerId(PlLoginActivity.this);
                        // The login uses the QQ openId and access token together with the resolved
                        // channel id.
                        ProtocolRequests.loginQq(PlLoginActivity.this, qq.getOpenId(), qq.getAccessToken(), channelId, 1, new ResultCallback(){

                            @Override
                            public void onSuccess(BaseResponse2 baseResponse) {
                                dismissProgress();
                                refreshLoginState();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                dismissProgress();
                                showToast(msg);
                            }});
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    LogHelper.info(TAG, "获取QQ个人信息失败" + code);
                    // A failed profile fetch clears the session, as the account and IAround
                    // failure paths do; the Weibo profile failure path does not.
                    SessionCache.clearSession(PlLoginActivity.this);
                    dismissProgress();
                    showToast(msg);
                }
            });
        }
    }
    /**
     * Shared by the Weibo and QQ paths; it sends the same tab_log_change event that the account
     * and IAround paths send inline.
     */
    private void refreshLoginState(){
        RefreshEventManager.notifyTab(RefreshType.tab_log_change);
    }
    /**
     * 验证登录信息
     * 
     * @param username
     *            用户名
     * @param pwd
     *            密码
     * @return 是否通过验证
     */
    private boolean validateCredentials(String username, String pwd) {
        // The checks run in order and stop at the first failure, so only one message is shown. For
        // example, username "abc" with an empty password reports "账号不能小于6位." and not the password
        // error.
        boolean flag = true;
        String tips = "";

        // Lengths are counted in UTF-16 chars, so a six-character name passes.
        if (StringUtils.isEmpty(username)) {
            tips = "账号不能为空.";
            flag = false;
        } else if (username.length() < 6) {
            tips = "账号不能小于6位.";
            flag = false;
        } else if (StringUtils.isEmpty(pwd)) {
            tips = "密码不能为空.";
            flag = false;
        } else if (pwd.length() < 6) {
            tips = "密码不能小于6位.";
            flag = false;
        }
        // The character scan only runs once the length checks have passed.
        if (flag) {
            // 判断密码中是否存在超出单字节范围的字符
            char[] cs = pwd.toCharArray();
            for (char c : cs) {
                // Any char above 0xFF is rejected. For example 'é' (0xE9) passes, while '中'
                // (0x4E2D) fails with "密码格式错误.".
                if (c > 0xFF) {
                    tips = "密码格式错误.";
                    flag = false;
                    break;
                }
            }
        }
        if (!flag) {
            showToast(tips);
        }
        return flag;
    }
    
    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            
            // Only the first press acts; auto-repeat events from a held key fall through to
            // super.onKeyDown.
            if (0 == event.getRepeatCount()) {
                // PlatformActivity.exitWithCallback runs before finish(); the back key then counts
                // as consumed.
                PlatformActivity.exitWithCallback(this);
                this.finish();
                ret = true;
            }
            break;
        default:
            break;
        }
        if (!ret)
            return super.onKeyDown(keyCode, event);
        else
            return true;
    }

    @Override
    public void onRefresh(RefreshType type) {
        // The refresh type is ignored: every event clears the password field, and the change is
        // posted to the UI thread.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                loginView.getPwdEt().setText("");
                }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 处理软键盘的显示和隐藏
        hideSoftInput();
        // Touches that no child view consumes reach this method, so tapping empty space hides the
        // keyboard; the return value comes from the default handling.
        return super.onTouchEvent(event);
    }
}
