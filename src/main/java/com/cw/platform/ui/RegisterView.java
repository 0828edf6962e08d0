/*
 * Builds the registration screen in code: a title bar, then three labelled input rows for account,
 * password and repeated password. Below them, a column of two buttons fills the remaining height.
 * Margins are picked from the screen height in pixels before any view is made, so the same layout
 * is spaced differently on each device. Only the Context-only constructor builds the children; the
 * getters expose the back button, the three inputs and the two buttons.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cw.platform.util.DeviceInfo2;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader;

/**
 * 注册视图
 */
public class RegisterView extends LinearLayout {

    private Button backBtn;// 标题栏左按钮
    private EditText accountEt;// 输入账号的edittext
    private EditText pwdEt;// 输入密码的edittext
    private EditText repwdEt;// 再次输入密码的edittext
    private Button loginBtn;// 完成并登录按钮
    private Button registerBtn;// 自动注册button

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {

        // Picks dp values from exact pixel heights, and the first matching branch wins. Heights
        // not listed, such as 720 or 1024, keep the defaults 30, 30 and 60, as do 800 and 854.
        // Example: a height of 1920 reaches the >=1280 branch and gets 45dp sides, a 40dp top gap
        // and 80dp button sides.
        int height = DeviceInfo2.getScreenHeight(context);
        int topMargin = 30;
        int marginLeft = 30;
        int topbtnMargin = 60;
        if (height == 800 || height == 854) {
            marginLeft = 30;
            topMargin = 30;
            topbtnMargin = 60;
        } else if (height == 960 && 640 == DeviceInfo2.getScreenWidth(context)) {
            marginLeft = 25;
            topMargin = 20;
            topbtnMargin = 60;
        } else if (height == 960) {
            marginLeft = 35;
            topMargin = 35;
            topbtnMargin = 65;
        } else if (height >= 1280) {
            marginLeft = 45;
            topMargin = 40;
            topbtnMargin = 80;
        } else if (height <= 480) {
            marginLeft = 25;
            topMargin = 25;
            topbtnMargin = 50;
        }

        // 设置背景
        setBackgroundColor(0xffdfdfdf);
        // 垂直方向排列
        setOrientation(LinearLayout.VERTICAL);
        // 标题栏
        TitleBarView barView = new TitleBarView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, DimenUtil.dipToPx(context, 45));
        barView.setLayoutParams(titleParams);
        // 关闭按钮
        backBtn = barView.getLeftBtn();
        // 右边按钮不显示
        barView.getRightBtn().setVisibility(View.INVISIBLE);
        barView.getTitleTv().setText("注册");
        addView(barView);

        // 账号输入栏
        LinearLayout accountLayout = new LinearLayout(context);
        LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        accountLayoutParams.leftMargin = DimenUtil.dipToPx(context, marginLeft);
        accountLayoutParams.rightMargin = DimenUtil.dipToPx(context, marginLeft);
        // Only the account row uses the height-dependent top gap; the two password rows use a
        // fixed 15dp.
        accountLayoutParams.topMargin = DimenUtil.dipToPx(context, topMargin);
        accountLayout.setLayoutParams(accountLayoutParams);
        accountLayout.setGravity(Gravity.CENTER_VERTICAL);
        accountLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(accountLayout);

        // 输入账号
        TextView accountTv = new TextView(context);
        LinearLayout.LayoutParams accountIvParams = new LinearLayout.LayoutParams(-2, -2);
        accountIvParams.rightMargin = DimenUtil.dipToPx(context, 10);
        accountTv.setLayoutParams(accountIvParams);
        accountTv.setText("输入账号");
        accountTv.setTextColor(0xff2364a5);
        accountLayout.addView(accountTv);

