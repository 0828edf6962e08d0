/*
 * Builds an update prompt in code: a grey panel inset from the edges, holding a title bar that
 * reads 更新, a centred scrollable text area, a progress section and a bottom row of three buttons.
 * init first picks the panel's margins from the screen width and height, then adds the children in
 * order, so the title bar already has its id when the progress section is placed below it. Getters
 * hand out the content text, tip text, progress bar, progress section and buttons so other code
 * can fill and show them. The progress section and the centre button start GONE. Only the
 * Context-only constructor calls init, so the attribute constructors leave every getter returning
 * null.
 */
package com.cw.platform.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cw.platform.ui.TitleBarView2;
import com.cw.platform.util.DeviceInfo2;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader;

/**
 * 更新提示框布局
 *
 */
public class UpdateDialogLayout extends RelativeLayout {

    /**
     * Id set on the title bar so the progress section can use rule 3, RelativeLayout.BELOW,
     * against it.
     */
    private static final int titleBarId = 1536;
    /**
     * 更新内容
     */
    private TextView updateContentTv;
    /**
     * 进度条
     */
    private ProgressBar downloadBar;
    /**
     * 更新提示信息
     */
    private TextView tipTv;
    /**
     * Vertical column of tipTv over the progress bar; it starts GONE, and showing it reveals both,
     * since neither child changes its own visibility.
     */
    private LinearLayout progressLayout;
    /**
     * 右侧按钮
     */
    private Button rightBtn;
    /**
     * 左侧按钮
     */
    private Button leftBtn;

    /**
     * center按钮
     */
    private Button centerBtn;


    /**
     * Id given to tipTv; nothing in this layout positions another view against it.
     */
    private static final int tipViewId = 1537;

    public UpdateDialogLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UpdateDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The only constructor that builds the view tree; the other two leave every field null.
     */
    public UpdateDialogLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // 根据屏幕宽度选择外边距
        int templeateWidth = DeviceInfo2.getScreenWidth(context);

        // Defaults kept for any width that matches no branch below, so a 720-pixel-wide screen
        // falls through every test and gets top 20 dp and sides 30 dp, the same as the 800 and 854
        // branch.
        int layoutMargimTop = 20;
        int layoutMargimLeft = 30;

        // Branch order matters: the 960 by 640 test must come before the plain 960 test, otherwise
        // that screen would get 30/45 instead of 20/20; widths of 1280 or more get 40/55, exactly
        // 480 gets 15/20, and under 480 gets 10/15.
        if (templeateWidth == 800 || templeateWidth == 854) {
            layoutMargimTop = 20;
            layoutMargimLeft = 30;
        } else if (templeateWidth == 960 && 640 == DeviceInfo2.getScreenHeight(context)) {
            layoutMargimTop = 20;
            layoutMargimLeft = 20;
        } else if (templeateWidth == 960) {
            layoutMargimTop = 30;
            layoutMargimLeft = 45;
        } else if (templeateWidth >= 1280) {
            layoutMargimTop = 40;
            layoutMargimLeft = 55;
        } else if (templeateWidth == 480) {
            layoutMargimTop = 15;
            layoutMargimLeft = 20;
        } else if (templeateWidth < 480) {
            layoutMargimTop = 10;
            layoutMargimLeft = 15;
        }

        // Panel inset on all sides: left and right use the side value and top and bottom use the
        // top value, each in dp converted to pixels; a 480-wide screen gives 20 dp at the sides
        // and 15 dp above and below.
        RelativeLayout updateRly = new RelativeLayout(context);
        LayoutParams lp7 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp7.leftMargin = DimenUtil.dpToPx(context, layoutMargimLeft);
        lp7.rightMargin = DimenUtil.dpToPx(context, layoutMargimLeft);
        lp7.topMargin = DimenUtil.dpToPx(context, layoutMargimTop);
        lp7.bottomMargin = DimenUtil.dpToPx(context, layoutMargimTop);
        updateRly.setLayoutParams(lp7);
        updateRly.setBackgroundColor(0xBCDFDFDF);
        this.addView(updateRly);

