/*
 * Runs a third-party OAuth login inside a full-screen WebView. WeiboWebViewClient watches page
 * starts; when a page on the callback host begins, the view is hidden, loading stops and
 * handleAuthUrl parses the URL fragment into a Weibo object. That result goes back to the caller
 * through setResult when launched with FROM_PAGE_LOGIN, or is forwarded to PlLoginActivity
 * otherwise. Cancellation, parse failure and Back all go through exit(), which uses the same
 * fromPage rule. A loading dialog is shown on each page start and dismissed when the page
 * finishes.
 */
package com.cw.platform.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.login.WeiboAuth;
import com.cw.platform.model.Weibo;
import com.cw.platform.ui.IAroundView;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.NetworkUtils;
import com.cw.platform.util.ResourceLoader.StringIds;
import com.cw.platform.util.StringUtils;

/**
 * 第三方登陆界面.
 *
 */
public class WeiboActivity extends BaseActivity {

	/**
	 * 启动来源页面的 intent key.
	 */
	public static final String KEY_FROM_PAGE = "from_page";

	/**
	 * 来源页面值：授权结果通过 setResult 返回给启动者.
	 */
	public static final int FROM_PAGE_LOGIN = 1;

	/**
	 * 授权结果码.<br>
	 * 结果 intent 中以 key {@link #WEIBO_KEY} 携带 {@link Weibo} 对象.
	 */
	public static final int RESULT_OK_WEIBO = 0x200;

	/**
	 * Intent and bundle key under which the parsed Weibo Parcelable is delivered.
	 */
	public static final String WEIBO_KEY = "weibo";

	private final static String TAG = WeiboActivity.class.getSimpleName();

	private WebView webView;
	private Button backButton;
	/**
	 * 界面布局，包含标题栏、返回按钮和 webView 等控件.
	 */
	private IAroundView contentLayout;

	// UI
	private ProgressDialog loadingDialog;

	/**
	 * 来源页面.<br>
	 * 等于 {@link #FROM_PAGE_LOGIN} 时返回授权结果，否则跳转到登录界面.
	 */
	private int fromPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏,顶部全屏.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 获取启动该 activity 的界面.
		if (null != getIntent()) {
			// Without this extra fromPage stays 0, so results go to PlLoginActivity rather than
			// back to the caller.
			fromPage = getIntent().getIntExtra(KEY_FROM_PAGE, 0);
		}
		contentLayout = new IAroundView(this);
		setContentView(contentLayout);

