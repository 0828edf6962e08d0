/*
 * Hosts a web payment page in a full-screen WebView and loads the intent's URL and parameters by
 * GET or POST. A custom WebViewClient watches each navigation. A URL starting with the caller's
 * callback prefix reports 106 to the platform's pay result listener and closes the screen. For one
 * particular title, two fixed URL prefixes post messages to a Handler that shows a result dialog.
 * Leaving through the back button or back key reports 105 instead. The activity registers itself
 * with ActivityHelper on create and removes itself on destroy.
 */
package com.cw.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cw.platform.base.ActivityHelper;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.ui.IAroundView;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;

public class TenpayActivity extends Activity {

    /**
     * Intent extra keys read in initView. The title is read there with its own literal rather than
     * through TITLE_NAME_KEY.
     */
    public static final String URL_KEY = "url";
    public static final String PARAM_KEY = "param";
    public static final String CALLBACK_KEY = "callback";
    public static final String ORDER_NO_KEY = "orderno";
    public static final String METHOD_KEY = "method";
    public static final String TITLE_NAME_KEY = "titlename";

    /**
     * webView and backButton are taken from payWebView, which is also the content view.
     */
    private WebView webView;

    private IAroundView payWebView;

    private Button backButton;

    private String callbackUrl;

    private String orderNo;

    private String titleName;

    /**
     * Created while the activity is constructed on the main thread, so dialogs requested from the
     * WebView client appear on the UI thread. A what of 1 shows the failure dialog, 0 shows the
     * arrival notice, and any other value is ignored.
     */
    Handler messageHandler = new Handler() {
        AlertDialog.Builder dialogBuilder = null;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Both dialogs are non-cancelable, and their only button finishes the
                    // activity.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(TenpayActivity.this)
                            .setTitle("提示").setMessage("支付失败").setCancelable(false)
                            .setPositiveButton(getString(ResourceLoader.StringIds.sure).toString(),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            finish();
                                        }
                                    });
                    builder1.create().show();
                    break;
                case 0:
                    // The notice appends the service phone from SessionCache's init info, which
                    // must be available when this message arrives.
                    AlertDialog.Builder builder = new AlertDialog.Builder(TenpayActivity.this)
                            .setTitle("cw_promt")
                            .setMessage(
                                    "若1-5分钟内没到账，请致电客服"
                                            + SessionCache.getInitInfo(
                                            TenpayActivity.this).getServicePhone())
                            .setCancelable(false)
                            .setPositiveButton(getString(ResourceLoader.StringIds.sure).toString(),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            finish();
                                        }
                                    });
                    builder.create().show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Pairs with the removeActivity call in onDestroy.
        ActivityHelper.addActivity(this);
        initView();
        // initView must run before this line because it creates payWebView. setBackListener needs
        // the backButton that initView assigns.
        setContentView(payWebView);
        // 返回监听
        setBackListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(this);
    }

    private void setBackListener() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is optional: 105 is sent only when one is registered, and the
                // screen closes either way.
                if (CwPlatform.getInstance().getPayResultListener() != null) {
                    CwPlatform.getInstance().getPayResultListener()
                            .callback(105);
                }
                finish();
            }
        });
    }

    private void initView() {
        String url = getIntent().getStringExtra(URL_KEY);
        String param = getIntent().getStringExtra(PARAM_KEY);
        callbackUrl = getIntent().getStringExtra(CALLBACK_KEY);
        orderNo = getIntent().getStringExtra(ORDER_NO_KEY);
        String method = getIntent().getStringExtra(METHOD_KEY);
        titleName = getIntent().getStringExtra("titlename");

        payWebView = new IAroundView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        payWebView.setLayoutParams(params);
        payWebView.getContentTv().setText("财付通");
        backButton = payWebView.getBackBtn();
        webView = payWebView.getWebView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // flag stays false for the callback URL and the two result URLs. Every other URL
                // is loaded by hand below, and true is returned to say it was handled.
                boolean flag = false;
                // The callback is matched by prefix, so a query string after it still matches. An
                // empty or missing callback turns this branch off.
                if (!StringUtils.isEmpty(callbackUrl)
                        && url.startsWith(callbackUrl)) {
                    if (CwPlatform.getInstance().getPayResultListener() != null) {
                        CwPlatform.getInstance().getPayResultListener()
                                .callback(106);
                    }
                    finish();
                } else {
                    LogHelper.info(
                            "1111",
                            url);
                    // The success and fail prefix checks apply only when the title extra equals
                    // this literal. For any other title, those URLs are loaded like the rest.
                    if ("MyCard".equals(titleName)) {
                        if (url.startsWith("http://success.cw")) {
                            //充值成功
                            flag = false;
                            // Posts what 0, which messageHandler shows as the arrival notice.
                            messageHandler.sendEmptyMessage(0);
                            return flag;
                        } else if (url.startsWith("http://fail.cw")) {
                            //充值失败
                            messageHandler.sendEmptyMessage(1);
                            flag = false;
                            return flag;
                        }
                    }
                    // Every other URL is loaded in this same WebView, so navigation stays inside
                    // the screen.
                    view.loadUrl(url);
                    flag = true;
                }

                return flag;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                Log.i("alipay", "error=" + error.toString());
                // Any SSL error cancels the load instead of proceeding with it.
                handler.cancel();
            }
        });
        LogHelper.info(
                "1111",
                "url = " + url);
        LogHelper.info(
                "1111",
                "param = " + param);
        LogHelper.info(
                "1111",
                "method = " + method);
        // GET appends param after "?". Any other method posts param's bytes in the platform's
        // default charset. The method and param extras must both be present, because they are
        // dereferenced here.
        if (method.toLowerCase().equals("get")) {
            webView.loadUrl(url + "?" + param);
        } else {
            webView.postUrl(url, param.getBytes());
        }
    }

    /**
     * Sends the order number and result string with the session's user id, token and app id. Both
     * callbacks ignore the outcome.
     */
    protected void reportResult(String result) {
        ProtocolRequests.reportPayResult(this, SessionCache.getLogin(this).getUserId(),
                SessionCache.getLogin(this).getToken(),
                SessionCache.getChannels().getAppId(), orderNo, result,
                new ResultCallback() {
                    @Override
                    public void onSuccess(BaseResponse2 response) {

                    }

                    @Override
                    public void onFail(int errorCode, String msg) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key event, repeats included, sends 105 when a listener exists and finishes
        // the screen. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CwPlatform.getInstance().getPayResultListener() != null) {
                CwPlatform.getInstance().getPayResultListener()
                        .callback(105);
            }
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