        //标题
        TitleBarView2 titleBarView2 = new TitleBarView2(context);
        // Title bar 45 dp tall, pinned with rule 10 and -1, that is ALIGN_PARENT_TOP set to true;
        // its side buttons are INVISIBLE, so they still take up their space in the bar.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 45));
        lp.addRule(10, -1);
        titleBarView2.setLayoutParams(lp);
        titleBarView2.getLeftBtn().setVisibility(Button.INVISIBLE);
        titleBarView2.getRightBtn().setVisibility(Button.INVISIBLE);
        titleBarView2.getTitleTv().setText("更新");
        titleBarView2.setId(titleBarId);
        updateRly.addView(titleBarView2);

        //更新内容
        ScrollView contentSv = new ScrollView(context);
        // Scroll view centred in the panel with rule 13, CENTER_IN_PARENT, and margins built on
        // the panel's: 20 dp more at the sides, 30 more on top and 50 more below, so a 480-wide
        // screen gives 40 dp sides, 45 top and 65 bottom.
        LayoutParams svlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        svlp.addRule(13);
        svlp.leftMargin = DimenUtil.dpToPx(context, layoutMargimLeft+20);
        svlp.rightMargin = DimenUtil.dpToPx(context, layoutMargimLeft+20);
        svlp.topMargin = DimenUtil.dpToPx(context, layoutMargimTop+30);
        svlp.bottomMargin = DimenUtil.dpToPx(context, layoutMargimTop+50);
        contentSv.setLayoutParams(svlp);
        updateRly.addView(contentSv);

        updateContentTv = new TextView(context);
        // FrameLayout params are used because the parent is a ScrollView, which extends
        // FrameLayout.
        FrameLayout.LayoutParams updateContentTvLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        updateContentTv.setLayoutParams(updateContentTvLp);
        updateContentTv.setTextColor(0xff013C6B);
        updateContentTv.setTextSize(18.0F);
        updateContentTv.setGravity(Gravity.CENTER);
        updateContentTv.setShadowLayer(1, 0, 1, 0xff76E2F6);
        contentSv.addView(updateContentTv);

        //进度条布局
        progressLayout = new LinearLayout(context);
        LayoutParams progressLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressLayoutLp.leftMargin = DimenUtil.dpToPx(context, 10);
        progressLayoutLp.rightMargin = DimenUtil.dpToPx(context, 10);
        progressLayoutLp.topMargin = DimenUtil.dpToPx(context, 30);
        // Rule 3 with titleBarId places the progress section under the title bar rather than at
        // the panel's top edge.
        progressLayoutLp.addRule(3, titleBarId);
        progressLayout.setLayoutParams(progressLayoutLp);
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        progressLayout.setVisibility(View.GONE);
        updateRly.addView(progressLayout);

        //进度文字
        tipTv = new TextView(context);
        LinearLayout.LayoutParams tipTvLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipTvLp.bottomMargin = DimenUtil.dpToPx(context, 10);
        tipTv.setGravity(Gravity.CENTER);
        tipTv.setLayoutParams(tipTvLp);
        tipTv.setTextColor(0xff013C6B);
        tipTv.setText("下载中...");
        tipTv.setShadowLayer(1, 0, 1, 0xff76E2F6);
        tipTv.setId(tipViewId);
        tipTv.setTextSize(18.0F);
        progressLayout.addView(tipTv);

        //进度条
        FrameLayout downloadFl = new FrameLayout(context);
        // The bar sits in a FrameLayout inset 50 dp on each side, so the bar's MATCH_PARENT width
        // fills only that inset frame.
        LinearLayout.LayoutParams downloadFlLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        downloadFlLp.leftMargin = DimenUtil.dpToPx(context, 50);
        downloadFlLp.rightMargin = DimenUtil.dpToPx(context, 50);
        downloadFl.setLayoutParams(downloadFlLp);
        progressLayout.addView(downloadFl);

