/*
 * Builds one list row in code: a left block with a 56dp icon next to a text column, and a 65dp
 * download image pinned to the right edge. The text column has the name and version on one line
 * and up to two lines of detail below them. init creates the whole tree once, and the getters hand
 * out the widgets so callers can fill in text and images afterwards. Only the Context-only
 * constructor runs init; the other two constructors leave every child field null.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader;

/**
 * 应用ITEM视图，包括名字，图标，版本，详情，下载按钮等
 */
public class AppItemView extends RelativeLayout {

    private RelativeLayout leftLayout; // 左边布局
    private ImageView appIconIv; // 应用图标
    private TextView nameTv; // 应用名称
    private TextView versionTv; // 版本号
    private ImageView downIv; // 下载按钮
    private TextView detailTv; // 详情
    /**
     * Fixed view id for the icon, so the content column can be placed RIGHT_OF it; it must differ
     * from contentId within this row.
     */
    private static final int iconId = 16;
    private static final int contentId = 17;

    /**
     * Does not call init, so a row built through this constructor or the next one has no children,
     * and all its getters return null.
     */
    public AppItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        // 左边布局
        leftLayout = new RelativeLayout(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the block spans the row width and is as
        // tall as its contents.
        RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // The 75dp right margin keeps the text clear of the 65dp download image, which sits 1dp
        // from the edge, leaving about 9dp between them.
        leftLayoutParams.rightMargin = DimenUtil.dipToPx(context, 75);
        leftLayout.setLayoutParams(leftLayoutParams);

        // 应用图标
        appIconIv = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DimenUtil.dipToPx(context, 56),
                DimenUtil.dipToPx(context, 56));
        iconParams.leftMargin = DimenUtil.dipToPx(context, 10);
        iconParams.rightMargin = DimenUtil.dipToPx(context, 10);
        iconParams.topMargin = DimenUtil.dipToPx(context, 8);
        iconParams.bottomMargin = DimenUtil.dipToPx(context, 8);
        // Centring keeps the icon level with the text column when two detail lines make that
        // column taller than the icon's 56dp plus its 8dp top and bottom margins.
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        appIconIv.setLayoutParams(iconParams);
        // A bundled placeholder is shown until a caller sets the real icon through getAppIconIv.
        appIconIv.setImageResource(ResourceLoader.DrawableIds.defaultApp);
        // The content column's RIGHT_OF rule finds the icon by this id.
        appIconIv.setId(iconId);
        leftLayout.addView(appIconIv);

        // 内容布局
        LinearLayout contentLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -2);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        contentParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setId(contentId);

        // 应用名称布局
        LinearLayout nameLayout = new LinearLayout(context);
        LinearLayout.LayoutParams nameLParams = new LinearLayout.LayoutParams(-1, -2);
        nameLayout.setLayoutParams(nameLParams);
        nameLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 应用名称
        nameTv = new TextView(context);
        LinearLayout.LayoutParams namesLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        nameTv.setLayoutParams(namesLayoutParams);
        // Caps the name at 250dp on one line, so a long name cannot push the version label out of
        // the row.
        nameTv.setMaxWidth(DimenUtil.dipToPx(context, 250));
        nameTv.setSingleLine(true);
        nameTv.setTextColor(Color.BLACK);
        nameTv.setTextSize(15);
        nameLayout.addView(nameTv);
        // 版本号
        versionTv = new TextView(context);
        LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(-2, -2);
        versionParams.leftMargin = DimenUtil.dipToPx(context, 10);
        versionTv.setLayoutParams(versionParams);
        versionTv.setSingleLine(true);
        versionTv.setTextColor(0xff676767);
        nameLayout.addView(versionTv);

        contentLayout.addView(nameLayout);
        // 详情
        detailTv = new TextView(context);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(-2, -2);
        detailTv.setLayoutParams(detailParams);
        // Long details are cut to two lines with a trailing ellipsis.
        detailTv.setMaxLines(2);
        detailTv.setTextColor(0xff676767);
        detailTv.setEllipsize(TextUtils.TruncateAt.END);
        // 添加进布局
        contentLayout.addView(detailTv);
        leftLayout.addView(contentLayout);
        // leftLayout is added before downIv, so the download image is drawn on top if the two ever
        // overlap.
        addView(leftLayout);

        // 下载布局
        downIv = new ImageView(context);
        RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(DimenUtil.dipToPx(context, 65),
                DimenUtil.dipToPx(context, 65));
        // The image is pinned to the right edge and centred vertically, whatever the height of the
        // left block.
        downParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        downParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        downParams.rightMargin = DimenUtil.dipToPx(context, 1);
        downParams.bottomMargin = DimenUtil.dipToPx(context, 10);
        downIv.setLayoutParams(downParams);
        downIv.setImageResource(ResourceLoader.DrawableIds.downBtn);
        addView(downIv);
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

    public ImageView getDownIv() {
        return downIv;
    }

    public TextView getDetailTv() {
        return detailTv;
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }
}
