package com.cw.platform.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.login.QqAuth;
import com.cw.platform.model.QQ;
import com.cw.platform.ui.IAroundView;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.NetworkUtils;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;

/**
 * <p>QQ对应的Activity</p>
 */
public class QQActivity extends BaseActivity implements OnClickListener {

    private static final String TAG = QQActivity.class.getSimpleName();

    /**
     * Callers put FROM_PAGE_LOGIN under EXTRA_FROM_PAGE to get the QQ data back as an activity
     * result under EXTRA_QQ instead of a jump to the login screen.
     */
    public static final String EXTRA_FROM_PAGE = "from_page"; // 上个页面
    public static final int FROM_PAGE_LOGIN = 1;
    public static final int RESULT_CODE_QQ = 768;
    public static final String EXTRA_QQ = "qq";

    private IAroundView contentView;
    private WebView webView; // 网络展示View
    private ProgressDialog progressDialog; // 正在加载中的对话框
    /**
     * Stays null until the first URL containing "openid" is parsed, and is filled only once; if
     * the redirect arrives first, a null value is delivered.
     */
    private QQ qq; // QQ第三方登录获取的
    private int fromPage = 0; // 上个页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 上个页面参数
        if (getIntent() != null) {
            // A missing extra leaves fromPage at 0, which takes the jump-to-login path in both
            // delivery and exit.
            fromPage = getIntent().getIntExtra(EXTRA_FROM_PAGE, 0);
        }

        // 设置主页面
        contentView = new IAroundView(this);
        setContentView(contentView);
        initWebView();
    }

    private void initWebView() {
        contentView.getContentTv().setText("第三方登录");
        this.webView = contentView.getWebView();
        webView.requestFocus(View.FOCUS_DOWN);
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("加载中...");
        // Any key on the dialog dismisses it; returning false lets the dialog's normal key
        // handling continue.
        progressDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                dismissProgress();
                return false;
            }
        });

        contentView.getBackBtn().setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogHelper.info(TAG, "shouldOverrideUrlLoading====" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogHelper.info(TAG, "onPageFinished====" + url);
                super.onPageFinished(view, url);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 网络正常
                if (NetworkUtils.isNetworkAvailable(QQActivity.this)) {
                    // 显示进度
                    if (null != progressDialog) {
                        progressDialog.show();
                    }
                    // 解析QQ授权结果
                    LogHelper.info(TAG, "onPageStarted====" + url);
                    // These branches are exclusive, so a URL containing "openid" is only parsed
                    // and loads on; the redirect branch runs only for URLs without "openid".
                    if (url.contains("openid")) {
                        parseAuthResult(url);
                    } else if (url.startsWith("auth://tauth.qq.com/")) {
                        // 关闭进度框
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // 隐藏网页并停止加载
                        view.setVisibility(View.INVISIBLE);
                        view.stopLoading();
                        // 跳转到登录界面
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle extras = new Bundle();
                                extras.putParcelable(EXTRA_QQ, qq); // QQ信息
                                // The login page gets the data as a result and this activity
                                // finishes; any other caller is sent to PlLoginActivity with the
                                // same extras.
                                if (FROM_PAGE_LOGIN == fromPage) {
                                    Intent intent = new Intent();
                                    intent.putExtras(extras);
                                    // 有返回结果
                                    setResult(RESULT_CODE_QQ, intent);
                                    QQActivity.this.finish();
                                } else {
                                    jumpTo(QQActivity.this, PlLoginActivity.class, extras);
                                }
                            }
                        });
                        return;
                    }
                    super.onPageStarted(view, url, favicon);
                } else {
                    // 网络无法访问
                    view.loadUrl("error");
                    // 打开提示框
                    showMessage("网络不可用，请检查.");
                    // Without a network, the page is replaced with "error", a message is shown and
                    // the WebView is removed from layout.
                    view.setVisibility(View.GONE);
                }
            }
        });
        // 加载QQ授权页面
        webView.loadUrl(QqAuth.getAuthUrl());
    }

    // 解析qq授权Url
    private void parseAuthResult(String url) {
        String linkPrefix = "#";

        // Skips the '#' and the character after it. For "...#xopenid=a&access_token=b", feedData
        // becomes "openid=a&access_token=b". With no '#', indexOf gives -1, so the substring
        // starts at index 1.
        String feedData = url.substring(url.indexOf(linkPrefix) + 2);
        if (qq == null && !StringUtils.isEmpty(feedData)) {
            LogHelper.info(TAG, "解析QQ授权数据");
            String[] arr = feedData.split("&");
            qq = new QQ();
            // openid
            for (String data : arr) {
                // Each "&" piece must split into exactly two parts. A piece like "a" or "a=b=c"
                // ends the loop, so later fields are not read, and unknown keys are skipped.
                String[] tempArr = data.split("=");
                // 容错，有的数据不规范，在末尾的结束标记部分（异常直接中止循环）
                if (tempArr.length != 2)
                    break;
                if ("openid".equals(tempArr[0])) {
                    qq.setOpenid(tempArr[1]);
                } else if ("access_token".equals(tempArr[0])) {
                    qq.setAccessToken(tempArr[1]);
                } else if ("key".equals(tempArr[0])) {
                    qq.setKey(tempArr[1]);
                } else if ("expires_in".equals(tempArr[0])) {
                    // expires_in is converted with StringUtils.parseLong before it is stored.
                    qq.setExpiresIn(StringUtils.parseLong(tempArr[1]));
                }
            }
        }
    }

    /**
     * Any exception from dismiss is swallowed, including the case where the dialog field is
     * already null.
     */
    protected void dismissProgress() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The field is nulled before super.onDestroy, so the null checks in the WebView callbacks
        // skip the dialog from then on.
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first back press (repeat count 0) is taken over; held-key repeats and other
            // keys go to the default handling.
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stops and hides the WebView so no later page start can trigger the redirect branch, then
     * shows a cancelled toast. It finishes back to the login page or opens it, with no QQ data
     * either way.
     */
    private void exit() {
        if (webView != null) {
            webView.stopLoading();
            webView.setVisibility(View.GONE);
        }
        // 提示操作被取消
        Toast.makeText(this, ResourceLoader.StringIds.operationCanceled, Toast.LENGTH_SHORT).show();
        // 来自登录页面则直接返回，否则跳转到登录界面
        if (FROM_PAGE_LOGIN == fromPage) {
            finish();
        } else {
            jumpTo(QQActivity.this, PlLoginActivity.class);
        }
    }
}