		initViews();
		bindListeners();
	}

	/**
	 * Exceptions from dismiss are swallowed so a dismissal at an awkward moment never propagates.
	 */
	protected void dismissLoading() {
		try {
			loadingDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing in onDestroy keeps the dialog window from staying attached to a destroyed
		// activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
		// Any key on the dialog hides it, and returning false lets the key also reach normal
		// handling.
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				dismissLoading();
				return false;

			}
		});

	}

	/**
	 * 初始化 布局控件.
	 */
	private void initViews() {
		contentLayout.getContentTv().setText("第三方登录");
		// 获取 webview.
		backButton = contentLayout.getBackBtn();
		webView = contentLayout.getWebView();

		// 初始化 loading dialog
		loadingDialog = new ProgressDialog(this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setMessage("加载中...");

		// 将输入焦点放在载入的html页面中,否则无法编辑输入框
		webView.requestFocus(View.FOCUS_DOWN);
		// The custom client must be set before loadUrl so the first page start is already
		// intercepted.
		webView.setWebViewClient(new WeiboWebViewClient());
		// 加载授权页面.
		webView.loadUrl(WeiboAuth.getAuthUrl());

	}

	/**
	 * 解析授权回调地址 '#' 之后的参数.
	 * 
	 * @param url
	 *            授权后的回调链接 处理地址.<br>
	 */
	private void handleAuthUrl(final String url) {
		// Parameters are read from the fragment after '#', not from the query string; no '#' or an
		// empty fragment counts as a cancel.
		int index = url.indexOf('#');
		if (index < 0) {
			exit();
			return;
		}
		String params_str = url.substring(index + 1);
		if (StringUtils.isEmpty(params_str)) {
			exit();
			return;
		}
		// 解析参数
		String[] arr = params_str.split("&");
		final Weibo weibo = new Weibo();
		boolean hasToken = false;
		// Example: "access_token=abc&expires_in=3600&uid=42" gives token "abc", expiresIn 3600000
		// ms and uid 42. Parsing stops at the first piece that does not split into exactly two
		// parts, so later parameters are ignored.
		for (String p : arr) {
			String[] fields = p.split("=");
			if (fields.length == 2) {
				if ("access_token".equals(fields[0])) {
					weibo.setToken(fields[1]);
					hasToken = true;
				} else if ("remind_in".equals(fields[0])) {
					long blance = StringUtils.parseLong(fields[1]);
					// remind_in and expires_in arrive in seconds and are stored in milliseconds.
					weibo.setRemindIn(blance * 1000);
				} else if ("expires_in".equals(fields[0])) {
					long expires_in = StringUtils.parseLong(fields[1]);
					weibo.setExpiresIn(expires_in * 1000);
				} else if ("uid".equals(fields[0])) {
					long uid = StringUtils.parseLong(fields[1]);
					weibo.setUid(uid);
				}

			} else {
				break;
			}
		}

		// Without an access_token nothing is returned and the flow is treated as cancelled.
		if (!hasToken) {
			exit();
			return;
		}
		// Records when the token was received, presumably so the stored expiry durations can be
		// measured from it.
		weibo.setTimestamp(System.currentTimeMillis());
		// 1.返回结果并 finish 本身
		// 2.或跳转到 pllogin 界面.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle data = new Bundle();
				data.putParcelable(WEIBO_KEY, weibo);
				if (FROM_PAGE_LOGIN == fromPage) {
					Intent intent = new Intent();
					intent.putExtras(data);
					setResult(RESULT_OK_WEIBO, intent);
					finish();
				} else {
					jumpToWithExtras(WeiboActivity.this, PlLoginActivity.class, data);

				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here and routed through exit() so the cancel toast and fromPage
		// rule apply.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 自定义退出事件.<br>
	 * 停止加载，并根据来源页面返回.
	 */
	private void exit() {
		// Stops and hides the WebView first so no page callbacks run while the activity is
		// leaving.
		if (null != webView) {
			webView.stopLoading();
			webView.setVisibility(View.GONE);
		}

		// 提示已取消
		Toast.makeText(this, StringIds.operationCanceled,
				Toast.LENGTH_SHORT).show();

		if (FROM_PAGE_LOGIN == fromPage) {
			this.finish();
		} else {
			jumpTo(this, PlLoginActivity.class);
		}

	}

	/**
	 * webview 监听一系列事件.
	 * 
	 */
	private class WeiboWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogHelper.info(TAG, "url=" + url);
			// sms: links open the system SMS composer with a preset body; returning true keeps the
			// WebView from trying to load them.
			if (url.startsWith("sms:")) {
				Uri smsToUri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra(
						"sms_body",
						"我正在使用@示例乐园 分享游戏到新浪微博，还是挺简单方便滴，独乐乐不如众乐乐，分享好游戏也是快乐。");
				startActivity(intent);
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			Log.i(TAG, "onReceivedError=" + failingUrl + " errorCode="
					+ errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i(TAG, "onPageStarted=" + url);
			// Only plain http URLs on the callback host are treated as the authorization result.
			if ("http".equals(Uri.parse(url).getScheme())
					&& "auth-return.example".equals(Uri.parse(url).getHost())) {
				// 授权成功.
				// 1.隐藏webview,以免界面跳动.
				// 2.停止加载并解析回调地址
				view.setVisibility(View.INVISIBLE);
				// Hidden first so the redirect page never flashes, then stopped before its
				// fragment is parsed.
				view.stopLoading();
				handleAuthUrl(url);
			} else {
				// When the logout page starts, the authorization page is loaded again so the user
				// lands back on the login form.
				if (url.contains("http://api.weibo.cn/interface/f/login/logout.php")) {
					// sina.cn logout ,redirect to login HTML page automatic
					view.loadUrl(WeiboAuth.getAuthUrl());
				}
				// 先出发父类.
				super.onPageStarted(view, url, favicon);
				// 再显示 加载页面
				if (NetworkUtils.isNetworkAvailable(WeiboActivity.this)) {
					if (null != loadingDialog) {
						loadingDialog.show();
					}
				} else {
					// With no network the view is sent elsewhere, hidden and a message is shown;
					// onPageFinished later makes it visible again.
					view.loadUrl("error");
					showMessage("网络不可用，请检查.");
					view.setVisibility(View.GONE);
				}

			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(TAG, "onPageFinished URL: " + url);
			super.onPageFinished(view, url);
			if (null != loadingDialog && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Undoes the INVISIBLE or GONE set in onPageStarted, so every finished page ends up
			// shown.
			webView.setVisibility(View.VISIBLE);
		}

		/**
		 * Cancelling the handler stops any page whose certificate fails validation; there is no
		 * prompt and no continue.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书无效时不继续加载
			handler.cancel();

		}

	}
}
