/*
 * Builds a full-page web panel in code: a TitleFullBar on top and a body below it that fills the
 * remaining height. The body holds a thin progress strip above a WebView. The strip is resized
 * from the WebView's loading progress, and the WebView, title text and back button are handed out
 * through getters so callers can load pages and wire up the close action.
 */
package cn.mibetia.supersdk.channel.UI;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.channel.login.DensityUtil;

public class NetView extends LinearLayout {
	private TitleFullBar barView;
	private Button backIv;
	private TextView contentTv;
	private WebView webView;
	private TextView progressTv;

	public NetView(Context context) {
		super(context);
		initView(context);
	}

	public NetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * LoadResources.init must already have run, or the background id here is 0.
	 */
	private void initView(final Context context){

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(LoadResources.drawable.ewan_supersdk_tx_gift_webview_bg);

		// The screen width is captured once and reused on every progress callback. It is not
		// re-read after rotation.
		final int width=getScreenPixWidth(context);

		barView = new TitleFullBar(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dip2px(context, 50));
		barView.setLayoutParams(titleParams);
		// Only the right-hand button is used; it becomes the back button.
		barView.getLeftBtn().setVisibility(INVISIBLE);
		backIv = barView.getRightBtn();
		contentTv = barView.getTitleTv();
		this.addView(barView);
		FrameLayout fl = new FrameLayout(context);
		// A height of 0 with weight 1 makes the frame take all vertical space left under the title
		// bar.
		LayoutParams lpBody = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		lpBody.weight=1;
		fl.setLayoutParams(lpBody);
		this.addView(fl);
		{
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			fl.addView(ll);
			progressTv = new TextView(context);
			
			
			// The width of 5 is in raw pixels, not dp.
			progressTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 5));
			progressTv.setBackgroundColor(0xFFFEAF12);
			ll.addView(progressTv);
			progressTv.setVisibility(GONE);
			webView = new WebView(context);
			LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			webView.setBackgroundColor(0xFF113751);
			webParams.leftMargin = DensityUtil.dip2px(context, 15);
			webParams.rightMargin = DensityUtil.dip2px(context, 15);
			webParams.bottomMargin = DensityUtil.dip2px(context, 15);

			webView.setLayoutParams(webParams);

			webView.setHorizontalScrollBarEnabled(true);
			webView.setVerticalScrollBarEnabled(false); // 垂直不显示
			webView.getSettings().setBuiltInZoomControls(true);

			webView.getSettings().setJavaScriptEnabled(true);

			webView.getSettings().setDomStorageEnabled(true);

			webView.getSettings().setSaveFormData(false);
			webView.getSettings().setSavePassword(false);

			WebChromeClient wvcc = new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					LayoutParams lpProgress = (LayoutParams) progressTv.getLayoutParams();
					// For example, with a width of 1080 and progress 40, the strip becomes
					// 1080*40/100 = 432 px wide. If the width is 0 because the context was not an
					// Activity, the strip stays 0 wide.
					lpProgress.width=width*newProgress/100;
					progressTv.setLayoutParams(lpProgress);
					// The strip shows only while loading is under way. It hides at 0 and again
					// once loading reaches 100.
					if (newProgress>0&&newProgress<100) {
						progressTv.setVisibility(VISIBLE);
					}else{
						progressTv.setVisibility(GONE);
					}
				}
			};
			webView.setWebChromeClient(wvcc);

			ll.addView(webView);
			
			LinearLayout llShadow = new LinearLayout(context);
			llShadow.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			fl.addView(llShadow);
			
		}
	}
	/**
	 * Returns 0 when the context is not an Activity or has no window manager.
	 */
	private int getScreenPixWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();

		if (context instanceof Activity) {
			WindowManager wm = ((Activity) context).getWindowManager();
			if (wm != null) {
				wm.getDefaultDisplay().getMetrics(dm);
				return dm.widthPixels;
			}
		}
		return 0;
	}

	public Button getBackBtn() {
		return backIv;
	}

	public WebView getWebView() {
		return webView;
	}

	public TextView getProgressTv() {
		return progressTv;
	}

	public TextView getContentTv() {
		return contentTv;
	}

	public TitleFullBar getBarView() {
		return barView;
	}
}
