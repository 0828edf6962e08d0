/*
 * Builds a password-reset form in code: a TitleBarView header whose left button backs out and
 * whose right button is relabelled as the finish action, followed by two rows, each an icon plus a
 * masked password EditText, for the new password and its repetition. Both constructors run init,
 * so the view is complete however it is created. Side padding and the first row's top margin are
 * chosen from the screen height before any child is added. No listeners or validation live here;
 * callers fetch the buttons and fields through the getters.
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

public class ResetPasswordView extends LinearLayout {
	private Button leftBtn;
	private Button finishBtn;
	private EditText newPwdEt;
	private EditText renewPwdEt;

	public ResetPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ResetPasswordView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Defaults apply to heights matching no branch. Height 854 gives 30 and 50, and 960 gives
		// 40 and 60 regardless of width. Height 2560 takes the >= 1280 branch with 50 and 70,
		// while 720 keeps 30 and 60.
		int leftrightpadding = 30,topMargin = 60;
		int height = DeviceInfo2.getScreenHeight(context);
		if(height == 800 || height == 854){
			leftrightpadding = 30;
			topMargin=50;
		}
		else if(height==960){
			leftrightpadding = 40;
			topMargin=60;
		}
		else if (height >= 1280) {
			leftrightpadding = 50;
			topMargin=70;
		} else if (height <= 480) {
			leftrightpadding = 25;
			topMargin=40;
		}

		setBackgroundColor(0xffdfdfdf);
		setOrientation(VERTICAL);

		TitleBarView barView = new TitleBarView(context);
		LinearLayout.LayoutParams btvlp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DimenUtil.dipToPx(context, 45));
		barView.setLayoutParams(btvlp);
		leftBtn = barView.getLeftBtn();
		barView.getTitleTv().setText("重置密码");
		// The title bar's right button is reused as the finish action rather than adding a
		// separate button to the form.
		finishBtn = barView.getRightBtn();
		finishBtn.setText("完成");
		addView(barView);

		// 输入新密码
		LinearLayout newPwdLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Only the first row's top margin depends on the screen; the second row uses a fixed 30
		// dp.
		lp.topMargin = DimenUtil.dipToPx(context, topMargin);
		lp.leftMargin = DimenUtil.dipToPx(context, leftrightpadding);
		lp.rightMargin = DimenUtil.dipToPx(context, leftrightpadding);
		newPwdLayout.setLayoutParams(lp);
		newPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		newPwdLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(newPwdLayout);

		ImageView newPwdIv = new ImageView(context);
		android.widget.LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.rightMargin = DimenUtil.dipToPx(context, 10);
		newPwdIv.setLayoutParams(llp);
		newPwdIv.setImageResource(ResourceLoader.DrawableIds.pwdTip);
		newPwdLayout.addView(newPwdIv);

		newPwdEt = new EditText(context);
		LinearLayout.LayoutParams newPwdParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		newPwdEt.setLayoutParams(newPwdParams);
		newPwdEt.setHint("密码为6-20个字符");
		newPwdEt.setBackgroundResource(ResourceLoader.DrawableIds.inputEt);
		newPwdEt.setSingleLine(true);
		newPwdEt.setTextSize(14);
        // 129 combines the text class with the password variation, masking input.
        // MaxLengthFilter(20) then becomes the sole input filter, since setFilters replaces the
        // list.
        newPwdEt.setInputType(129);
        newPwdEt.setFilters(new InputFilter[] { new MaxLengthFilter(20) });
        newPwdEt.setTextSize(14);
        newPwdEt.setTextColor(Color.parseColor("#8598A8"));

        newPwdEt.setHintTextColor(Color.parseColor("#8598A8"));
		newPwdLayout.addView(newPwdEt);

		// 重复输入新密码
		LinearLayout renewPwdLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.leftMargin = DimenUtil.dipToPx(context, leftrightpadding);
		lp2.rightMargin = DimenUtil.dipToPx(context, leftrightpadding);
		lp2.topMargin = DimenUtil.dipToPx(context, 30);
		renewPwdLayout.setLayoutParams(lp2);
		renewPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		renewPwdLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(renewPwdLayout);

		ImageView renewPwdIv = new ImageView(context);
		android.widget.LinearLayout.LayoutParams renewPwdtvParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		renewPwdtvParams.rightMargin = DimenUtil.dipToPx(context, 10);
		renewPwdIv.setLayoutParams(renewPwdtvParams);
		renewPwdIv.setImageResource(ResourceLoader.DrawableIds.phoneCodeTip);
		renewPwdLayout.addView(renewPwdIv);

		// Built with the same background, text size, masking and filter as the new-password field
		// so the two rows match.
		renewPwdEt = new EditText(context);
		LinearLayout.LayoutParams renewPwdParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		renewPwdEt.setLayoutParams(renewPwdParams);
		renewPwdEt.setHint("重复输入新密码");
		renewPwdEt.setHintTextColor(Color.parseColor("#8598A8"));
		renewPwdEt.setBackgroundResource(ResourceLoader.DrawableIds.inputEt);
		renewPwdEt.setSingleLine(true);
		renewPwdEt.setTextSize(14);
        renewPwdEt.setInputType(129);
        renewPwdEt.setFilters(new InputFilter[] { new MaxLengthFilter(20) });
        renewPwdEt.setTextSize(14);
        renewPwdEt.setTextColor(Color.parseColor("#8598A8"));
		renewPwdLayout.addView(renewPwdEt);
	}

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
