/*
 * Builds one row of a download list in code: an app icon, a name and version line, a progress bar
 * with text laid over it, and a size and status line, plus an action image on the right and a
 * delete strip under the row. The icon and text sit in leftLayout, while the action image and
 * delete strip are direct children of this RelativeLayout, so they can overlay or follow that
 * block. Each child a caller must fill in or react to is kept in a field with a getter; this class
 * sets only default images, colors and sizes, never data.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader.DrawableIds;

/**
 * DownMgr item UI
 * 
 */
public class DownloadItemView extends RelativeLayout {

    /**
     * Ids exist so RelativeLayout rules can point at sibling views; each must differ from any
     * other id set among the same parent's children.
     */
    private static final int APP_ICON_ID = 0x300;
    private static final int CONTENT_LAYOUT_ID = 0x301;

    /**
     * Fixed 76dp-high block holding the icon and text; the right-hand action image is not inside
     * it but is drawn over its right edge by the outer layout.
     */
    private RelativeLayout leftLayout;
    private ImageView appIconIv;
    private TextView nameTv;
    private TextView versionTv;
    private ProgressBar downloadBar;
    private TextView curDownTv;
    private TextView sizeTv;
    private TextView statusTv;
    private ImageView downTypeIv;
    private RelativeLayout downLoadDelLayout;
    private Button downloadDelBtn;
    /**
     * FrameLayout stacks curDownTv on top of downloadBar, so the text is drawn over the bar rather
     * than beside it.
     */
    private FrameLayout downloadBarLayout;

