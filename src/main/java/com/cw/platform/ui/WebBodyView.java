/*
 * Builds a web view that fills its parent, with a thin green bar above it that tracks page
 * loading. buildLayout runs from both constructors and creates every child. The bar's width comes
 * from the screen width, read once at build time, and the chrome client rescales it on each
 * progress report. Callers load content through getWebView.
 */
package com.cw.platform.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebBodyView extends LinearLayout {
	
	private WebView webView;
	private TextView progressTv;

	public WebBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout(context);
	}

	public WebBodyView(Context context) {
		super(context);
		buildLayout(context);
	}

	private void buildLayout(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(0xffdfdfdf);
		
		// The chrome client below captures this value. It is 0 when the context is not an
		// Activity, and then the bar stays at width 0.
		final int width = getScreenWidth(context);
		
		FrameLayout bodyFl = new FrameLayout(context);
		LinearLayout.LayoutParams lpBody = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// A height of 0 with weight 1 makes the frame take all the height this view gets.
		lpBody.weight = 1;
		bodyFl.setLayoutParams(lpBody);
		addView(bodyFl);
		
		LinearLayout llBody = new LinearLayout(context);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llBody.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bodyFl.addView(llBody);
		
		progressTv = new TextView(context);
		// The bar is 5 raw pixels tall and stays hidden until loading starts.
		progressTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5));
		progressTv.setBackgroundColor(0xff33ff33);
		llBody.addView(progressTv);
		progressTv.setVisibility(View.GONE);
		
		webView = new WebView(context);
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webViewParams);
		webView.setHorizontalScrollBarEnabled(true);	//滚动条
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setBuiltInZoomControls(true);
		// JavaScript and DOM storage are on so script-driven pages work; form data and password
		// saving are off, and a fixed user-agent string is set.
		webView.getSettings().setJavaScriptEnabled(true);	//开启JS支持
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSaveFormData(false);	//密码提示
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Android; iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10");
        
        WebChromeClient wcc = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressTv.getLayoutParams();
				// The multiply comes first because this is integer math. With width 720 and
				// progress 30, 720 * 30 / 100 gives 216 pixels, while 30 / 100 first would give 0.
				lp.width = width * newProgress / 100;
				progressTv.setLayoutParams(lp);
				
				// The bar is visible only for values 1 to 99. Reports of 0 or 100 hide it.
				if (newProgress > 0 && newProgress < 100) {
					progressTv.setVisibility(View.VISIBLE);
				} else {
					progressTv.setVisibility(View.GONE);
				}
			};
		};
		
        webView.setWebChromeClient(wcc);
        
		llBody.addView(webView);
		
		LinearLayout llShadow = new LinearLayout(context);
		llShadow.setBackgroundColor(0xffdfdfdf);
		llShadow.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// This is added after llBody, so it draws over the top of the web content. No children are
		// added to it here.
		bodyFl.addView(llShadow);
	}
	
	private int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		int width = 0;
		
		if (context instanceof Activity) {
			WindowManager windowManager = ((Activity) context).getWindowManager();
			if (windowManager != null) {
				windowManager.getDefaultDisplay().getMetrics(dm);
				width = dm.widthPixels;
			}
		}
		
		return width;
	}

	public WebView getWebView() {
		return webView;
	}

	public TextView getProgressTv() {
		return progressTv;
	}

}
