/*
 * Builds a registration screen entirely in code: a TitleBarView header, three labelled input rows
 * (account, password, repeat password) and a vertically centred pair of action buttons, stacked in
 * this vertical LinearLayout on a light grey background. Margins are picked from the screen height
 * before any child is built, and for 960-high screens also from the width, both reported by
 * DeviceInfo2, so every input row shares the same side padding. No click or text listeners are
 * attached here. The getters hand the back button, the three EditTexts and the two buttons to the
 * caller, which wires behaviour after constructing the view with the single-argument constructor.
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

public class RegisterView2 extends LinearLayout {

    /**
     * Left button of the title bar, kept so the caller can attach the back action.
     */
    private Button backBtn;

    private EditText accountEt;

    private EditText pwdEt;

    private EditText repwdEt;

    private Button loginBtn, registerBtn;

    /**
     * Only calls the superclass and never runs init, so no children are added and every getter
     * returns null for a view created this way.
     */
    public RegisterView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The path that builds the layout; all fields are filled by init before the constructor
     * returns.
     */
    public RegisterView2(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        // Defaults in dp, kept when the screen height matches none of the branches below; for
        // example, a 1000-pixel-high screen keeps 30, 40 and 60.
        int leftrightpadding = 30;
        int topButtonMargin = 40;
        int buttonMargin = 60;

        // 根据屏幕自适应；

        int height = DeviceInfo2.getScreenHeight(context);
        // Branch order matters: the 960x640 case must come before the plain 960 case, which would
        // otherwise catch it. Height 960 with width 640 gives padding 25, top 30 and buttons 60.
        // Height 960 with any other width gives 35, 60 and 65. Height 1920 falls into the >= 1280
        // branch with 45, 75 and 80.
        if (height == 800 || height == 854) {
            leftrightpadding = 30;
            topButtonMargin = 50;
            buttonMargin = 60;
        } else if (height == 960 && 640 == DeviceInfo2.getScreenWidth(context)) {
            leftrightpadding = 25;
            topButtonMargin = 30;
            buttonMargin = 60;
        } else if (height == 960) {
            leftrightpadding = 35;
            topButtonMargin = 60;
            buttonMargin = 65;
        } else if (height >= 1280) {
            leftrightpadding = 45;
            topButtonMargin = 75;
            buttonMargin = 80;
        } else if (height <= 480) {
            leftrightpadding = 25;
            topButtonMargin = 40;
            buttonMargin = 50;
        }

        setBackgroundColor(0xffdfdfdf);
        setOrientation(VERTICAL);

        TitleBarView barView = new TitleBarView(context);
        LinearLayout.LayoutParams btvlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtil.dipToPx(context, 45));
        barView.setLayoutParams(btvlp);
        backBtn = barView.getLeftBtn();

        // INVISIBLE rather than GONE keeps the right button's space in the title bar layout.
        barView.getRightBtn().setVisibility(View.INVISIBLE);

        barView.getTitleTv().setText("注册");

        addView(barView);

        // account part

        LinearLayout accoutLayout = new LinearLayout(context);
        LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Side and top margins come from the screen-size table above and are converted from dp to
        // pixels through DimenUtil.
        alp.leftMargin = DimenUtil.dipToPx(context, leftrightpadding);
        alp.rightMargin = DimenUtil.dipToPx(context, leftrightpadding);
        alp.topMargin = DimenUtil.dipToPx(context, topButtonMargin);
        accoutLayout.setLayoutParams(alp);

        accoutLayout.setGravity(Gravity.CENTER_VERTICAL);
        accoutLayout.setOrientation(HORIZONTAL);

        addView(accoutLayout);

        // tip account TextView

        TextView pwdTv = new TextView(context);
        LinearLayout.LayoutParams atvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        atvlp.rightMargin = DimenUtil.dipToPx(context, 10);
        pwdTv.setLayoutParams(atvlp);

        pwdTv.setText("输入账号");
        pwdTv.setTextColor(Color.parseColor("#969696"));
        accoutLayout.addView(pwdTv);

        // The account field comes from an inflated XML layout rather than being created in code.
        // With a null root the XML root's own layout params are dropped, which is why olp is set
        // explicitly before the row is added.
        LinearLayout outLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                ResourceLoader.LayoutIds.inputEtLayout, null, false);
        LinearLayout.LayoutParams olp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Height stays WRAP_CONTENT unless the screen height is 480 (34 dp) or 800/854 (36 dp).
        if (480 == height) {
            olp.height = (DimenUtil.dipToPx(context, 34));
        } else if (800 == height || 854 == height) {
            olp.height = (DimenUtil.dipToPx(context, 36));
        } else if (800 == height && 640 == DeviceInfo2.getScreenWidth(context)) {
            olp.height = (DimenUtil.dipToPx(context, 35));
        }
        outLayout.setLayoutParams(olp);
        // account input EditText

        accountEt = (EditText) outLayout.findViewById(ResourceLoader.ViewIds.loginAccountEt);

        accountEt.setHint(ResourceLoader.StringIds.tipAccountLitmit);
        accountEt.setTextSize(14);
        accountEt.setTextColor(Color.parseColor("#8598A8"));
        accountEt.setHintTextColor(Color.parseColor("#8598A8"));

        accoutLayout.addView(outLayout);

        // password part

        LinearLayout passwordLayout = new LinearLayout(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        llp.leftMargin = DimenUtil.dipToPx(context, leftrightpadding);
        llp.rightMargin = DimenUtil.dipToPx(context, leftrightpadding);
        // Password and repeat rows use a fixed 20 dp top gap; only the first row's gap scales with
        // screen height.
        llp.topMargin = DimenUtil.dipToPx(context, 20);
        passwordLayout.setLayoutParams(llp);

        passwordLayout.setGravity(Gravity.CENTER_VERTICAL);
        passwordLayout.setOrientation(HORIZONTAL);

        addView(passwordLayout);

        // tip password TextView

        TextView pwdTextView = new TextView(context);
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        plp.rightMargin = DimenUtil.dipToPx(context, 10);
        pwdTextView.setLayoutParams(plp);

        pwdTextView.setText("输入密码");
        pwdTextView.setTextColor(Color.parseColor("#969696"));
        passwordLayout.addView(pwdTextView);

        // password input EditText

        pwdEt = new EditText(context);
        LinearLayout.LayoutParams pelp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        pwdEt.setLayoutParams(pelp);

        pwdEt.setHint(ResourceLoader.StringIds.tipPwdLitmit);
        pwdEt.setBackgroundResource(ResourceLoader.DrawableIds.inputEt);
        pwdEt.setGravity(Gravity.CENTER_VERTICAL);
        pwdEt.setPadding(DimenUtil.dipToPx(context, 6), 0, 0, 0);
        pwdEt.setSingleLine(true);

        // 129 is InputType.TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, so typed characters are
        // masked.
        pwdEt.setInputType(129);
        // setFilters replaces the whole filter list, so MaxLengthFilter(20) is the only filter on
        // this field.
        pwdEt.setFilters(new InputFilter[] { new MaxLengthFilter(20) });
        Editable etable = pwdEt.getText();
        pwdEt.setTextSize(14);
        pwdEt.setTextColor(Color.parseColor("#8598A8"));
        pwdEt.setHintTextColor(Color.parseColor("#8598A8"));
        // Moves the cursor to the end of the current text; at construction the text is empty, so
        // this is position 0.
        Selection.setSelection(etable, etable.length());

        passwordLayout.addView(pwdEt);

        // repassword part

        LinearLayout repasswordLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rellp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rellp.leftMargin = DimenUtil.dipToPx(context, leftrightpadding);
        rellp.rightMargin = DimenUtil.dipToPx(context, leftrightpadding);
        rellp.topMargin = DimenUtil.dipToPx(context, 20);
        repasswordLayout.setLayoutParams(rellp);

        repasswordLayout.setGravity(Gravity.CENTER_VERTICAL);
        repasswordLayout.setOrientation(HORIZONTAL);

        addView(repasswordLayout);

        // tip repassword TextView

        TextView repwdTv = new TextView(context);
        LinearLayout.LayoutParams repwdtlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        repwdtlp.rightMargin = DimenUtil.dipToPx(context, 10);
        repwdTv.setLayoutParams(repwdtlp);

        repwdTv.setText("重复密码");
        repwdTv.setTextColor(Color.parseColor("#969696"));
        repasswordLayout.addView(repwdTv);

        // repassword input EditText

        repwdEt = new EditText(context);
        LinearLayout.LayoutParams rep = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        repwdEt.setLayoutParams(rep);

        repwdEt.setHint(ResourceLoader.StringIds.tipRepeatPwd);
        repwdEt.setBackgroundResource(ResourceLoader.DrawableIds.inputEt);
        repwdEt.setGravity(Gravity.CENTER_VERTICAL);
        repwdEt.setPadding(DimenUtil.dipToPx(context, 6), 0, 0, 0);
        repwdEt.setSingleLine(true);

        repwdEt.setInputType(129);
        repwdEt.setFilters(new InputFilter[] { new MaxLengthFilter(20) });
        final Editable reetable = pwdEt.getText();
        repwdEt.setTextSize(14);
        repwdEt.setTextColor(Color.parseColor("#8598A8"));
        repwdEt.setHintTextColor(Color.parseColor("#8598A8"));
        Selection.setSelection(reetable, reetable.length());

        repasswordLayout.addView(repwdEt);

        // login button

        LinearLayout btnlayout = new LinearLayout(context);
        // MATCH_PARENT height lets this container take the vertical space left under the input
        // rows, and CENTER_VERTICAL then centres the two buttons within it, above a 60 dp bottom
        // margin.
        LinearLayout.LayoutParams btnp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Button side margins use buttonMargin from the size table, which in every branch is wider
        // than the input rows' padding, so the buttons sit narrower than the fields.
        btnp.leftMargin = DimenUtil.dipToPx(context, buttonMargin);
        btnp.rightMargin = DimenUtil.dipToPx(context, buttonMargin);
        btnp.bottomMargin = DimenUtil.dipToPx(context, 60);
        btnlayout.setLayoutParams(btnp);

        btnlayout.setGravity(Gravity.CENTER_VERTICAL);
        btnlayout.setOrientation(VERTICAL);

        addView(btnlayout);

        // Both buttons are fixed at 40 dp high; the register button's 40 dp top margin sets it
        // further apart than the login button's 10 dp gap.
        loginBtn = new Button(context);
        LinearLayout.LayoutParams loblp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtil.dipToPx(context, 40));
        loblp.topMargin = DimenUtil.dipToPx(context, 10);
        loginBtn.setLayoutParams(loblp);

        loginBtn.setBackgroundResource(ResourceLoader.DrawableIds.blueBigBtn);
        loginBtn.setText("完成并登录");
        loginBtn.setTextColor(Color.WHITE);
        loginBtn.setTextSize(18);
        btnlayout.addView(loginBtn);

        registerBtn = new Button(context);
        LinearLayout.LayoutParams reglp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtil.dipToPx(context, 40));
        reglp.topMargin = DimenUtil.dipToPx(context, 40);
        registerBtn.setLayoutParams(reglp);

        registerBtn.setBackgroundResource(ResourceLoader.DrawableIds.yellowBtn);
        registerBtn.setText("自动注册");
        registerBtn.setTextColor(Color.WHITE);
        registerBtn.setTextSize(18);
        btnlayout.addView(registerBtn);
    }

    /**
     * These getters return the views created in init; they are null if the two-argument
     * constructor was used.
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
