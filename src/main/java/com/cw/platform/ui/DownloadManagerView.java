/*
 * Builds a download management screen: a 45dp title bar with a fixed heading and hidden side
 * buttons, then an ExpandableListView that fills the rest of the vertical layout. The list is only
 * styled here and gets no adapter or listeners; callers reach it through getDownLoadElv to attach
 * them.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader.DrawableIds;

/**
 * The download manage View
 * 
 */
public class DownloadManagerView extends LinearLayout {
    private ExpandableListView downLoadElv;

    public DownloadManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DownloadManagerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xffdfdfdf);
        setOrientation(LinearLayout.VERTICAL);

        // title bar
        TitleBarView barView = new TitleBarView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil.dp2px(context, 45f));
        barView.setLayoutParams(titleParams);
        // INVISIBLE rather than GONE hides the buttons but keeps their space in the bar's layout.
        barView.getLeftBtn().setVisibility(View.INVISIBLE);
        barView.getTitleTv().setText("下载管理");
        barView.getRightBtn().setVisibility(View.INVISIBLE);
        addView(barView);

        downLoadElv = new ExpandableListView(context);
        LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        downLoadElv.setLayoutParams(lvParams);
        // A transparent background and cache color hint let this view's 0xffdfdfdf background show
        // through the list, including while it scrolls.
        downLoadElv.setBackgroundColor(Color.TRANSPARENT);
        downLoadElv.setCacheColorHint(Color.TRANSPARENT);
        downLoadElv.setDivider(context.getResources().getDrawable(
                DrawableIds.downListDivider));
        downLoadElv.setDividerHeight(DimenUtil.dp2px(context, 2f));
        downLoadElv.setSelector(android.R.color.transparent);
        // Groups and children share the same divider drawable, so separators look the same under
        // group headers and under items.
        downLoadElv.setChildDivider(context.getResources().getDrawable(
                DrawableIds.downListDivider));
        downLoadElv.setVerticalFadingEdgeEnabled(false);
        // Null removes the built-in expand indicator that ExpandableListView otherwise draws
        // beside each group.
        downLoadElv.setGroupIndicator(null);
        downLoadElv.setFocusable(false);
        addView(downLoadElv);
    }

    public ExpandableListView getDownLoadElv() {
        return downLoadElv;
    }

}
