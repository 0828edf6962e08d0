/*
 * Runs the SDK's full-screen platform screen: a TabHost with four embedded pages (recommend,
 * download, account, about), driven by a custom bottom bar of layouts instead of the built-in tab
 * indicators. onCreate wires the views, builds the tabs through updateLoginButton and setupTabs,
 * then initState opens the database, clears the download table, registers this activity as the
 * RefreshEventManager tab listener and may start a password auto-login. Refresh notifications come
 * back through onRefresh, which updates the download badge or rebuilds the tabs when the login
 * state changes. Closing or entering the game may report the cached login to the platform login
 * listener, then stops downloads and closes the database.
 */
package com.cw.platform.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.cw.platform.base.BaseActivity2;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.database.DatabaseManager;
import com.cw.platform.net.ImageLoader;
import com.cw.platform.logic.DownloadRepository;
import com.cw.platform.logic.DownloadTaskManager;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.logic.RefreshEventManager.RefreshListener;
import com.cw.platform.logic.RefreshEventManager.RefreshType;
import com.cw.platform.logic.ScreenReceiver;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.ResponseLogin.Type;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;

/**
 * <p>CW-SDK 平台Activity</p>
 */
public class PlatformActivity extends BaseActivity2 implements OnClickListener, RefreshListener {

    private static final String TAG = PlatformActivity.class.getSimpleName();

    /**
     * Tags used by setCurrentTabByTag; setupTabs adds the tabs in this order, so they sit at
     * indexes 0 to 3, matching the indexes used by switchTab.
     */
    private static final String TAB_RECOMMEND = "tab_recommend";
    private static final String TAB_DOWNLOAD = "tab_download";
    private static final String TAB_ACCOUNT = "tab_account";
    private static final String TAB_ABOUT = "tab_about";

    // SDK 底部菜单相关
    TabHost tabHost;
    private LinearLayout recommendTab, aboutTab; // Tab布局
    LinearLayout accountTab;
    private RelativeLayout downloadTab; // Tab布局
    private ImageView recommendIcon, downloadIcon, aboutIcon; // Tab图标
    ImageView accountIcon;
    private TextView recommendLabel, downloadLabel, aboutLabel; // Tab标题文本
    TextView accountLabel;
    private RelativeLayout downloadBadge; // 下载的角标
    private TextView downloadCountView; // 下载的文字显示
    private ImageView closeButton;
    private Button enterGameButton;
    /**
     * Rebuilt by resolveAccountIntent on every setupTabs call, so the account page matches the
     * login state at the time the tabs are built.
     */
    private Intent accountIntent;

    // 上次登录的方式进行自动登录
    public static boolean autoLoginDone = false; // 标示是否已经自动登录成功
    /**
     * Created in initState before tryAutoLogin runs, and shown only while a password auto-login
     * request is in flight.
     */
    private ProgressDialog progressDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private ScreenReceiver screenOffReceiver; // 锁屏的广播


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Dialog id 0 is the init-failure dialog, and its button finishes the activity; the rest
        // of onCreate still runs behind it.
        if (!CwPlatform.getInstance().isInitSuc()) {
            this.showDialog(0);
        }
        setContentView(ResourceLoader.LayoutIds.platformLayout);
        // 应该放在setContentView之后
        tabHost = (TabHost) findViewById(ResourceLoader.ViewIds.tabTh);
        // 调用tabHost.setup(LocalActivityManager activityGroup) 初始化该TabHost, 否则产生NPE异常
        tabHost.setup(getLocalActivityManager());

        // Order matters: the views must be looked up before updateLoginButton styles them, and
        // updateLoginButton also builds the tabs. initState runs last, because it opens the
        // database that updateDownloadBadge and the download table rely on.
        initViews();
        updateLoginButton();
        initState();
        // 注册锁屏广播监听器
        registerScreenReceiver();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // TAB菜单
        recommendTab = (LinearLayout) findViewById(ResourceLoader.ViewIds.plTabRcdLayout);
        downloadTab = (RelativeLayout) findViewById(ResourceLoader.ViewIds.plTabDownLayout);
        accountTab = (LinearLayout) findViewById(ResourceLoader.ViewIds.plTabManagerLayout);
        aboutTab = (LinearLayout) findViewById(ResourceLoader.ViewIds.plTabAboutLayout);