        // Horizontal style with indeterminate turned off, so a progress value between 0 and the
        // max of 100 shows as that share of the bar, e.g. 40 fills 40 percent.
        downloadBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams downloadBarLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 30));
        downloadBar.setProgressDrawable(context.getResources().getDrawable(ResourceLoader.DrawableIds.customPb));
        downloadBar.setMax(100);
        downloadBar.setIndeterminate(false);
        downloadBar.setLayoutParams(downloadBarLp);
        downloadFl.addView(downloadBar);

        //更新提示框按钮布局
        RelativeLayout dialogBottomBtnPanelRly = new RelativeLayout(context);
        // Button row 40 dp tall, pinned to the panel bottom with rule 12, ALIGN_PARENT_BOTTOM, and
        // raised 20 dp from it.
        LayoutParams dialogBottomBtnPanelRlyLp = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 40));
        dialogBottomBtnPanelRlyLp.addRule(12);
        dialogBottomBtnPanelRlyLp.bottomMargin = DimenUtil.dpToPx(context, 20);
        dialogBottomBtnPanelRlyLp.leftMargin = DimenUtil.dpToPx(context, 25);
        dialogBottomBtnPanelRlyLp.rightMargin = DimenUtil.dpToPx(context, 25);
        dialogBottomBtnPanelRly.setLayoutParams(dialogBottomBtnPanelRlyLp);
        updateRly.addView(dialogBottomBtnPanelRly);

        //左侧按钮
        leftBtn = new Button(context);
        leftBtn.setText("是");
        LayoutParams leftBtnLp = new LayoutParams(DimenUtil.dpToPx(context, 100), DimenUtil.dpToPx(context, 40));
        // Rule 9, ALIGN_PARENT_LEFT, puts 是 at the row's left edge; rule 11 below puts 否 at the
        // right edge.
        leftBtnLp.addRule(9);
        leftBtn.setLayoutParams(leftBtnLp);
        leftBtn.setBackgroundResource(ResourceLoader.DrawableIds.redBtn);
        leftBtn.setTextColor(0xffffffff);
        leftBtn.setTextSize(18.0F);
        leftBtn.setShadowLayer(1, 0, 1, 0xff891F02);
        dialogBottomBtnPanelRly.addView(leftBtn);

        //中间按钮
        centerBtn = new Button(context);
        centerBtn.setText("确定");
        LayoutParams centerBtnLp = new LayoutParams(DimenUtil.dpToPx(context, 100), DimenUtil.dpToPx(context, 40));
        // Rule 14, CENTER_HORIZONTAL, centres 确定 between the other two; all three are 100 dp wide,
        // and this one starts GONE, so by default only the 是/否 pair shows.
        centerBtnLp.addRule(14);
        centerBtn.setLayoutParams(centerBtnLp);
        centerBtn.setVisibility(View.GONE);
        centerBtn.setBackgroundResource(ResourceLoader.DrawableIds.greyBtnStatu);
        centerBtn.setTextColor(0xffffffff);
        centerBtn.setShadowLayer(1, 0, 1, 0xffCECECE);
        centerBtn.setTextSize(18.0F);
        dialogBottomBtnPanelRly.addView(centerBtn);
        //右侧按钮
        rightBtn = new Button(context);
        rightBtn.setText("否");
        LayoutParams rightBtnLp = new LayoutParams(DimenUtil.dpToPx(context, 100), DimenUtil.dpToPx(context, 40));
        rightBtnLp.addRule(11);
        rightBtn.setLayoutParams(rightBtnLp);
        rightBtn.setBackgroundResource(ResourceLoader.DrawableIds.blueBigBtn);
        rightBtn.setTextColor(0xffffffff);
        rightBtn.setTextSize(18.0F);
        rightBtn.setShadowLayer(1, 0, 1, 0xff959395);
        dialogBottomBtnPanelRly.addView(rightBtn);

    }

    public TextView getUpdateContentTv() {
        return updateContentTv;
    }

    public ProgressBar getDownloadBar() {
        return downloadBar;
    }

    public TextView getTipTv() {
        return tipTv;
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getCenterBtn() {
        return centerBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    public LinearLayout getProgressLayout() {
        return progressLayout;
    }
}
