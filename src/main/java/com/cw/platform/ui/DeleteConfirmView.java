/*
 * Builds a two-row body for a delete prompt in code: a text line asking the user to confirm
 * removal of a download record, and below it a horizontal row pairing a checkbox with a label
 * about also deleting the local file. Only the checkbox is kept in a field, so the code that shows
 * this view can read or preset its checked state through the getter.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cw.platform.util.DimenUtil;

/**
 * Dlg for delete
 *
 */
public class DeleteConfirmView extends LinearLayout {
    /**
     * Kept as a field because it is the one child whose state matters after the view is shown; it
     * is assigned only inside init.
     */
    private CheckBox checkBox;

    public DeleteConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteConfirmView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Vertical root with two rows; both rows get the same 10dp left margin so the prompt text and
     * the checkbox line up on the left.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        TextView contentTv = new TextView(context);
        LinearLayout.LayoutParams contentTvParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentTvParams.leftMargin = DimenUtil.dp2px(context, 10f);
        contentTv.setLayoutParams(contentTvParams);
        contentTv.setText("您确认要删除该条下载记录吗?");
        contentTv.setTextColor(0xffcecece);
        addView(contentTv);

        // Nested horizontal layout so the checkbox and its label sit side by side and form a
        // single row of the vertical root.
        LinearLayout checkLayout = new LinearLayout(context);
        LinearLayout.LayoutParams checkLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkLayoutParams.leftMargin = DimenUtil.dp2px(context, 10f);
        checkLayout.setLayoutParams(checkLayoutParams);
        checkLayout.setOrientation(LinearLayout.HORIZONTAL);

        checkBox = new CheckBox(context);
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(checkBoxParams);
        checkLayout.addView(checkBox);

        TextView tipTv = new TextView(context);
        LinearLayout.LayoutParams tipTvParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipTv.setLayoutParams(tipTvParams);
        tipTv.setText("同时删除本地文件");
        tipTv.setTextColor(0xffcecece);
        checkLayout.addView(tipTv);
        addView(checkLayout);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

}