        recommendIcon = (ImageView) findViewById(ResourceLoader.ViewIds.plTabRcdIv);
        downloadIcon = (ImageView) findViewById(ResourceLoader.ViewIds.plTabDownIv);
        accountIcon = (ImageView) findViewById(ResourceLoader.ViewIds.plTabManagerIv);
        aboutIcon = (ImageView) findViewById(ResourceLoader.ViewIds.plTabAboutIv);

        recommendLabel = (TextView) findViewById(ResourceLoader.ViewIds.plTabRcdTv);
        downloadLabel = (TextView) findViewById(ResourceLoader.ViewIds.plTabDownTv);
        accountLabel = (TextView) findViewById(ResourceLoader.ViewIds.plTabManagerTv);
        aboutLabel = (TextView) findViewById(ResourceLoader.ViewIds.plTabAboutTv);

        // 下载的角标
        downloadBadge = (RelativeLayout) findViewById(ResourceLoader.ViewIds.plTabCountLayout);
        downloadCountView = (TextView) findViewById(ResourceLoader.ViewIds.plTabCountTv);

        closeButton = (ImageView) findViewById(ResourceLoader.ViewIds.plCloseIv);
        enterGameButton = (Button) findViewById(ResourceLoader.ViewIds.plGameIv);

        recommendTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);
        accountTab.setOnClickListener(this);
        aboutTab.setOnClickListener(this);
        // Only the bottom-bar entry is hidden; setupTabs still adds the TAB_ABOUT page to the
        // TabHost.
        if (AppConfig.hideAbout) { //隐藏关于
            aboutTab.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(this);
        // updateLoginButton runs right after this and replaces the enter-game listener with null
        // when nobody is logged in.
        enterGameButton.setOnClickListener(this);
    }

    /**
     * 初始化默认的选择状态
     */
    private void initState() {
        // A static flag shared with exitWithCallback; it is reset for every new platform screen
        // and set to true only by tryAutoLogin when a session id already exists.
        autoLoginDone = false;
        // 打开数据库
        DatabaseManager.getInstance(this).open();
        // 每次重新打开，都清空下载表
        DownloadRepository.getInstance(this).clearAll();
        // 设置刷新监听
        RefreshEventManager.setTabListener(this);
        // 初始化下载暂停的文件数量
        updateDownloadBadge();
        // Cannot be cancelled by the user; it is only dismissed from the login request's success
        // or failure callback.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("自动登录中...");
        progressDialog.setCancelable(false);
        // 尝试自动登录
        tryAutoLogin();
    }

    /**
     * 初始化各Tab
     */
    private void setupTabs() {
        // Tab Intent
        resolveAccountIntent();
         if (tabHost == null)
        	System.err.println("tabHost is null");
        // Tab 0 is selected before the tabs are added, then the four tabs are added in index
        // order, and the account tab (index 2) is selected last.
        tabHost.setCurrentTab(0);
        tabHost.addTab(createTabSpec(TAB_RECOMMEND, ResourceLoader.StringIds.back, ResourceLoader.DrawableIds.icLauncher, new Intent(
                this, RecommendActivity.class)));
        tabHost.addTab(createTabSpec(TAB_DOWNLOAD, ResourceLoader.StringIds.back, ResourceLoader.DrawableIds.icLauncher, new Intent(
                this, DownloadActivity.class)));
        // The account tab's content is the login-dependent intent, so rebuilding the tabs after a
        // login change swaps the login page for the account settings page.
        tabHost.addTab(createTabSpec(TAB_ACCOUNT, ResourceLoader.StringIds.back, ResourceLoader.DrawableIds.icLauncher, accountIntent));
        tabHost.addTab(createTabSpec(TAB_ABOUT, ResourceLoader.StringIds.back, ResourceLoader.DrawableIds.icLauncher, new Intent(
                this, AboutActivity.class)));
        tabHost.setCurrentTab(2);
    }

    /**
     * 如果已经登录，那么跳转到帐号详情页面，否则，跳转到登录页面
     */
    private void resolveAccountIntent() {
        // Account Intent 的初始化
        if (SessionCache.isLoggedIn(this)) {
            // A logged-in user gets the account settings page; otherwise the account tab hosts
            // PlLoginActivity.
            accountIntent = new Intent(this, AccountSettingActivity.class);
        } else {
            accountIntent = new Intent(this, PlLoginActivity.class);
        }
    }

    /**
     * 创建某个选项卡
     */
    private TabSpec createTabSpec(String tag, int resLabel, int resIcon, Intent content) {
        TabSpec tempSpec = tabHost.newTabSpec(tag);
        // All four specs share the same label and icon resources; the visible bottom bar is the
        // custom layouts from initViews, which switchTab styles by hand.
        tempSpec.setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
                .setContent(content);
        return tempSpec;
    }

    @Override
    protected void onDestroy() {
        // The tab listener is cleared first so RefreshEventManager stops calling back into this
        // destroyed activity; then the screen-off receiver from onCreate is unregistered and the
        // image cache is emptied.
        super.onDestroy();
        // 先取消tab监听
        RefreshEventManager.setTabListener((RefreshListener) null);
        // 注销广播接收器
        unregisterReceiver(screenOffReceiver);
        // 清除图片缓存
        ImageLoader.getInstance().clearCache();
    }

    /**
     * 重置Tab标签的颜色
     */
    final void resetTabColors() {
        // Puts every bar entry in its unselected look; the account icon depends on whether a user
        // is logged in, so the same entry shows either the account image or the login image.
        recommendTab.setBackgroundResource(ResourceLoader.DrawableIds.tabItemNor);
        downloadTab.setBackgroundResource(ResourceLoader.DrawableIds.tabItemNor);
        accountTab.setBackgroundResource(ResourceLoader.DrawableIds.tabItemNor);
        aboutTab.setBackgroundResource(ResourceLoader.DrawableIds.tabItemNor);

        recommendIcon.setImageResource(ResourceLoader.DrawableIds.tabRcdGameNor);
        downloadIcon.setImageResource(ResourceLoader.DrawableIds.tabDownNor);
        if (SessionCache.isLoggedIn(this)) {
            accountIcon.setImageResource(ResourceLoader.DrawableIds.tabAccountNor);
        } else {
            accountIcon.setImageResource(ResourceLoader.DrawableIds.tabLoginNor);
        }
        aboutIcon.setImageResource(ResourceLoader.DrawableIds.tabAboutNor);

        recommendLabel.setTextColor(0xff2364a5);
        downloadLabel.setTextColor(0xff2364a5);
        accountLabel.setTextColor(0xff2364a5);
        aboutLabel.setTextColor(0xff2364a5);
    }

    /**
     * Index 0 to 3 selects the page and highlights its bar entry after a full reset; any other
     * index only resets the bar and leaves the current page unchanged.
     */
    private void switchTab(int index) {
        resetTabColors();

        switch (index) {
            case 0:
                tabHost.setCurrentTabByTag(TAB_RECOMMEND);
                recommendTab.setBackgroundResource(ResourceLoader.DrawableIds.tabItemSel);
                recommendIcon.setImageResource(ResourceLoader.DrawableIds.tabRcdGameSel);
                recommendLabel.setTextColor(0xffffffff);
                break;
            case 1:
                tabHost.setCurrentTabByTag(TAB_DOWNLOAD);
                downloadTab.setBackgroundResource(ResourceLoader.DrawableIds.tabItemSel);
                downloadIcon.setImageResource(ResourceLoader.DrawableIds.tabDownSel);
                downloadLabel.setTextColor(0xffffffff);
                break;
            case 2:
                tabHost.setCurrentTabByTag(TAB_ACCOUNT);
                if (SessionCache.isLoggedIn(this)) {
                    accountIcon.setImageResource(ResourceLoader.DrawableIds.tabAccountSel);
                } else {
                    accountIcon.setImageResource(ResourceLoader.DrawableIds.tabLoginSel);
                }
                accountTab.setBackgroundResource(ResourceLoader.DrawableIds.tabItemSel);
                accountLabel.setTextColor(0xffffffff);
                break;
            case 3:
                tabHost.setCurrentTabByTag(TAB_ABOUT);
                aboutTab.setBackgroundResource(ResourceLoader.DrawableIds.tabItemSel);
                aboutIcon.setImageResource(ResourceLoader.DrawableIds.tabAboutSel);
                aboutLabel.setTextColor(0xffffffff);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view against the stored bar views and buttons; views not listed here
        // are ignored.
        if (v.equals(recommendTab)) {
            switchTab(0);
        } else if (v.equals(downloadTab)) {
            switchTab(1);
        } else if (v.equals(accountTab)) {
            switchTab(2);
        } else if (v.equals(aboutTab)) {
            switchTab(3);
        } else if (v.equals(closeButton)) {
            // Reports the login if needed, starts the background cleanup, then finishes the
            // activity.
            exitWithCallback(this);
            finish();
        } else if (v.equals(enterGameButton)) {
        	// When no login listener is set, a click on enter-game does nothing and the screen
        	// stays open.
        	if(CwPlatform.getInstance().getLoginListener()!=null){
	            // 需要回调登录方法
	            if (!autoLoginDone) {
	                // Reached only when the session was not already present at startup, so the
	                // game is told the openid and token that are now cached.
	                CwLogin cwLogin = new CwLogin();
	                cwLogin.setOpenId(SessionCache.getLogin(this).getOpenid());
	                cwLogin.setToken(SessionCache.getLogin(this).getToken());
	                CwPlatform.getInstance().getLoginListener().callback(cwLogin);
	            }
	            // 停止下载任务
	            DownloadTaskManager.getInstance().stopTask(null);
	            // 清空所有的未完成下载
	            DownloadRepository.getInstance(this).clearAll();
	            // 关闭数据库
	            DatabaseManager.getInstance(this).close();
	
	            // Unlike exitWithCallback, this path stops downloads, clears the table and closes
	            // the database on the calling thread before finishing.
	            finish();
        	}
        }
    }

    /**
     * 主动退出时需要调用登录回调
     */
    public static void exitWithCallback(final Context context) {
        // All three must hold: no auto-login was recorded, a listener exists and the cached
        // session id is not empty. For example, a user who opens the screen without a session and
        // then closes it gets no callback.
        if (!autoLoginDone && CwPlatform.getInstance().getLoginListener() != null
                && !StringUtils.isEmpty(SessionCache.getLogin(context).getSessionId())) {
            CwLogin cwLogin = new CwLogin();
            cwLogin.setOpenId(SessionCache.getLogin(context).getOpenid());
            cwLogin.setToken(SessionCache.getLogin(context).getToken());
            CwPlatform.getInstance().getLoginListener().callback(cwLogin);
        }

        // The login callback above runs on the caller's thread; only the download stop, table
        // clear and database close move to this worker thread.
        new Thread () {
            @Override
            public void run() {
                super.run();
                // 停止下载任务
                DownloadTaskManager.getInstance().stopTask(null);
                // 清空所有的未完成下载
                DownloadRepository.getInstance(context).clearAll();
                // 关闭数据库
                DatabaseManager.getInstance(context).close();
            }
        }.start();
    }

    /**
     * Tab上的登录按钮
     */
    public void updateLoginButton() {// 根据登录状态刷新
        // When logged in, the top button becomes the enter-game button with its click handler.
        // When not, it shows the logo with no text and no listener, so tapping it does nothing.
        if (SessionCache.isLoggedIn(PlatformActivity.this)) {
            // 进入游戏的按钮
            enterGameButton.setBackgroundResource(ResourceLoader.DrawableIds.tabIntoGame);
            enterGameButton.setText("进入游戏");
            enterGameButton.setTextColor(0xffbd9001);
            enterGameButton.setShadowLayer(1, 0, 1, 0xffffffff);
            enterGameButton.setOnClickListener(this);

            // 底部 Tab
            resetTabColors();
            // In both branches the account entry is highlighted; only its icon and label differ,
            // for example "账号管理" when logged in and "账号登录" when not.
            tabHost.setCurrentTabByTag(TAB_ACCOUNT);
            accountTab.setBackgroundResource(ResourceLoader.DrawableIds.tabItemSel);
            accountLabel.setTextColor(0xffffffff);
            accountIcon.setImageResource(ResourceLoader.DrawableIds.tabAccountSel);
            accountLabel.setText("账号管理");
        } else {
            enterGameButton.setBackgroundResource(ResourceLoader.DrawableIds.topLogo);
            enterGameButton.setText("");
            enterGameButton.setOnClickListener(null);

            // 底部 Tab
            resetTabColors();
            tabHost.setCurrentTabByTag(TAB_ACCOUNT);
            accountTab.setBackgroundResource(ResourceLoader.DrawableIds.tabItemSel);
            accountLabel.setTextColor(0xffffffff);
            accountIcon.setImageResource(ResourceLoader.DrawableIds.tabLoginSel);
            accountLabel.setText("账号登录");
        }
        // This adds four tabs on every call; onRefresh clears all tabs before it calls this method
        // again.
        setupTabs();
    }

    /*
     * 刷新下载的红点信息
     */
    final void updateDownloadBadge() {
        // The badge shows the number of rows left in the download table, for example 3 shows "3".
        int count = DownloadRepository.getInstance(this).count();
        LogHelper.info(TAG, "未完成下载数=" + count);
        if (count > 0) {
            downloadBadge.setVisibility(View.VISIBLE);
            downloadCountView.setText(String.valueOf(count));
        } else {
            // A count of 0 hides the badge with INVISIBLE, which keeps its layout space so the bar
            // does not shift.
            downloadBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 尝试自动登录，获取上次成功登录的方式，在已经没有登录的情况下
     */
    private void tryAutoLogin() {
        // Auto-login is attempted only when init succeeded and no session id is cached. An
        // existing session instead marks autoLoginDone, so later exits do not report the login
        // again.
        if (!CwPlatform.getInstance().isInitSuc()) {
            // 未初始化成功，不进行自动登录
            LogHelper.info(TAG, "初始化失败，不再自动登录");
        } else if (!StringUtils.isEmpty(SessionCache.getLogin(PlatformActivity.this).getSessionId())) {
            // 之前已经登录成功，sessionId已经存在，不需要再次自动登录
            LogHelper.info(TAG, "已经登录，不再自动登录");
            autoLoginDone = true;
        } else { 
        	// 尝试获取上次的登录方式进行自动登录
            String loginTypeStr = PreferenceHelper.getInstance(this).getString(
                    "login_type", "none");
            // A missing key returns "none", which is not empty, so it falls through to the
            // Type.fromString comparison.
            if (StringUtils.isEmpty(loginTypeStr)) {
                // 上次的登录方式为空，不进行自动登录
                LogHelper.info(TAG, "上次登录" + loginTypeStr + "，不再自动登录");
            } else if (Type.chuangwan.equals(Type.fromString(loginTypeStr))) {
                // 上次是创玩登录
                final boolean isSave = PreferenceHelper.getInstance(PlatformActivity.this).getBoolean(
                        "isSave",false);
                // Needs the saved-password flag; without it, or with an empty username or
                // password, nothing happens and the dialog is never shown.
                if (isSave) {
                    // 保存了密码，那么自动登录，否则不自动登录
                    String pwd = PreferenceHelper.getInstance(PlatformActivity.this).getString(
                            "password", "");
                    String username = PreferenceHelper.getInstance(PlatformActivity.this).getString(
                            "username", "");
                    String serverId = PreferenceHelper.getInstance(PlatformActivity.this).getString(
                            "appserver_id", "0");
                    if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(pwd)) {
                        if (progressDialog != null)
                            progressDialog.show();
                        // 进行自动登录
                        ProtocolRequests.loginChuangwan(PlatformActivity.this, username,
                                pwd, serverId, 0, new ResultCallback() {
                                    @Override
                                    public void onSuccess(BaseResponse2 response) {
                                        // The dialog is dismissed only if it is still showing.
                                        if(progressDialog.isShowing()){
                                            progressDialog.dismiss();
                                        }
                                        // 昵称变更
                                        ResponseLogin wePlayLogin = SessionCache.getLogin(PlatformActivity.this);
                                        // The cached login gets the username that was typed in,
                                        // then tab_log_change is sent; this activity is the tab
                                        // listener, so its onRefresh rebuilds the tabs for the
                                        // logged-in state.
                                        wePlayLogin.setUsername(username);
                                        SessionCache.setLogin(PlatformActivity.this, wePlayLogin);
                                        RefreshEventManager
                                                .notifyTab(RefreshType.tab_log_change);
                                    }

                                    @Override
                                    public void onFail(
                                            int errorCode, String msg) {
                                        // The UI changes below are posted with runOnUiThread so
                                        // they run on the main thread whatever thread delivers the
                                        // failure.
                                        runOnUiThread(new Runnable() {
                                            
                                            @Override
                                            public void run() {
                                                if(progressDialog.isShowing()){
                                                    progressDialog.dismiss();
                                                }
                                                if(ErrorMessages.ERROR_ACCOUNT_OR_PASSWORD==errorCode){
                                                    // On a wrong account or password, the stored
                                                    // password entry is overwritten, a toast is shown
                                                    // and the account tab is opened. tab_log_err is then
                                                    // sent so auto-login listeners can react.
                                                    PreferenceHelper.getInstance(PlatformActivity.this).putEncryptedString("password", "");
                                                    Toast.makeText(PlatformActivity.this, "账号或密码错误.", Toast.LENGTH_LONG).show();
                                                    tabHost.setCurrentTab(2);
                                                    switchTab(2);
                                                    RefreshEventManager.notifyAutoLog(RefreshType.tab_log_err);
                                                }else{
                                                    // Any other error code is used directly as the
                                                    // dialog id, so onCreateDialog's default branch
                                                    // shows ErrorMessages.getErrorMessage for it.
                                                    PlatformActivity.this.showDialog(errorCode);
                                                }
                                            }
                                        });
                                        
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(final RefreshType refreshType) {
        // Notifications may come from any thread, so all handling is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (refreshType) {
                    case tab_down_count:
                        updateDownloadBadge();
                        break;
                    case tab_log_change:
                        // 刷新登录
                        tabHost.setCurrentTab(0); // 刷新底部菜单，先切换到第一个Tab
                        tabHost.clearAllTabs(); // 清空所有底部菜单
                        updateLoginButton(); // 重新绘制底部菜单
                        // After the bar is rebuilt, the binding tip is refreshed through
                        // RefreshEventManager.notifyLog.
                        RefreshEventManager.notifyLog(RefreshType.tip_bind); // 通知刷新绑定提示
                        break;
                    case tab_recommend:
                        resetTabColors();
                        // This case selects the account page and highlights the account entry, but
                        // with the recommend-game icon.
                        tabHost.setCurrentTabByTag(TAB_ACCOUNT);
                        accountTab.setBackgroundResource(ResourceLoader.DrawableIds.tabItemSel);
                        accountIcon.setImageResource(ResourceLoader.DrawableIds.tabRcdGameSel);
                        accountLabel.setTextColor(0xffffffff);
                        break;
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Builder dialog;
        // Id 0 is the non-cancelable init-failure dialog that finishes the activity. Every other
        // id is treated as an error code and gets a cancelable message dialog whose button only
        // closes it.
        switch (id) {
            case 0:
                dialog = new AlertDialog.Builder(this)
                        .setIcon(ResourceLoader.DrawableIds.info)
                        .setTitle("提示")
                        .setMessage("初始化失败,请稍后尝试.")
                        .setCancelable(false)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PlatformActivity.this.finish();
                                    }
                                });
                break;
            default:
                dialog = new AlertDialog.Builder(this).setIcon(ResourceLoader.DrawableIds.info)
                        .setTitle("提示").setMessage(ErrorMessages.getErrorMessage(id))
                        .setCancelable(true)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
        }

        return dialog.create();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event goes to getCurrentActivity(), so the embedded tab page decides how back
        // and other keys are handled.
        return getCurrentActivity().onKeyDown(keyCode, event);
    }

    /*
     * 注册锁屏广播监听器
     */
    private void registerScreenReceiver() {
        // Listens only for ACTION_SCREEN_OFF; the receiver is kept in a field so onDestroy can
        // unregister it.
        screenOffReceiver = new ScreenReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, intentFilter);
    }
}