        // 账号输入框
        LinearLayout outLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                ResourceLoader.LayoutIds.inputEtLayout, null, false);
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(-1, -2);
        // 480比较小的分辨率，缩小高度
        if (480 == height) {
            accountParams.height = DimenUtil.dipToPx(context, 34);
        } else if (800 == height || 854 == height) {
            accountParams.height = DimenUtil.dipToPx(context, 36);
        }
        outLayout.setLayoutParams(accountParams);
        accountEt = (EditText) outLayout.findViewById(ResourceLoader.ViewIds.loginAccountEt);
        accountEt.setHint(ResourceLoader.StringIds.tipAccountLitmit);
        accountEt.setTextColor(Color.BLACK);
        accountLayout.addView(outLayout);

        // 输入密码栏
        LinearLayout pwdLayout = new LinearLayout(context);
        LinearLayout.LayoutParams pwdLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        pwdLayoutParams.leftMargin = DimenUtil.dipToPx(context, marginLeft);
        pwdLayoutParams.rightMargin = DimenUtil.dipToPx(context, marginLeft);
        pwdLayoutParams.topMargin = DimenUtil.dipToPx(context, 15);
        pwdLayout.setLayoutParams(pwdLayoutParams);
        pwdLayout.setGravity(Gravity.CENTER_VERTICAL);
        pwdLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(pwdLayout);

        // 输入密码
        TextView pwdTv = new TextView(context);
        LinearLayout.LayoutParams pwdTvParams = new LinearLayout.LayoutParams(-2, -2);
        pwdTvParams.rightMargin = DimenUtil.dipToPx(context, 10);
        pwdTv.setLayoutParams(pwdTvParams);
        pwdTv.setText("输入密码");
        pwdTv.setTextColor(0xff2364a5);
        pwdLayout.addView(pwdTv);

        // 密码输入框
        pwdEt = new EditText(context);
        LinearLayout.LayoutParams pwdEtParams = new LinearLayout.LayoutParams(-1, -2);
        pwdEt.setLayoutParams(pwdEtParams);
        pwdEt.setHint(ResourceLoader.StringIds.tipPwdLitmit);
        pwdEt.setBackgroundResource(ResourceLoader.DrawableIds.inputEt);
        pwdEt.setGravity(Gravity.CENTER_VERTICAL);
        pwdEt.setPadding(DimenUtil.dipToPx(context, 6), 0, 0, 0);
        pwdEt.setSingleLine(true);
        // 密码
        pwdEt.setInputType(129);
        // 限制密码最大字符为20个字符
        pwdEt.setFilters(new InputFilter[] { new MaxLengthFilter(20) });
        // The field is still empty here, so the cursor is placed at offset 0.
        Editable editable = pwdEt.getText();
        pwdEt.setTextSize(14);
        Selection.setSelection(editable, editable.length());
        pwdEt.setTextColor(Color.BLACK);
        pwdLayout.addView(pwdEt);

        // 重复密码
        LinearLayout repwdLayout = new LinearLayout(context);
        LinearLayout.LayoutParams repwdLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        repwdLayoutParams.leftMargin = DimenUtil.dipToPx(context, marginLeft);
        repwdLayoutParams.rightMargin = DimenUtil.dipToPx(context, marginLeft);
        repwdLayoutParams.topMargin = DimenUtil.dipToPx(context, 15);
        repwdLayout.setLayoutParams(repwdLayoutParams);
        repwdLayout.setGravity(Gravity.CENTER_VERTICAL);
        repwdLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(repwdLayout);

        // 重复密码
        TextView repwdTv = new TextView(context);
        LinearLayout.LayoutParams repwdTvParams = new LinearLayout.LayoutParams(-2, -2);
        repwdTvParams.rightMargin = DimenUtil.dipToPx(context, 10);
        repwdTv.setLayoutParams(repwdTvParams);
        repwdTv.setText("重复密码");
        repwdTv.setTextColor(0xff2364a5);
        repwdLayout.addView(repwdTv);

        // 重复密码输入框
        repwdEt = new EditText(context);
        LinearLayout.LayoutParams repwdEtParams = new LinearLayout.LayoutParams(-1, -2);
        repwdEt.setLayoutParams(repwdEtParams);
        repwdEt.setHint(ResourceLoader.StringIds.tipRepeatPwd);
        repwdEt.setBackgroundResource(ResourceLoader.DrawableIds.inputEt);
        repwdEt.setGravity(Gravity.CENTER_VERTICAL);
        repwdEt.setPadding(DimenUtil.dipToPx(context, 6), 0, 0, 0);
        repwdEt.setSingleLine(true);
        repwdEt.setInputType(129);
        // 限制密码最大字符为20个字符
        repwdEt.setFilters(new InputFilter[] { new MaxLengthFilter(20) });
        Editable reeditable = pwdEt.getText();
        repwdEt.setTextSize(14);
        repwdEt.setTextColor(Color.BLACK);
        Selection.setSelection(reeditable, reeditable.length());
        repwdLayout.addView(repwdEt);

        LinearLayout btnLayout = new LinearLayout(context);
        // MATCH_PARENT height makes the button column take all the space under the last input row,
        // and CENTER_VERTICAL gravity centres the two buttons in it. topbtnMargin sets its left
        // and right margins, not its top.
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        btnLayoutParams.leftMargin = DimenUtil.dipToPx(context, topbtnMargin);
        btnLayoutParams.rightMargin = DimenUtil.dipToPx(context, topbtnMargin);
        btnLayoutParams.bottomMargin = DimenUtil.dipToPx(context, 20);
        btnLayout.setLayoutParams(btnLayoutParams);
        btnLayout.setGravity(Gravity.CENTER_VERTICAL);
        btnLayout.setOrientation(LinearLayout.VERTICAL);
        addView(btnLayout);

        // 完成并登录按钮
        loginBtn = new Button(context);
        LinearLayout.LayoutParams loginBtnParams = new LinearLayout.LayoutParams(-1,
                DimenUtil.dipToPx(context, 40));
        loginBtnParams.topMargin = DimenUtil.dipToPx(context, 10);
        loginBtn.setLayoutParams(loginBtnParams);
        loginBtn.setBackgroundResource(ResourceLoader.DrawableIds.blueBigBtn);
        loginBtn.setText("完成并登录");
        loginBtn.setTextColor(Color.WHITE);
        loginBtn.setTextSize(18);
        // Draws a shadow with radius 1 and a 1px downward offset under the white text.
        loginBtn.setShadowLayer(1.0f, 0, 1.0f, 0xFF959395);
        btnLayout.addView(loginBtn);

        // 自动注册按钮
        registerBtn = new Button(context);
        LinearLayout.LayoutParams registerBtnParams = new LinearLayout.LayoutParams(-1,
                DimenUtil.dipToPx(context, 40));
        // A 20dp gap separates the two 40dp buttons.
        registerBtnParams.topMargin = DimenUtil.dipToPx(context, 20);
        registerBtn.setLayoutParams(registerBtnParams);
        registerBtn.setBackgroundResource(ResourceLoader.DrawableIds.yellowBtn);
        registerBtn.setText("自动注册");
        registerBtn.setTextColor(Color.WHITE);
        registerBtn.setTextSize(18);
        registerBtn.setShadowLayer(1.0f, 0, 1.0f, 0xFF6B1900);
        btnLayout.addView(registerBtn);
    }

    /**
     * The widgets are private and reached only through these getters; each getter returns null if
     * the view came from the AttributeSet constructor.
     */
    public Button getBackBtn() {
        return backBtn;
    }

    public EditText getAccountEt() {
        return accountEt;
    }

    public EditText getPwdEt() {
        return pwdEt;
    }

    public EditText getRepwdEt() {
        return repwdEt;
    }

    public Button getLoginBtn() {
        return loginBtn;
    }

    public Button getRegisterBtn() {
        return registerBtn;
    }

}
