/*
 * Builds the reset-password screen in code: a title bar whose right button becomes the finish
 * button, then two rows. Each row pairs a hint image with a masked password field. Both
 * constructors run init, so the view is fully built whether it is created in code or from a
 * layout. Spacing comes from the screen height in pixels, read once at build time.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.cw.platform.util.DeviceInfo2;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader;

public class ResetPwdView extends LinearLayout {

    private Button leftBtn; // 顶部左边按钮
    private Button finishBtn; // 完成按钮
    private EditText newPwdEt; // 新密码输入框
    private EditText renewPwdEt; // 重输入新密码框

    public ResetPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ResetPwdView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        // The first matching branch wins. Example: a 720-pixel-high screen matches no branch and
        // keeps 30dp sides and a 60dp top gap, while a height of 1280 or more gets 50dp sides and
        // a 70dp top gap.
        int height = DeviceInfo2.getScreenHeight(context);
        int marginLeft = 30;
        int topMargin = 60;
        if (height == 800 || height == 854) {
            marginLeft = 30;
            topMargin = 50;
        } else if (height == 960 && 640 == DeviceInfo2.getScreenWidth(context)) {
            marginLeft = 25;
            topMargin = 20;
        } else if (height == 960) {
            marginLeft = 40;
            topMargin = 60;
        } else if (height >= 1280) {
            marginLeft = 50;
            topMargin = 70;
        } else if (height <= 480) {
            marginLeft = 25;
            topMargin = 40;
        }

        // 设置背景颜色
        setBackgroundColor(0xffdfdfdf);
        // 垂直方向
        setOrientation(LinearLayout.VERTICAL);
        // 标题栏
        TitleBarView barView = new TitleBarView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, DimenUtil.dipToPx(context, 45));
        barView.setLayoutParams(titleParams);
        leftBtn = barView.getLeftBtn();
        barView.getTitleTv().setText("重置密码");
        // 设置右边按钮文字
        finishBtn = barView.getRightBtn();
        finishBtn.setText("完成");
        addView(barView);

        // 输入新密码栏
        LinearLayout newPwdLayout = new LinearLayout(context);
        LinearLayout.LayoutParams newPwdLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        // Only the first row uses the height-dependent top gap; the second row's gap is a fixed
        // 30dp.
        newPwdLayoutParams.topMargin = DimenUtil.dipToPx(context, topMargin);
        newPwdLayoutParams.leftMargin = DimenUtil.dipToPx(context, marginLeft);
        newPwdLayoutParams.rightMargin = DimenUtil.dipToPx(context, marginLeft);
        newPwdLayout.setLayoutParams(newPwdLayoutParams);
        newPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
        newPwdLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(newPwdLayout);
        // 输入新密码图片
        ImageView newPwdIv = new ImageView(context);
        // The hint image keeps its natural size, with a 10dp gap before the field, which takes the
        // rest of the row.
        LinearLayout.LayoutParams newPwdTvParams = new LinearLayout.LayoutParams(-2, -2);
        newPwdTvParams.rightMargin = DimenUtil.dipToPx(context, 10);
        newPwdIv.setLayoutParams(newPwdTvParams);
        newPwdIv.setImageResource(ResourceLoader.DrawableIds.pwdTip);
        newPwdLayout.addView(newPwdIv);
        // 新密码输入框
        newPwdEt = new EditText(context);
        LinearLayout.LayoutParams newPwdParams = new LinearLayout.LayoutParams(-1, -2);
        newPwdEt.setLayoutParams(newPwdParams);
        newPwdEt.setHint("密码为6-20个字符");
        newPwdEt.setBackgroundResource(ResourceLoader.DrawableIds.inputEt);
        newPwdEt.setSingleLine(true);
        newPwdEt.setTextSize(14);
        // 129 combines the text class (1) with the password variation (128), so both fields mask
        // their input.
        newPwdEt.setInputType(129);
        // setFilters replaces the field's filter array with just this one filter.
        newPwdEt.setFilters(new InputFilter[] { new MaxLengthFilter(20) });
        newPwdEt.setTextColor(Color.BLACK);
        newPwdLayout.addView(newPwdEt);

        // 重复输入新密码栏
        LinearLayout renewPwdLayout = new LinearLayout(context);
        LinearLayout.LayoutParams renewPwdLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        renewPwdLayoutParams.leftMargin = DimenUtil.dipToPx(context, marginLeft);
        renewPwdLayoutParams.rightMargin = DimenUtil.dipToPx(context, marginLeft);
        renewPwdLayoutParams.topMargin = DimenUtil.dipToPx(context, 30);
        renewPwdLayout.setLayoutParams(renewPwdLayoutParams);
        renewPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
        renewPwdLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(renewPwdLayout);
        // 输入重复新密码图片
        ImageView renewPwdIv = new ImageView(context);
        LinearLayout.LayoutParams renewPwdTvParams = new LinearLayout.LayoutParams(-2, -2);
        renewPwdTvParams.rightMargin = DimenUtil.dipToPx(context, 10);
        renewPwdIv.setLayoutParams(renewPwdTvParams);
        renewPwdIv.setImageResource(ResourceLoader.DrawableIds.repwdTip);
        renewPwdLayout.addView(renewPwdIv);
        // 重复新密码输入框
        renewPwdEt = new EditText(context);
        LinearLayout.LayoutParams renewPwdParams = new LinearLayout.LayoutParams(-1, -2);
        renewPwdEt.setLayoutParams(renewPwdParams);
        renewPwdEt.setHint("重复输入新密码");
        renewPwdEt.setBackgroundResource(ResourceLoader.DrawableIds.inputEt);
        renewPwdEt.setSingleLine(true);
        renewPwdEt.setTextSize(14);
        renewPwdEt.setInputType(129);
        renewPwdEt.setFilters(new InputFilter[] { new MaxLengthFilter(20) });
        renewPwdEt.setTextColor(Color.BLACK);
        renewPwdLayout.addView(renewPwdEt);
    }

    /**
     * Callers reach the title buttons and the two password fields only through these getters.
     */
    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getFinishBtn() {
        return finishBtn;
    }

    public EditText getNewPwdEt() {
        return newPwdEt;
    }

    public EditText getRenewPwdEt() {
        return renewPwdEt;
    }

}
