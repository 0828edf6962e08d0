/*
 * Stacks a 45dp title bar above a ListView that fills the rest of the height, as the
 * recommended-picks screen. No adapter is set here; the list is reached through getRecommendLv.
 * Only the Context-only constructor builds these children.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader;

/**
 * 精品推荐视图
 */
public class RecommendView extends LinearLayout {

    private TitleBarView barView; // 标题栏
    private ListView recommendLv; // 精品推荐列表


    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        //设置RecommendView的背影颜色
        setBackgroundResource(ResourceLoader.ColorIds.background);

        setOrientation(LinearLayout.VERTICAL); // 垂直排列

        barView = new TitleBarView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, DimenUtil.dipToPx(context, 45));
        barView.setLayoutParams(titleParams);
        //将TitleBarView的左右按钮隐藏
        barView.getLeftBtn().setVisibility(View.INVISIBLE);
        barView.getRightBtn().setVisibility(View.INVISIBLE);
        barView.getTitleTv().setText("精品推荐");
        addView(barView); // 添加标题栏

        recommendLv = new ListView(context);
        // 设置布局参数
        LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(-1, -1);
        recommendLv.setLayoutParams(lvParams);
        recommendLv.setBackgroundColor(Color.TRANSPARENT);
        // A transparent cache colour hint stops the list painting a solid colour behind rows while
        // it scrolls over the background.
        recommendLv.setCacheColorHint(Color.TRANSPARENT);
        recommendLv.setDivider(context.getResources().getDrawable(ResourceLoader.DrawableIds.spliteline));
        recommendLv.setDividerHeight(DimenUtil.dipToPx(context, 2));
        // A transparent selector removes the highlight on pressed or selected rows.
        recommendLv.setSelector(android.R.color.transparent);
        recommendLv.setScrollbarFadingEnabled(true);
        recommendLv.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        // Blocking focus on row children lets taps on a row reach the list's own item click
        // handling instead of a focusable child.
        recommendLv.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        addView(recommendLv);
    }

    /**
     * 返回标题栏
     * */
    public TitleBarView getBarView() {
        return barView;
    }

    /**
     * 获取推荐列表控件
     * */
    public ListView getRecommendLv() {
        return recommendLv;
    }
}
