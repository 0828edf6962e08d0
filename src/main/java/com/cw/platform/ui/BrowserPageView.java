/*
 * Builds a vertical page with a 45dp title bar and, below it, a web view with a thin green bar
 * that tracks page loading. buildLayout runs from both constructors and creates every child, so
 * the getters return built views once construction ends. The bar's width comes from the screen
 * width, read once at build time, and the chrome client updates it on each progress report.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cw.platform.util.DimenUtil;

public class BrowserPageView extends LinearLayout {
	
	private Button backBtn;
	private WebView webView;
	private TextView progressTv;
	private TextView titleTv;

	public BrowserPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout(context);
	}

	public BrowserPageView(Context context) {
		super(context);
		buildLayout(context);
	}

	private void buildLayout(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(0xffdfdfdf);
		
		// The chrome client below captures this value. It is 0 when the context is not an
		// Activity, and then the bar's width stays 0 at every progress value.
		final int width = getScreenWidth(context);
		
		TitleBarView barView = new TitleBarView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(context, 45));
		barView.setLayoutParams(titleParams);
		// INVISIBLE rather than GONE keeps the right button's slot, so the title stays where it
		// would be with the button shown.
		barView.getRightBtn().setVisibility(View.INVISIBLE);
		
		backBtn = barView.getLeftBtn();
		titleTv = barView.getTitleTv();
		
		addView(barView);
		
		FrameLayout bodyFl = new FrameLayout(context);
		// A height of 0 with weight 1 gives the body all the height left under the title bar.
		LinearLayout.LayoutParams lpBody = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lpBody.weight = 1;
		bodyFl.setLayoutParams(lpBody);
		addView(bodyFl);
		
		LinearLayout llBody = new LinearLayout(context);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llBody.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bodyFl.addView(llBody);
		
		progressTv = new TextView(context);
		// The bar is 5 raw pixels tall, not dp, and stays hidden until a progress report shows it.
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
		// saving are off.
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
				// The multiply comes before the divide because this is integer math. With width
				// 1080 and progress 45, 1080 * 45 / 100 gives 486 pixels, while 45 / 100 first
				// would give 0.
				lp.width = width * newProgress / 100;
				progressTv.setLayoutParams(lp);
				
				// The bar shows only while loading, for values 1 to 99. Reports of 0 or 100 hide
				// it, so it goes away when a page finishes.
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
		// This is added to the frame after llBody, so it draws over the top of the web content. No
		// children are added to it here.
		bodyFl.addView(llShadow);
	}
	
	private int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		int width = 0;
		
		// Only an Activity supplies a window manager here; any other context leaves the width at
		// 0.
		if (context instanceof Activity) {
			WindowManager windowManager = ((Activity) context).getWindowManager();
			if (windowManager != null) {
				windowManager.getDefaultDisplay().getMetrics(dm);
				width = dm.widthPixels;
			}
		}
		
		return width;
	}

	public Button getBackBtn() {
		return backBtn;
	}

	public WebView getWebView() {
		return webView;
	}

	public TextView getProgressTv() {
		return progressTv;
	}
	
	/**
	 * Returns the title bar's title view, so callers set the page title through this getter.
	 */
	public TextView getContentTv() {
		return titleTv;
	}

}
