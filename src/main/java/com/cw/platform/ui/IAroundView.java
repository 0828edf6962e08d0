/*
 * Builds a vertical screen with a 45dp title bar on top and a body that fills the rest, holding a
 * thin progress strip above a WebView. Both constructors run init, which assembles the views and
 * reads the screen width once through getScreenWidth. The WebChromeClient that init installs
 * resizes and shows or hides the strip on each progress report, scaled to that width. Callers
 * reach the back button, title text, web view and strip through the getters, and the title bar's
 * right button is hidden.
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

public class IAroundView extends LinearLayout {
	private WebView webView;
	private Button backBtn;
	private TextView titleTv;
	private TextView progressTv;

	public IAroundView(Context context) {
		super(context);

		init(context);
	}

	public IAroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int width = 0;
		setOrientation(VERTICAL);

		setBackgroundColor(0xffdfdfdf);
		// Width is read in pixels so the progress callback can scale the strip to it; it stays 0
		// unless the context is an Activity, and then the strip's width is always 0.
		width = getScreenWidth(context);

		// /////////////////////////// title bar
		// //////////////////////////////////////////
		TitleBarView barView = new TitleBarView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,DimenUtil.dip2px(context, 45));
		barView.setLayoutParams(params);
		barView.getRightBtn().setVisibility(View.INVISIBLE);
		backBtn = barView.getLeftBtn();
		titleTv = barView.getTitleTv();
		addView(barView);

		// /////////////////////////////// body
		// /////////////////////////////////////////////////
		FrameLayout bodyFl = new FrameLayout(context);
		// A height of 0 with weight 1 makes the body take all the vertical space left below the
		// title bar.
		LinearLayout.LayoutParams lpBody = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		lpBody.weight = 1;
		bodyFl.setLayoutParams(lpBody);
		addView(bodyFl);

		LinearLayout llBody = new LinearLayout(context);
		llBody.setOrientation(VERTICAL);
		FrameLayout.LayoutParams lpLLBody = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setLayoutParams(lpLLBody);
		bodyFl.addView(llBody);

		// 进度条
		progressTv = new TextView(context);
		// The strip is 5 raw pixels tall, not dp, and starts GONE until a page reports progress.
		LinearLayout.LayoutParams lpProgress = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 5);
		progressTv.setLayoutParams(lpProgress);
		progressTv.setBackgroundColor(0xff33ff33);
		llBody.addView(progressTv);
		progressTv.setVisibility(View.GONE);

		webView = new WebView(context);
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		webView.setLayoutParams(webParams);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示小球
		webView.getSettings().setBuiltInZoomControls(true);
		// Script and DOM storage are enabled for pages that need them, while saving form data and
		// passwords is turned off.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Android; iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10");

		// Copied into a final local so the anonymous client below can read it.
		final int width_f = width;
		WebChromeClient wvcc = new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				LinearLayout.LayoutParams lpProgress = (LinearLayout.LayoutParams) progressTv
						.getLayoutParams();
				// Scales the strip to the fraction loaded, e.g. width 1080 and progress 40 gives
				// 1080*40/100 = 432 px; multiplying before dividing avoids integer truncation to
				// 0.
				lpProgress.width = width_f * newProgress / 100;
				progressTv.setLayoutParams(lpProgress);
				// Shown only while progress is strictly between 0 and 100, so it disappears both
				// at the start and on completion.
				if (newProgress > 0 && newProgress < 100) {
					progressTv.setVisibility(View.VISIBLE);
				} else {
					progressTv.setVisibility(View.GONE);
				}
			}
		};
		webView.setWebChromeClient(wvcc);
		llBody.addView(webView);
		// /////////////////////////////// body
		// /////////////////////////////////////////////////

		// /////////////////////////////// shadow
		// /////////////////////////////////////////////////
		LinearLayout llShadow = new LinearLayout(context);
		llShadow.setBackgroundColor(0xffdfdfdf);
		FrameLayout.LayoutParams lpShadow = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llShadow.setLayoutParams(lpShadow);
		// Added after llBody, so inside the FrameLayout it is drawn over the top of the body
		// content rather than below it.
		bodyFl.addView(llShadow);

	}

	private int getScreenWidth(Context context) {
		int width = 0;
		DisplayMetrics dm = new DisplayMetrics();
		// Only an Activity gives a WindowManager here; any other Context leaves width at 0.
		if (context instanceof Activity) { // 如果是activity,可以获取宽度
			WindowManager wm = ((Activity) context).getWindowManager();
			if (null != wm) {
				wm.getDefaultDisplay().getMetrics(dm);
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
	 * Returns the title bar's text view, through which callers set the page title.
	 */
	public TextView getContentTv() {
		return titleTv;
	}
}
