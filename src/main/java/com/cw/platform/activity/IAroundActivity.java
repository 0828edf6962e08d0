/*
 * Runs a third-party login inside a WebView: it loads the authorization page and watches page
 * navigation. When a redirect reaches the provider's host, it parses the query string into an
 * IAround object. The result goes back through setResult when fromPage is FROM_PAGE_RESULT, and
 * otherwise to PlLoginActivity as extras. Cancelling by the back button or the title's back button
 * follows the same split: finish, or open the login screen.
 */
package com.cw.platform.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.login.IAroundAuth;
import com.cw.platform.model.IAround;
import com.cw.platform.ui.IAroundView;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.NetworkUtils;
import com.cw.platform.util.ResourceLoader;

/**
 * 第三方授权，显示网页版i缘
 */
public class IAroundActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	/**
	 * Evaluates to 256. This is the result code the caller sees after a successful authorization.
	 */
	public static final int RESULT_IAROUND_LOGIN = 1 << 8;

	public static final String IAROUND_KEY = "iaround";
	public static final String FROM_PAGE_KEY = "from_page";
	public static final int FROM_PAGE_RESULT = 1;
	/**
	 * Set from the FROM_PAGE_KEY intent extra, defaulting to 0. Only the value 1 makes this
	 * activity return its result instead of opening the login screen.
	 */
	private int fromPage = 0;

	private ProgressDialog progressDialog;

	private IAroundView contentView;

	protected static final String TAG = IAroundActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogHelper.i(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getIntent() != null) {
			fromPage = getIntent().getIntExtra(FROM_PAGE_KEY, 0);
		}

		contentView = new IAroundView(this);
		setContentView(contentView);

		initViews();
	}

	private void initViews() {
		contentView.getContentTv().setText("第三方登录");
		contentView.getBackBtn().setOnClickListener(this);
		webView = contentView.getWebView();
		webView.requestFocus(View.FOCUS_DOWN);
		webView.getSettings().setAppCacheEnabled(false);
		webView.setWebViewClient(new AuthWebViewClient());
		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("加载中...");
		// Any key press while loading dismisses the dialog. Returning false lets the key still be
		// handled normally.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				dismissProgress();
				return false;
			}
		});
		webView.loadUrl(IAroundAuth.getAuthUrl());
	}

	/**
	 * Any exception from dismissing is swallowed, so this can be called whatever state the dialog
	 * is in.
	 */
	protected void dismissProgress() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		LogHelper.i(TAG, "onDestroyonDestroy");
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared so that callbacks arriving after destruction find null and skip the dialog.
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		exit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			exit();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void exit() {
		if (webView != null) {
			webView.stopLoading();
			webView.setVisibility(View.GONE);
		}
		Toast.makeText(this, ResourceLoader.StringIds.operationCanceled, Toast.LENGTH_SHORT)
				.show();
		if (FROM_PAGE_RESULT == fromPage) {
			finish();
		} else {
			openActivity(IAroundActivity.this, PlLoginActivity.class);
		}
	}

	private class AuthWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Without a network, the page is replaced, a tip is shown and the WebView is hidden
			// instead of starting the progress dialog.
			if (NetworkUtils.isNetworkAvailable(IAroundActivity.this)) {
				if (progressDialog != null) {
					progressDialog.show();
				}
				super.onPageStarted(view, url, favicon);
			} else {
				view.loadUrl("error");
				showTip("网络不可用，请检查.");
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			// The fixed android page address only hides the view. Returning false still lets the
			// WebView load it.
			if (url.equals("http://www.iaround.com/m/android.html")) {
				view.setVisibility(View.INVISIBLE);
			} else if ("http".equals(Uri.parse(url).getScheme())
					&& "www.iaround.com".equals(Uri.parse(url).getHost())) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				view.setVisibility(View.INVISIBLE);
				LogHelper.i(TAG, "遇见授权=" + url);
				parseAuthResult(url);
			} else {
				// Every other address is loaded in this same WebView, and returning true marks the
				// navigation as handled here.
				view.loadUrl(url);
				result = true;
			}
			return result;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels the load rather than proceeding.
			handler.cancel();
		}

		private void parseAuthResult(String url) {
			// Keeps the text after the first '?'. If there is none, indexOf gives -1, so the whole
			// URL is parsed.
			url = url.substring(url.indexOf('?') + 1);
			String[] pairs = url.split("&");
			IAround iAround = new IAround();
			for (String pair : pairs) {
				String[] splits = pair.split("=");
				// Parsing stops at the first pair that does not split into exactly two parts. For
				// example, "state=" yields one part and "a=b=c" yields three, so later pairs are
				// ignored.
				if (splits.length != 2) {
					break;
				}
				if ("openid".equals(splits[0])) {
					iAround.setOpenid(splits[1]);
				} else if ("access_token".equals(splits[0])) {
					iAround.setToken(splits[1]);
				} else if ("expires_in".equals(splits[0])) {
					// The expires_in value must be a decimal number, since Long.parseLong throws
					// on anything else.
					iAround.setExpires(Long.parseLong(splits[1]));
				} else if ("state".equals(splits[0])) {
					iAround.setState(splits[1]);
				} else if ("error".equals(splits[0])) {
					iAround.setError(splits[1]);
				} else if ("error_description".equals(splits[0])) {
					iAround.setErrorDesc(splits[1]);
				}
			}

			// The local parse time is recorded with the token.
			iAround.setTimestamp(System.currentTimeMillis());
			final IAround ia = iAround;
			// The result is delivered through runOnUiThread before it is returned to the caller or
			// passed to the login screen.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bundle b = new Bundle();
					b.putParcelable(IAROUND_KEY, ia);
					if (FROM_PAGE_RESULT == fromPage) {
						Intent i = new Intent();
						i.putExtras(b);
						setResult(RESULT_IAROUND_LOGIN, i);
						finish();
					} else {
						openActivityWithExtras(IAroundActivity.this, PlLoginActivity.class, b);
					}
				}
			});
		}
	}
}
