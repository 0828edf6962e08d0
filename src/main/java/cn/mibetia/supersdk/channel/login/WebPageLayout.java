/*
 * Builds a vertical page in code for showing web content: a 45dp TitleBar on top, then a white
 * FrameLayout that fills the remaining height. That FrameLayout holds the body column, which has a
 * thin progress strip above a WebView, plus a white overlay layer. The title bar's left button is
 * hidden, its right button is exposed as the back button and its title TextView as the content
 * text, so callers wire clicks and titles through the getters. A WebChromeClient resizes the
 * progress strip from load progress, using the screen width measured once during construction.
 */
package cn.mibetia.supersdk.channel.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebPageLayout extends LinearLayout {
    private Button backBtn;
    private WebView webView;
    private TextView progressTv;
    private TextView contentTv;
    private TitleBar barView;

    public WebPageLayout(Context context) {
        super(context);
        initView(context);
    }

    public WebPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xff113751);
        // The width is captured once here and read later by the progress callback. It is 0 when
        // the context is not an Activity, and in that case the strip is always zero pixels wide.
        final int width = getScreenWidth(context);

        // title
        barView = new TitleBar(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 45.0f));
        barView.setLayoutParams(titleParams);
        // INVISIBLE rather than GONE keeps the left button's space in the bar while hiding it.
        barView.getLeftBtn().setVisibility(View.INVISIBLE);

        backBtn = barView.getRightBtn();
        contentTv = barView.getTitleTv();

        addView(barView);


        // body
        FrameLayout bodyFl = new FrameLayout(context);
        // A height of 0 with weight 1 makes the body take whatever vertical space the title bar
        // leaves.
        LinearLayout.LayoutParams lpBody = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lpBody.weight = 1;
        bodyFl.setBackgroundColor(Color.WHITE);
        bodyFl.setLayoutParams(lpBody);
        this.addView(bodyFl);

        LinearLayout llBody = new LinearLayout(context);
        llBody.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lpllBody = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        llBody.setLayoutParams(lpllBody);
        bodyFl.addView(llBody);

        // progress
        progressTv = new TextView(context);
        // The strip is 5 raw pixels high, not dp, and starts GONE until a load reports progress.
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
        progressTv.setLayoutParams(progressParams);
        progressTv.setBackgroundColor(Color.GRAY);
        llBody.addView(progressTv);
        progressTv.setVisibility(View.GONE);

        // webView
        webView = new WebView(context);
        final LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setBackgroundColor(Color.WHITE);
        webParams.leftMargin = DensityUtil.dip2px(context, 1.0f);
        webParams.rightMargin = DensityUtil.dip2px(context, 1.0f);
        webView.setLayoutParams(webParams);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true); // 添加localStorage支持
        webView.getSettings().setSaveFormData(false); // 禁止保存表单
        webView.getSettings().setSavePassword(false); // 禁止保存密码

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 更新进度条
                super.onProgressChanged(view, newProgress);
                LinearLayout.LayoutParams paramsPb = (LayoutParams) progressTv.getLayoutParams();
                // Example: on a 1080-pixel-wide screen with newProgress 40, the width is 1080 * 40
                // / 100 = 432 pixels; multiplying before dividing avoids integer truncation to 0.
                paramsPb.width = width * newProgress / 100;
                progressTv.setLayoutParams(paramsPb);
                // The strip is shown only while loading is partway, so at 0 and at 100 it is
                // hidden and a finished page leaves no bar behind.
                if (newProgress > 0 && newProgress < 100) {
                    progressTv.setVisibility(View.VISIBLE);
                } else {
                    progressTv.setVisibility(View.GONE);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);

        llBody.addView(webView);

        // 阴影
        final LinearLayout llShadow = new LinearLayout(context);
        FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        llShadow.setBackgroundColor(Color.WHITE);
        llShadow.setLayoutParams(llParams);
        // Added after llBody, so it is drawn on top of the body's top edge; it has no children, so
        // its wrapped height stays zero unless content or padding is added.
        bodyFl.addView(llShadow);
    }

    /**
     * Reads the default display's metrics through the Activity's WindowManager, and returns 0 when
     * the context is not an Activity or the WindowManager is null.
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        int width = 0;
        if (context instanceof Activity) {
            WindowManager lWMManager = ((Activity) context).getWindowManager();
            if (lWMManager != null) {
                Display lDisplay = lWMManager.getDefaultDisplay();
                lDisplay.getMetrics(dm);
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

    public TextView getContentTv() {
        return contentTv;
    }

    public TitleBar getBarView() {
        return barView;
    }
}
