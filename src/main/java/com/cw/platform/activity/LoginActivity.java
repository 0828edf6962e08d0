/*
 * Runs the account login screen: it builds a LoginView, restores a remembered username and
 * password from preferences, and offers password login plus third-party sign-in through IAround,
 * Weibo and QQ. Each third-party path first gets an authorization object from a cached preference,
 * from the launching intent, or from an authorization activity whose result arrives in
 * onActivityResult. It then fetches the user's profile and calls a ProtocolRequests login with the
 * server id from ServerIdResolver. Successful logins are passed to onLoginSuccess, which hands a
 * CwLogin to the platform's login listener and closes the screen. Server choice is shared through
 * SessionCache channels, which loadServerList loads and refreshServerInfo displays, while
 * serverListLoading holds back logins during a pending fetch.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.login.IAroundAuth;
import com.cw.platform.login.QqAuth;
import com.cw.platform.login.QqInfo;
import com.cw.platform.login.WeiboAuth;
import com.cw.platform.login.WeiboInfo;
import com.cw.platform.login.LoginCallback;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.ServerIdResolver;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.Area;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.IAround;
import com.cw.platform.model.QQ;
import com.cw.platform.model.ResponseChannels;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.Server;
import com.cw.platform.model.Weibo;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.ui.LoginView;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;

/**
 * The activity is its own click listener, so the single onClick below dispatches every control
 * registered in setListeners by comparing the clicked view with each LoginView getter.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    
    private static final String TAG = LoginActivity.class.getSimpleName();
    
    private LoginView loginView;
    
    /**
     * Loaded from the isSave preference in initView; onResume reads it to decide whether to refill
     * the password field each time the screen comes back to the foreground.
     */
    private boolean rememberAccount; // is save username/password
    
    /**
     * Set true just before the server list request and back to false in both of its callbacks;
     * doLogin and the server field click check it so neither acts on a half-loaded list.
     */
    private boolean serverListLoading;
    
    /**
     * Filled in initView from the init info in SessionCache and used only to build the tappable
     * customer service line.
     */
    private String servicePhone;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, which is why the
        // no-title and fullscreen settings come ahead of building loginView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LogHelper.warn(TAG, "onCreate");
        
        
        /**如果初始化失败弹出框**/
        if (!CwPlatform.getInstance().isInitSuc()) {
            // The dialog's only button finishes the activity, but onCreate does not return here,
            // so the view below is still built and sits behind the alert until the user dismisses
            // it.
            showAlertDialog(false, 0, "提示", "初始化失败,请稍后尝试.", "确定", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, "", null);
        }
        
        // initView reads and fills loginView's child widgets and setListeners attaches to them, so
        // both must follow setContentView in this order.
        loginView = new LoginView(this);
        setContentView(loginView);
        initView();
        setListeners();
        
        /**带有遇见授权信息启动时直接登录.**/
        if (getIntent() != null) {
            // An IAround extra in the launching intent skips the form: with a token it is cached
            // under login_iaround, the key checkIAroundAuth reads back, and logged in at once;
            // without one an error text is shown, using the error description only when both error
            // and description are non-empty.
            IAround iaround = getIntent().getParcelableExtra("iaround");
            if (iaround != null) {
                LogHelper.info(TAG, "授权资料" + iaround.getOpenid());
                if (!StringUtils.isEmpty(iaround.getToken())) {
                    // 保存到本地
                    PreferenceHelper.getInstance(this).putEncryptedString("login_iaround",
                                                                          iaround.toString());
                    loginWithIAround(iaround);
                } else {
                    String loginMsg = getResources().getString(ResourceLoader.StringIds.loginIaroundErr);
                    if (!StringUtils.isEmpty(iaround.getError()) && !StringUtils.isEmpty(iaround.getErrorDesc())) {
                        loginMsg = getResources().getString(ResourceLoader.StringIds.loginIaroundErrDesc,
                                                            iaround.getErrorDesc());
                    }
                    showMessage(loginMsg);
                }
            }
        }
    }
    
    private void initView() {
        // The server row is hidden here when server selection is disabled, and the visibility is
        // decided again further down, where it becomes VISIBLE only if platform init also
        // succeeded.
        if (!SessionCache.getInitInfo(this).isServerSelectEnabled()) {
            loginView.getServiceLayout().setVisibility(View.GONE);
        }
        // 未保存过，则设为默认保存(true)
        if (!PreferenceHelper.getInstance(this).contains("isSave")) {
            // Writing true on first launch makes the remember-account box start checked; once any
            // value exists the user's last choice from the checkbox listener is kept.
            PreferenceHelper.getInstance(this).putBoolean2("isSave", true);
        }
        // 获取是否记住账号信息
        rememberAccount = PreferenceHelper.getInstance(this).getBoolean("isSave", false);
        // The false default passed to getBoolean never takes effect, because the key was ensured
        // just above.
        loginView.getAccountCb().setChecked(rememberAccount);
        // 获取用户名
        String username = PreferenceHelper.getInstance(this).getString("username", "");
        // The username shown is the one doLogin stored, which a successful login may overwrite
        // with the username held in the session.
        loginView.getAccountEt().setText(username);
        if (CwPlatform.getInstance().isInitSuc() && SessionCache.getInitInfo(this).isServerSelectEnabled()) {
            loginView.getServiceLayout().setVisibility(View.VISIBLE);
            // The server list is only requested when init succeeded, and loadServerList itself
            // only hits the network if no default server area is cached yet.
            loadServerList();
        } else {
            loginView.getServiceLayout().setVisibility(View.GONE);
        }
        
        servicePhone = SessionCache.getInitInfo(this).getServicePhone();
        // The prefix before the number is 3 characters long, so every span runs from index 3 to
        // length + 3 and covers just the phone number; for a phone "12345" the spans cover indices
        // 3 to 8.
        SpannableString ss = new SpannableString("客服：" + servicePhone);
        ss.setSpan(new UnderlineSpan(), 3, servicePhone.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xFF959395), 3, servicePhone.length() + 3,
                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new URLSpan("tel:" + servicePhone), 3, servicePhone.length() + 3,
                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginView.getCallServiceTv().setText(ss);
        // LinkMovementMethod is what lets the URLSpan react to taps; without it the text would
        // look like a link but the tel: URI would not be opened.
        loginView.getCallServiceTv().setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    private void setListeners() {
        loginView.getLoginBtn().setOnClickListener(this);
        loginView.getForgetPwdTv().setOnClickListener(this);
        loginView.getRegisterBtn().setOnClickListener(this);
        loginView.getIaroundIv().setOnClickListener(this);
        loginView.getWeiboIv().setOnClickListener(this);
        loginView.getQqIv().setOnClickListener(this);
        // The server field only gets a click handler when selection is enabled, matching initView
        // hiding the row otherwise.
        if (SessionCache.getInitInfo(this).isServerSelectEnabled()) {
            loginView.getServiceEt().setOnClickListener(this);
        }
        loginView.getLeftBtn().setOnClickListener(this);
        
        // The choice is written to isSave at once; unchecking also blanks the stored password, and
        // because doLogin checks isSave again on success, a new password is saved only while the
        // box is checked.
        loginView.getAccountCb().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // record to preference
                PreferenceHelper.getInstance(LoginActivity.this).putBoolean2("isSave", isChecked);
                if (!isChecked) {
                    // 清除保存的密码
                    PreferenceHelper.getInstance(LoginActivity.this).putEncryptedString("password", "");
                }
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        LogHelper.warn(TAG, "onDestroy");
        super.onDestroy();
    }
    
    @Override
    protected void onStop() {
        LogHelper.warn(TAG, "onStop");
        super.onStop();
    }
    
    @Override
    protected void onStart() {
        LogHelper.warn(TAG, "onStart");
        super.onStart();
    }
    
    @Override
    protected void onRestart() {
        LogHelper.warn(TAG, "onRestart");
        super.onRestart();
    }
    
    @Override
    protected void onResume() {
        LogHelper.warn(TAG, "onResume");
        // The password is refilled on every resume, not only at creation, so it reappears after
        // returning from the register, forget-password or authorization screens, but only when
        // rememberAccount was true at startup.
        String password = PreferenceHelper.getInstance(this).getString("password", "");
        if (rememberAccount) {
            loginView.getPwdEt().setText(password);
        }
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        LogHelper.warn(TAG, "onPause");
        super.onPause();
    }
    
    @Override
    public void onClick(View v) {
        // Views are matched by equality with the LoginView getters, so a control that is not
        // registered in setListeners never reaches any branch.
        if (v.equals(loginView.getLoginBtn())) {
            hideKeyboard();
            doLogin();
        } else if (v.equals(loginView.getRegisterBtn())) {
            hideKeyboard();
            // Go to Register
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        } else if (v.equals(loginView.getForgetPwdTv())) {
            hideKeyboard();
            // Go to ForgetPwd
            startActivity(new Intent(this, ForgetPwdActivity.class));
        } else if (v.equals(loginView.getServiceEt())) {
            hideKeyboard();
            // With a current area already chosen in SessionCache channels, the channel picker
            // opens; otherwise the click either reports a pending load or starts a new server list
            // request.
            if (SessionCache.getChannels().getCurArea() != null) {
                Intent intent = new Intent(this, ChannelActivity.class);
                startActivityForResult(intent, 0);
            } else {
                if (serverListLoading) {
                    showToast("服务器列表正在加载中....");
                } else {
                    loadServerList();
                }
            }
            
        } else if (v.equals(loginView.getIaroundIv())) {
            // 遇见登录
            checkIAroundAuth(true);
        } else if (v.equals(loginView.getWeiboIv())) {
            // 微博授权登录
            checkWeiboAuth(true);
        } else if (v.equals(loginView.getQqIv())) {
            // QQ goes straight to its authorization activity without checking any cached
            // authorization, unlike the IAround and Weibo branches; all authorization screens are
            // started with from_page 1 and request code 0.
            Intent intent = new Intent(this, QQActivity.class);
            intent.putExtra("from_page", 1);
            startActivityForResult(intent, 0);
        } else if (v.equals(loginView.getLeftBtn())) {
            // The left button and the back key both report 103 to the cancel listener, when one is
            // set, and then close the screen.
            if (CwPlatform.getInstance().getCancelLogListener() != null) {
                CwPlatform.getInstance().getCancelLogListener().callback(103);
            }
            finish();
        }
        
    }
    
    /**
     * 登录动作
     */
    private void doLogin() {
        // Refusing to log in while the server list loads keeps ServerIdResolver from resolving an
        // id before channels are populated.
        if (serverListLoading) {
            showToast("正在加载服务器列表中...");
            return;
        }
        final String username = loginView.getAccountEt().getText().toString();
        final String pwd = loginView.getPwdEt().getText().toString();
        if (!validateCredentials(username, pwd)) {
            return;
        }
        // The progress dialog stays up until one of the callbacks below dismisses it.
        showProgress("正在登录...");
        // store username
        PreferenceHelper.getInstance(this).putEncryptedString("username", username);
        // The username is stored before the request, so it is remembered even if the login fails;
        // every login path here resolves the server id the same way and passes 1 in the same
        // argument position.
        String serverId = ServerIdResolver.getInstance().resolveServerId(LoginActivity.this);
        ProtocolRequests.login(this, username, pwd, serverId, 1,
                                        new ResultCallback() {
            
            @Override
            public void onSuccess(BaseResponse2 baseResponse) {
                dismissProgress();
                // store username
                PreferenceHelper.getInstance(LoginActivity.this).putEncryptedString("username",
                                                                                    username);
                // isSave is read from preferences at success time, so the checkbox state when the
                // response arrives decides whether the typed password is kept.
                if (PreferenceHelper.getInstance(LoginActivity.this).getBoolean("isSave", false)) {
                    PreferenceHelper.getInstance(LoginActivity.this).putEncryptedString("password",
                                                                                        pwd);
                }
                if (baseResponse instanceof ResponseLogin) {
                    ResponseLogin loginResult = (ResponseLogin) baseResponse;
                    // The stored username is replaced with the one held in SessionCache's login
                    // rather than the typed text, and the login is written back to SessionCache
                    // before listeners are notified.
                    ResponseLogin login = SessionCache.getLogin(LoginActivity.this);
                    // replace username
                    PreferenceHelper.getInstance(LoginActivity.this).putEncryptedString("username",
                                                                                        login.getUsername());
                    login.setUsername(login.getUsername());
                    SessionCache.setLogin(LoginActivity.this, login);
                    LogHelper.info(TAG, "登录数据=" + login.getUsername());
                    
                    // 回调通知
                    LoginActivity.this.onLoginSuccess(loginResult);
                }
            }
            
            @Override
            public void onFail(int code, String message) {
                dismissProgress();
                // Only the wrong-credentials code wipes the saved password, clears the session and
                // empties the password field; the field update is posted with runOnUiThread
                // because it touches a view.
                if (ErrorMessages.ERROR_ACCOUNT_OR_PASSWORD == code) {
                    PreferenceHelper.getInstance(LoginActivity.this).putEncryptedString("password",
                                                                                        "");
                    
                    SessionCache.clearSession(LoginActivity.this);
                    
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            loginView.getPwdEt().setText("");
                        }
                    });
                }
                // Every failure code shows the server's message, including the wrong-credentials
                // case after its cleanup.
                showMessage(message);
            }
        });
    }
    
    /**
     * 遇见用户登陆.
     * @param iaround
     */
    private void loginWithIAround(final IAround iaround) {
        // An empty token ends here with a toast and no request, which covers authorizations built
        // from a cached string as well as fresh ones.
        if (StringUtils.isEmpty(iaround.getToken())) {
            showToast("授权失败,请重新登录.");
            return;
        }
        
        // 重置数据
        SessionCache.setLogin(this, null);
        // Clearing the session login first means a failure in either the profile request or the
        // login request leaves no earlier login in SessionCache.
        showProgress("获取遇见个人信息...");
        IAroundAuth.requestUserInfo(LoginActivity.this, iaround, new LoginCallback() {
            
            @Override
            public void onSuccess(Object obj) {
                // The profile result object is not inspected; once the profile request succeeds,
                // login uses the openid and token from the IAround authorization itself.
                showProgress("正在登录...");
                String serverId = ServerIdResolver.getInstance().resolveServerId(LoginActivity.this);
                ProtocolRequests.loginIAround(LoginActivity.this, iaround.getOpenid(), iaround.getToken(),
                                              serverId, 1, new ResultCallback() {
                    
                    @Override
                    public void onSuccess(BaseResponse2 baseResponse) {
                        dismissProgress();
                        onLoginSuccess(baseResponse);
                    }
                    
                    @Override
                    public void onFail(int code, String message) {
                        LogHelper.info(TAG, "遇见登录失败");
                        // A failed IAround login clears the session before the message is shown,
                        // so no partial state survives for the next attempt.
                        SessionCache.clearSession(LoginActivity.this);
                        dismissProgress();
                        showMessage(message);
                    }
                });
                
            }
            
            @Override
            public void onFail(int code, String message) {
                LogHelper.info(TAG, "获取个人信息失败" + code);
                dismissProgress();
                // Code 200006 sends the user to authorize again through checkIAroundAuth(false),
                // which opens IAroundActivity without consulting the cache; any other code only
                // shows the message.
                if (200006 == code) {
                    // 重新授权
                    checkIAroundAuth(false);
                } else {
                    // 其他错误
                    if (!StringUtils.isEmpty(message)) {
                        showMessage(message);
                    } else {
                        showMessage(message);
                    }
                }
            }
        });
    }
    
    /**
     * 检测是否需要重新授权遇见
     */
    private void checkIAroundAuth(boolean ckeckExpires) {
        
        LogHelper.info(TAG, "进入遇见授权");
        // With ckeckExpires true the cached authorization may be reused; with false the user
        // always goes to IAroundActivity.
        if (ckeckExpires) {
            // 从本地缓存取用户的授权信息
            String iaroundDetail = PreferenceHelper.getInstance(this).getString("login_iaround", "");
            if (StringUtils.isEmpty(iaroundDetail)) {
                // 为空就跳到授权页面去授权
                Intent intent = new Intent(this, IAroundActivity.class);
                intent.putExtra("from_page", 1);
                startActivityForResult(intent, 0);
            } else {
                // The cached string is the one saved by onCreate or onActivityResult; it is
                // offered for direct login only with more than 12 hours left, i.e. timestamp +
                // expires - now above 43,200,000 ms, so 50,000,000 ms left shows the dialog and
                // 40,000,000 ms opens IAroundActivity.
                final IAround iaround = new IAround(iaroundDetail);
                // 判断过期时间是否小于半天
                if ((iaround.getTimestamp() + iaround.getExpires() - System.currentTimeMillis()) > 12 * 60 * 60 * 1000) {
                    // 大于半天则提醒用户（缓存的授权信息
                    showChoiceDialog(0, "提示", "选择登录方式.", "直接登录", new DialogInterface.OnClickListener() {
                        
                        // The choice dialog lets the user either reuse the cached authorization or
                        // start a new one to switch account.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 直接登录
                            loginWithIAround(iaround);
                        }
                    }, "切换账号", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(LoginActivity.this, IAroundActivity.class);
                            intent.putExtra("from_page", 1);
                            startActivityForResult(intent, 0);
                        }
                    });
                } else {
                    // A cache with 12 hours or less remaining is treated like no cache and the
                    // authorization screen is opened.
                    Intent intent = new Intent(this, IAroundActivity.class);
                    intent.putExtra("from_page", 1);
                    startActivityForResult(intent, 0);
                }
            }
        } else {
            // 直接跳到授权页面去授权
            Intent intent = new Intent(this, IAroundActivity.class);
            intent.putExtra("from_page", 1);
            startActivityForResult(intent, 0);
        }
    }
    
    private void loginWithWeibo(final Weibo weibo) {
        // Weibo uses the same guard, session reset and progress sequence as the IAround flow.
        if (StringUtils.isEmpty(weibo.getToken())) {
            showToast("授权失败,请重新登录.");
            return;
        }
        // 重置数据
        SessionCache.setLogin(this, null);
        showProgress("获取微博个人信息...");
        WeiboAuth.requestUserInfo(LoginActivity.this, weibo, new LoginCallback() {
            
            @Override
            public void onSuccess(Object obj) {
                // Login proceeds only for a WeiboInfo with a positive id; the Weibo uid and token
                // are then passed to the same ProtocolRequests.login used for password login, in
                // the username and password positions.
                if (obj instanceof WeiboInfo) {
                    WeiboInfo weiboInfo = (WeiboInfo) obj;
                    if (weiboInfo.getId() > 0) {
                        showProgress("正在登录...");
                        String serverId = ServerIdResolver.getInstance().resolveServerId(LoginActivity.this);
                        ProtocolRequests.login(LoginActivity.this, weibo.getUid(),
                                                    weibo.getToken(), serverId, 1,
                                                    new ResultCallback() {
                            
                            @Override
                            public void onSuccess(BaseResponse2 baseResponse) {
                                dismissProgress();
                                onLoginSuccess(baseResponse);
                            }
                            
                            @Override
                            public void onFail(int code, String message) {
                                dismissProgress();
                                showMessage(message);
                            }
                        });
                    } else {
                        // A profile without a positive id shows its error text when it has one,
                        // otherwise a generic login failure message.
                        if (!StringUtils.isEmpty(weiboInfo.getError())) {
                            dismissProgress();
                            showMessage(weiboInfo.getError());
                        } else {
                            dismissProgress();
                            showMessage("登录失败.");
                        }
                    }
                }
            }
            
            @Override
            public void onFail(int code, String message) {
                LogHelper.info(TAG, "获取个人信息失败" + code);
                // A failed profile request clears the session, dismisses the progress dialog and
                // shows the message, like the other third-party paths.
                SessionCache.clearSession(LoginActivity.this);
                dismissProgress();
                showMessage(message);
            }
        });
        
    }
    
    private void checkWeiboAuth(boolean ckeckExpires) {
        
        LogHelper.info(TAG, "进入新浪授权");
        // Only the true branch has code, and onClick, its only caller, always passes true.
        if (ckeckExpires) {
            // 从本地缓存取用户的授权信息
            String weiboDetail = PreferenceHelper.getInstance(this).getString("login_weibo", "");
            if (StringUtils.isEmpty(weiboDetail)) {
                // 为空就跳到授权页面去授权
                Intent intent = new Intent(this, WeiboActivity.class);
                intent.putExtra("from_page", 1);
                startActivityForResult(intent, 0);
            } else {
                // Unlike IAround, any remaining time above 1 ms counts as valid: with timestamp +
                // expiresIn 5,000 ms ahead of now the choice dialog appears, and at 0 or less
                // WeiboActivity opens.
                final Weibo weibo = new Weibo(weiboDetail);
                // 判断授权是否已过期
                if ((weibo.getTimestamp() + weibo.getExpiresIn() - System.currentTimeMillis()) > 1) {
                    // 未过期则提醒用户（缓存的授权信息
                    showChoiceDialog(0, "提示", "选择登录方式.", "直接登录", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 直接登录
                            loginWithWeibo(weibo);
                        }
                    }, "切换账号", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(LoginActivity.this, WeiboActivity.class);
                            intent.putExtra("from_page", 1);
                            startActivityForResult(intent, 0);
                        }
                    });
                } else {
                    Intent intent = new Intent(this, WeiboActivity.class);
                    intent.putExtra("from_page", 1);
                    startActivityForResult(intent, 0);
                }
            }
        }
    }
    
    private void loginWithQQ(final QQ qq) {
        // QQ repeats the guard and session reset; its authorization is never written to
        // preferences, so every QQ login starts from a fresh authorization result.
        if (StringUtils.isEmpty(qq.getAccessToken())) {
            showToast("授权失败,请重新登录.");
            return;
        }
        // 重置数据
        SessionCache.setLogin(this, null);
        showProgress("获取QQ个人信息...");
        QqAuth.requestUserInfo(LoginActivity.this, qq, new LoginCallback() {
            
            @Override
            public void onSuccess(Object obj) {
                showProgress("正在登录...");
                // The login request is sent only when the profile result is a QqInfo, and it uses
                // the openid and access token from the QQ authorization.
                if (obj instanceof QqInfo) {
                    String serverId = ServerIdResolver.getInstance().resolveServerId(LoginActivity.this);
                    ProtocolRequests.loginQq(LoginActivity.this, qq.getOpenid(), qq.getAccessToken(),
                                             serverId, 1, new ResultCallback() {
                        
                        @Override
                        public void onSuccess(BaseResponse2 baseResponse) {
                            dismissProgress();
                            onLoginSuccess(baseResponse);
                        }
                        
                        @Override
                        public void onFail(int code, String message) {
                            dismissProgress();
                            showMessage(message);
                        };
                        
                    });
                }
            }
            
            @Override
            public void onFail(int code, String message) {
                LogHelper.info(TAG, "获取QQ个人信息失败" + code);
                SessionCache.clearSession(LoginActivity.this);
                dismissProgress();
                showMessage(message);
            }
        });
    }
    
    /**
     * 校验用户名密码
     * @param username
     * @param pwd
     * @return true pass / false failed
     */
    private boolean validateCredentials(String username, String pwd) {
        // Rules are checked in order and the first failure sets the message: "abc" fails on
        // account length before the password is looked at, and "abcdef" with "12345" fails on
        // password length.
        String msg = "";
        boolean pass = true;
        if (StringUtils.isEmpty(username)) {
            msg = "账号不能为空.";
            pass = false;
        } else if (username.length() < 6) {
            msg = "账号不能小于6位.";
            pass = false;
        } else if (StringUtils.isEmpty(pwd)) {
            msg = "密码不能为空.";
            pass = false;
        } else if (pwd.length() < 6) {
            msg = "密码不能小于6位.";
            pass = false;
        }
        if (pass) {
            char[] pwds = pwd.toCharArray();
            for (char c : pwds) {
                // Any password character above 255 is rejected, so only characters in the first
                // 256 code points pass; "pass1234" passes while a password with a CJK character
                // fails.
                if (c > 255) {
                    msg = "密码格式错误.";
                    pass = false;
                    break;
                }
            }
        }
        // The message is only shown on failure, so callers just act on the returned flag.
        if (!pass) {
            showMessage(msg);
        }
        return pass;
    }
    
    /**
     * 更新服务器信息
     */
    private void refreshServerInfo() {
        // Nothing is written to the field when channels are absent, leaving its previous text in
        // place.
        ResponseChannels channels = SessionCache.getChannels();
        if (channels != null) {
            StringBuilder serverInfo = new StringBuilder();
            if (!StringUtils.isEmpty(channels.getDefaultServerArea())
                    && !StringUtils.isEmpty(channels.getDefaultServerName())) {
                // 设置为默认服务器
                serverInfo.append(" ").append(channels.getDefaultServerArea()).append("-").append(channels.getDefaultServerName());
            }
            
            // A chosen area and server replace the default text entirely and add the run status:
            // area "A", server "S1" and status "ok" give " A-S1(ok)", while only defaults give "
            // A-S1" without a status.
            Area curArea = SessionCache.getChannels().getCurArea();
            Server curServer = SessionCache.getChannels().getCurServer();
            if (curArea != null && curServer != null) {
                serverInfo = new StringBuilder();
                serverInfo.append(" ").append(curArea.getName()).append("-").append(curServer.getName()).append("(").append(curServer.getRunStatus()).append(")");
            }
            loginView.getServiceEt().setText(serverInfo.toString());
        }
    }
    
    /**
     * 加载渠道服务器列表
     */
    private synchronized void loadServerList() {
        // A non-empty default area means channels are already loaded, so only the text is
        // refreshed; otherwise a fetch starts and the flag blocks logins until it ends.
        String area = SessionCache.getChannels().getDefaultServerArea();
        if (!StringUtils.isEmpty(area)) {
            refreshServerInfo();
        } else {
            serverListLoading = true;
            // With no stored appserver_id the request is sent with "0".
            String appserverid = PreferenceHelper.getInstance(this).getString("appserver_id", "0");
            ProtocolRequests.fetchServerList(this, appserverid, new ResultCallback() {
                
                @Override
                public void onSuccess(BaseResponse2 baseResponse) {
                    // The flag is cleared before anything else so logins are unblocked even when
                    // the response is not a ResponseChannels and no refresh is posted.
                    serverListLoading = false;
                    if (baseResponse instanceof ResponseChannels) {
                        runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                refreshServerInfo();
                            }
                        });
                    }
                }
                
                @Override
                public void onFail(final int code, String message) {
                    serverListLoading = false;
                    // The failure toast is suppressed when init failed, since the init failure
                    // alert is already shown in that case.
                    if (CwPlatform.getInstance().isInitSuc()) {
                        runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                showToast("服务器列表加载失败," + ErrorMessages.getErrorMessage(code));
                            }
                        });
                    }
                }
            });
        }
    }
    
    /**
     * 登陆成功回调.
     * @param baseResponse
     */
    private void onLoginSuccess(BaseResponse2 baseResponse) {
        // Responses of any other type are ignored, and without a login listener the screen stays
        // open even after a successful login.
        if (baseResponse instanceof ResponseLogin) {
            ResponseLogin loginResult = (ResponseLogin) baseResponse;
            // 回调通知
            if (CwPlatform.getInstance().getLoginListener() != null) {
                CwLogin cwLogin = new CwLogin();
                cwLogin.setOpenId(loginResult.getOpenid());
                cwLogin.setToken(loginResult.getToken());
                cwLogin.setUsername(loginResult.getUsername());
                CwPlatform.getInstance().getLoginListener().callback(cwLogin);
                finish();
            }
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every authorization and channel screen here is started with request code 0, so the
        // result code alone tells which screen answered.
        switch (resultCode) {
            case 256:
                IAround iaround = data.getParcelableExtra("iaround");
                // Result 256 is handled like the IAround extra in onCreate: a token is cached
                // under login_iaround and used to log in, otherwise an error text is shown.
                if (!StringUtils.isEmpty(iaround.getToken())) {
                    // 保存到本地
                    PreferenceHelper.getInstance(this).putEncryptedString("login_iaround",
                                                                          iaround.toString());
                    loginWithIAround(iaround);
                } else {
                    String loginMsg = getResources().getString(ResourceLoader.StringIds.loginIaroundErr);
                    if (!StringUtils.isEmpty(iaround.getError()) && !StringUtils.isEmpty(iaround.getErrorDesc())) {
                        loginMsg = getResources().getString(ResourceLoader.StringIds.loginIaroundErrDesc,
                                                            iaround.getErrorDesc());
                    }
                    showMessage(loginMsg);
                }
                break;
            case 512:
                Weibo weibo = data.getParcelableExtra("weibo");
                // Result 512 caches the Weibo authorization under login_weibo, the key
                // checkWeiboAuth reads, before logging in.
                if (weibo != null && !StringUtils.isEmpty(weibo.getToken())) {
                    PreferenceHelper.getInstance(this).putEncryptedString("login_weibo",
                                                                          weibo.toString());
                    loginWithWeibo(weibo);
                } else {
                    showMessage("新浪授权失败,请重新尝试.");
                }
                break;
            case 768:
                QQ qq = data.getParcelableExtra("qq");
                // Result 768 logs in with QQ directly; nothing is cached.
                if (qq != null && !StringUtils.isEmpty(qq.getAccessToken())) {
                    loginWithQQ(qq);
                } else {
                    showMessage("QQ授权失败,请重新尝试.");
                }
                break;
            case 16:
                // refresh view
                refreshServerInfo();
                break;
            default:
                break;
        
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // The back key is consumed here, so the default back handling never runs; the cancel
        // listener is told first, just as for the left button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (CwPlatform.getInstance().getCancelLogListener() != null) {
                CwPlatform.getInstance().getCancelLogListener().callback(103);
            }
            finish();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity, one no child view consumed, closes the soft keyboard
        // before normal handling.
        hideKeyboard();
        return super.onTouchEvent(event);
    }
}
