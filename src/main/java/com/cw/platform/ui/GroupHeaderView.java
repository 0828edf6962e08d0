/*
 * Builds a list group header in code: a left image, a name text placed to the right of it, and a
 * right-aligned image, all centered vertically over a background drawable. The left image starts
 * with a default drawable and the right image starts with none. Callers set the text and both
 * images through the three getters.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader.DrawableIds;

/**
 * The list group header View
 * 
 */
public class GroupHeaderView extends RelativeLayout {

    /**
     * Set as the id of titleTipIv so that nameTv's RIGHT_OF rule can find it.
     */
    private static final int TITLE_TIP_ID = 0x700;

    private ImageView titleTipIv;
    private TextView nameTv;
    private ImageView expendIv;

    public GroupHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupHeaderView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(DrawableIds.downItemBg);

        titleTipIv = new ImageView(context);
        LayoutParams titleTipIvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so this call switches the
        // centering rule on; the same holds for the other addRule calls below that pass
        // MATCH_PARENT.
        titleTipIvParams.addRule(CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
        titleTipIvParams.leftMargin = DimenUtil.dp2px(context, 10f);
        titleTipIv.setLayoutParams(titleTipIvParams);
        titleTipIv.setId(TITLE_TIP_ID);
        titleTipIv.setImageResource(DrawableIds.downloadIng);
        addView(titleTipIv);

        nameTv = new TextView(context);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Puts 10dp above and below the text, which adds to the header's height whenever the text
        // is the tallest child.
        nameParams.topMargin = DimenUtil.dp2px(context, 10f);
        nameParams.bottomMargin = DimenUtil.dp2px(context, 10f);
        nameParams.leftMargin = DimenUtil.dp2px(context, 5f);
        nameParams.addRule(CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
        nameParams.addRule(RelativeLayout.RIGHT_OF, TITLE_TIP_ID);
        nameTv.setLayoutParams(nameParams);
        nameTv.setTextColor(0xff676767);
        nameTv.setTextSize(16f);
        addView(nameTv);

        expendIv = new ImageView(context);
        LayoutParams expendParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        expendParams.addRule(ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);
        expendParams.addRule(CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
        expendParams.rightMargin = DimenUtil.dp2px(context, 10f);
        expendIv.setLayoutParams(expendParams);
        addView(expendIv);
    }

    public TextView getNameTv() {
        return nameTv;
    }

    public ImageView getExpendIv() {
        return expendIv;
    }

    public ImageView getTitleTipIv() {
        return titleTipIv;
    }

}
