/*
 * Shows a full-screen web view that opens a payment page from intent extras and reports the result
 * when the page is left. initViews reads the URL, parameters, method, callback prefix and order
 * number, then installs a WebViewClient. Any navigation matching callbackUrl sets payCompleted and
 * posts a runnable that notifies and then finishes. The on-screen back button and the system back
 * key both read payCompleted to choose between complete and cancel. When SuperThirdSdk has no pay
 * listener, each outcome goes through reportToPlatform instead.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout.LayoutParams;

import cn.mibetia.supersdk.channel.login.ResourceLoader;
import cn.mibetia.supersdk.channel.login.WebPageLayout;
import cn.mibetia.supersdk.openinternal.LogUtil;

import com.cw.platform.open.CwPlatform;

import java.io.UnsupportedEncodingException;

public class AliPayActivity extends Activity {
	private static final String TAG = AliPayActivity.class.getSimpleName();
	/**
	 * Intent extra names read in initViews: "method" picks GET or POST loading, and "callback" is
	 * the URL prefix whose appearance marks the payment as completed.
	 */
	public static final String url_key = "url";
	public static final String param_key = "param";
	public static final String callback_key = "callback";
	public static final String orderno_key = "orderno";
	public static final String method_key = "method";
	private WebView webView;
	private WebPageLayout payView;
	/**
	 * 回退按钮
	 */
	private Button backButton;
	/**
	 * 支付回调地址
	 */
	private String callbackUrl;
	/**
	 * 订单号
	 */
	private String orderNo;
	/**
	 * 支付完成
	 */
	private boolean payCompleted = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Resource ids are loaded only while loginLayoutId is still 0; a value still at or below 0
		// after loading is treated as a failed load.
		if(ResourceLoader.LayoutIds.loginLayoutId == 0){
			ResourceLoader.loadResourceIds(this);
		}
		if(ResourceLoader.LayoutIds.loginLayoutId <= 0){
			/**加载资源失败**/
			finish();
			exit();
		}
		// initViews builds payView and assigns backButton, so it must run before setContentView
		// and bindListeners.
		initViews();
		setContentView(payView);
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		exit();
	}
	
	/**
	 * Back button rule, shared with onKeyDown: with a pay listener, onComplete if the callback
	 * page was reached, else onFail with a cancel message; without one, reportToPlatform gets the
	 * same flag.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//回调支付窗口关闭
				if(SuperThirdSdk.getInstance().getPayListener() != null){
					LogUtil.i(TAG, "点击了界面返回按钮！");
					if(payCompleted){
						//访问了支付完成页面
						SuperThirdSdk.getInstance().getPayListener().onComplete();
					}else{
						//没有访问支付完成页面返回，则为取消支付
						SuperThirdSdk.getInstance().getPayListener().onFail("取消支付");
					}
				}else{
					reportToPlatform(payCompleted);
				}
            	finish();
            	exit();
			}
		});
	}

	private void initViews() {
		payView = new WebPageLayout(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		payView.setLayoutParams(params);
		payView.getContentTv().setText("支付宝");
		
		backButton = payView.getBackBtn();
		webView = payView.getWebView();
		// callbackUrl and method are used without null checks, so the starting intent must supply
		// both extras.
		String payUrl = getIntent().getStringExtra(url_key);
		String param = getIntent().getStringExtra(param_key);
		callbackUrl = getIntent().getStringExtra(callback_key);
		orderNo = getIntent().getStringExtra(orderno_key);
		String method = getIntent().getStringExtra(method_key);
		webView.setWebViewClient(new WebViewClient() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				boolean result = true;
				LogUtil.i(TAG, "Url = " + url);

				// A URL matches if it starts with callbackUrl or is contained in it; with
				// callbackUrl "A/cb", both "A/cb?s=1" (prefix) and "A/c" (contained) count as
				// completion.
				if (url.startsWith(callbackUrl)
						|| callbackUrl.contains(url)) {
					payCompleted = true;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// isFinishing is true if a back press has already finished the
							// activity and sent its own callback, so a second completion notice is
							// skipped; finish still runs either way.
							if(isFinishing()){
								LogUtil.i(TAG, "当前activity已经关闭！");
							}else{
								LogUtil.i(TAG, "当前activity还在活动！");
								if(SuperThirdSdk.getInstance().getPayListener() != null){
									LogUtil.i(TAG, "回调数据！");
									SuperThirdSdk.getInstance().getPayListener().onComplete();
								}else{
									reportToPlatform(true);
								}
							}
							LogUtil.i(TAG, "网页关闭！");
							finish();
							exit();
						}
					});
					result = super.shouldOverrideUrlLoading(view,
							url);
				} else {
					// URLs that do not match are loaded in this same web view, and true is
					// returned so the system does not handle them as well.
					view.loadUrl(url);
				}
				return result;
			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				Log.i(TAG, "error="+error.toString());
				// Cancelling stops the load of any page whose certificate fails, so such a page
				// never shows.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		/**GET 时拼接参数加载，否则以 POST 提交**/
		if(method.toLowerCase().equals("get")){
			webView.loadUrl(payUrl + "?" + param);
		}else{
			try {
				// The param string is posted as UTF-8 bytes, so its "=" and "&" separators are
				// kept.
				webView.postUrl(payUrl, param.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				// UTF-8 is a charset every Java runtime must support, so this branch only logs if
				// it is ever reached.
				e1.printStackTrace();
			}
		}
	}
	
	private void exit(){
	}

	/** Started by the platform's pay centre (com.cw.platform): 106 complete, 105 cancel. */
	private void reportToPlatform(boolean completed){
		if(CwPlatform.getInstance().getPayResultListener() != null){
			CwPlatform.getInstance().getPayResultListener().callback(completed ? 106 : 105);
		}
	}

	/**
	 * Only the back key is handled here, with the same outcome rule as the back button, and true
	 * is returned to consume it; other keys go to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	//回调支付窗口关闭
        	if(SuperThirdSdk.getInstance().getPayListener() != null){
        		LogUtil.i(TAG, "点击了系统返回按钮！");
        		if(payCompleted){
					//访问了支付完成页面
					SuperThirdSdk.getInstance().getPayListener().onComplete();
				}else{
					//没有访问支付完成页面返回，则为取消支付
					SuperThirdSdk.getInstance().getPayListener().onFail("取消支付");
				}
        	}else{
        		reportToPlatform(payCompleted);
        	}
        	finish();
        	exit();
            result = true;
        } else {
        	result = super.onKeyDown(keyCode, event);
        }
		return result;
    }
	
	public void doPayResult(String payResult){
	}
}