    public DownloadItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownloadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the whole child tree here, so once this constructor returns every getter hands back a
     * non-null view.
     */
    public DownloadItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xffdfdfdf);

        leftLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil.dp2px(context, 76f));
        leftLayout.setLayoutParams(leftLayoutParams);

        appIconIv = new ImageView(context);
        // A 64dp square icon centered in the 76dp-high block leaves 6dp of space above and below
        // it.
        LayoutParams iconParams = new LayoutParams(DimenUtil.dp2px(
                context, 64f), DimenUtil.dp2px(context, 64f));
        iconParams.leftMargin = DimenUtil.dp2px(context, 10f);
        iconParams.rightMargin = DimenUtil.dp2px(context, 10f);
        iconParams.addRule(CENTER_VERTICAL);
        appIconIv.setLayoutParams(iconParams);
        // Placeholder image shown until a caller replaces it through getAppIconIv.
        appIconIv.setImageResource(DrawableIds.defaultApp);
        appIconIv.setId(APP_ICON_ID);
        leftLayout.addView(appIconIv);

        LinearLayout contentLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 65dp right margin keeps the text clear of downTypeIv, which is 56dp wide and pinned
        // to the right, leaving a 9dp gap; on the left the text starts after the icon at 10 + 64 +
        // 10 = 84dp.
        contentParams.rightMargin = DimenUtil.dp2px(context, 65f);
        contentParams.topMargin = DimenUtil.dp2px(context, 9f);
        contentParams.bottomMargin = DimenUtil.dp2px(context, 3f);
        // RIGHT_OF resolves only against a sibling, so this works because the icon carries
        // APP_ICON_ID and both views are children of leftLayout.
        contentParams.addRule(RelativeLayout.RIGHT_OF, APP_ICON_ID);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setId(CONTENT_LAYOUT_ID);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout nameLayout = new LinearLayout(context);
        LinearLayout.LayoutParams nameLParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameLParams.bottomMargin = DimenUtil.dp2px(context, 3f);
        nameLayout.setLayoutParams(nameLParams);
        nameLayout.setOrientation(LinearLayout.HORIZONTAL);

        nameTv = new TextView(context);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameTv.setLayoutParams(nameParams);
        // Capped at 250dp and kept to one line so that a long name cannot push versionTv out of
        // the row.
        nameTv.setMaxWidth(DimenUtil.dp2px(context, 250f));
        nameTv.setSingleLine(true);
        nameTv.setTextSize(14f);
        nameTv.setTextColor(Color.BLACK);
        nameLayout.addView(nameTv);

        versionTv = new TextView(context);
        LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        versionParams.leftMargin = DimenUtil.dp2px(context, 15f);
        versionTv.setLayoutParams(versionParams);
        versionTv.setSingleLine(true);
        versionTv.setTextColor(0xff676767);
        nameLayout.addView(versionTv);
        contentLayout.addView(nameLayout);

        downloadBarLayout = new FrameLayout(context);
        LinearLayout.LayoutParams downloadFlParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        downloadBarLayout.setLayoutParams(downloadFlParams);
        // horizontal bar with a custom progress drawable instead of the theme's
        downloadBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams downloadParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        downloadBar.setProgressDrawable(context.getResources().getDrawable(
                DrawableIds.customPb));
        // With a max of 100, callers pass progress as a percentage: a value of 35 fills 35% of the
        // bar's width. Turning indeterminate off makes the bar draw that fill instead of an
        // animation.
        downloadBar.setMax(100);
        downloadBar.setIndeterminate(false);
        downloadBar.setLayoutParams(downloadParams);
        downloadBarLayout.addView(downloadBar);

        curDownTv = new TextView(context);
        FrameLayout.LayoutParams curDownTvParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        curDownTv.setLayoutParams(curDownTvParams);
        curDownTv.setGravity(Gravity.CENTER);
        curDownTv.setTextColor(Color.BLACK);
        downloadBarLayout.addView(curDownTv);

        contentLayout.addView(downloadBarLayout);

        // second level
        RelativeLayout statusLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams statusRlParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        statusLayout.setLayoutParams(statusRlParams);

        // sizeTv stays at the left of this line while statusTv is pinned right with a 5dp margin,
        // so the two texts sit at opposite ends.
        sizeTv = new TextView(context);
        RelativeLayout.LayoutParams sizeTvParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sizeTv.setLayoutParams(sizeTvParams);
        sizeTv.setSingleLine(true);
        sizeTv.setTextColor(0xff676767);
        statusLayout.addView(sizeTv);

        statusTv = new TextView(context);
        RelativeLayout.LayoutParams statusTvParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        statusTvParams.rightMargin = DimenUtil.dp2px(context, 5f);
        statusTv.setLayoutParams(statusTvParams);
        statusTv.setSingleLine(true);
        statusTv.setTextColor(0xff676767);
        statusLayout.addView(statusTv);
        contentLayout.addView(statusLayout);

        leftLayout.addView(contentLayout);
        addView(leftLayout);

        // Added to this outer layout rather than to leftLayout, so it overlays the right 56dp of
        // the row at full height; padding of 15dp on three sides and 10dp at the bottom shrinks
        // the drawn image inside that area.
        downTypeIv = new ImageView(context);
        RelativeLayout.LayoutParams downTypeIvParams = new RelativeLayout.LayoutParams(
                DimenUtil.dp2px(context, 56f), LayoutParams.MATCH_PARENT);
        downTypeIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downTypeIv.setLayoutParams(downTypeIvParams);
        // Default image until a caller changes it through getDownTypeIv.
        downTypeIv.setImageResource(DrawableIds.downStopBtn);
        downTypeIv.setPadding(DimenUtil.dp2px(context, 15f), DimenUtil.dp2px(
                context, 15f), DimenUtil.dp2px(context, 15f), DimenUtil.dp2px(
                context, 10f));
        addView(downTypeIv);

        View bottomView = new View(context);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil.dp2px(context, 1f));
        bottomParams.addRule(RelativeLayout.BELOW, APP_ICON_ID);
        bottomView.setLayoutParams(bottomParams);
        addView(bottomView);

        // A 60dp strip whose top sits 72dp from the top of this view, which is 4dp above the
        // bottom edge of the 76dp block; nothing in this class changes its visibility.
        downLoadDelLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams downLoadingDelLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil.dp2px(context, 60f));
        downLoadingDelLayoutParams.topMargin = DimenUtil.dp2px(context, 72f);
        downLoadDelLayout.setLayoutParams(downLoadingDelLayoutParams);
        downLoadDelLayout.setBackgroundResource(DrawableIds.downDelBg);

        // A 48x30dp button placed 20dp from the strip's right edge and 8dp from its top, which
        // leaves 22dp below it inside the 60dp strip.
        downloadDelBtn = new Button(context);
        RelativeLayout.LayoutParams downLoadingDelBtnParams = new RelativeLayout.LayoutParams(
                DimenUtil.dp2px(context, 48f), DimenUtil.dp2px(context, 30f));
        downLoadingDelBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downLoadingDelBtnParams.topMargin = DimenUtil.dp2px(context, 8f);
        downLoadingDelBtnParams.rightMargin = DimenUtil.dp2px(context, 20f);
        downloadDelBtn.setLayoutParams(downLoadingDelBtnParams);
        downloadDelBtn.setText("删除");
        downloadDelBtn.setBackgroundResource(DrawableIds.downDelBtn);
        downLoadDelLayout.addView(downloadDelBtn);
        addView(downLoadDelLayout);
    }

    public ImageView getAppIconIv() {
        return appIconIv;
    }

    public TextView getNameTv() {
        return nameTv;
    }

    public TextView getVersionTv() {
        return versionTv;
    }

    public ProgressBar getDownloadBar() {
        return downloadBar;
    }

    public FrameLayout getDownloadBarLayout() {
        return downloadBarLayout;
    }

    public TextView getCurDownTv() {
        return curDownTv;
    }

    public TextView getSizeTv() {
        return sizeTv;
    }

    public TextView getStatusTv() {
        return statusTv;
    }

    public ImageView getDownTypeIv() {
        return downTypeIv;
    }

    public RelativeLayout getDownLoadDelLayout() {
        return downLoadDelLayout;
    }

    public Button getDownloadDelBtn() {
        return downloadDelBtn;
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

}
