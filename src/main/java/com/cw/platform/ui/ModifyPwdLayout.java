/*
 * Builds, in code, a change-password screen as a vertical LinearLayout: a title bar on top, then a
 * column of three rows, each an icon next to a masked password field. Both constructors call init.
 * init picks a top margin and side margins from the screen height, fills each row, adds the rows
 * to the column, and adds the column to the root last. The getters expose the title bar's left and
 * finish buttons and the three fields; nothing here reads, compares or submits the entered text.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.cw.platform.util.DeviceInfo2;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader.DrawableIds;

public class ModifyPwdLayout extends LinearLayout{
	private Button leftBtn,finishBtn;
	private EditText oldPwdEt,newPwdEt,renewPwdEt;

	public ModifyPwdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ModifyPwdLayout(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		// The height sets the margins below, and only the first match applies. 800 or 854 gives a
		// top of 50 and sides of 30. 960 gives 50/35, 1280 and above gives 70/45, and 480 and
		// below gives 40/20. Any other height keeps 40/30.
		int sHeight = DeviceInfo2.getScreenHeight(context);
		//顶部距离
		int topM = 40;
		//两边距离
		int leftRightM = 30;
		//根据不同分辨率调整边界值
		if(sHeight == 800 || sHeight == 854){
			topM = 50;
			leftRightM = 30;
		}else if(sHeight == 960){
			topM = 50;
			leftRightM = 35;
		}else if(sHeight >= 1280){
			topM = 70;
			leftRightM = 45;
		}else if(sHeight <= 480){
			topM = 40;
			leftRightM = 20;
		}
		
		this.setBackgroundColor(Color.parseColor("#dfdfdf"));
		// Vertical orientation stacks children in the order addView is called, so the title bar
		// sits above the content column.
		this.setOrientation(LinearLayout.VERTICAL);
		
		//标题栏
		TitleBarView titleBarView = new TitleBarView(context);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DimenUtil.dipToPx(context, 45));
		titleBarView.setLayoutParams(barParams);
		leftBtn = titleBarView.getLeftBtn();
		titleBarView.getTitleTv().setText("修改密码");
		// Kept in finishBtn so getFinishBtn can hand out the title bar's right button, relabelled
		// here.
		finishBtn = titleBarView.getRightBtn();
		finishBtn.setText("完成");
		this.addView(titleBarView);
		
		//主内容区域
		LinearLayout contentLayout = new LinearLayout(context);
		// The column fills the rest of the screen and centres its rows horizontally. Its right
		// margin is 5 dp wider than the left, e.g. 30 gives 30 left and 35 right.
		LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		contentLayoutParams.leftMargin = DimenUtil.dipToPx(context, leftRightM);
		contentLayoutParams.rightMargin = DimenUtil.dipToPx(context, leftRightM+5);
		contentLayoutParams.topMargin = DimenUtil.dipToPx(context, topM);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		//旧密码框
		LinearLayout oldPwdLayout = new LinearLayout(context);
		LayoutParams oldPwdLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		oldPwdLayout.setLayoutParams(oldPwdLayoutParams);
		oldPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		oldPwdLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		//输入旧密码提示语气
		ImageView oldPwdIv = new ImageView(context);
		LinearLayout.LayoutParams oldPwdTvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// A 10 dp gap separates the icon from its field; the other two rows use the same gap.
		oldPwdTvParams.rightMargin = DimenUtil.dipToPx(context, 10);
		oldPwdIv.setLayoutParams(oldPwdTvParams);
		oldPwdIv.setImageResource(DrawableIds.pwdTip);
		oldPwdLayout.addView(oldPwdIv);
		
		//输入旧密码
		oldPwdEt = new EditText(context);
		LinearLayout.LayoutParams oldPwdParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		oldPwdEt.setLayoutParams(oldPwdParams);
		oldPwdEt.setHint("请输入旧密码");
		oldPwdEt.setSingleLine();
		// The TEXT class with the PASSWORD variation masks the typed characters. setFilters leaves
		// the MaxLengthFilter given 20 as the field's only filter; the other two fields repeat
		// this setup.
		oldPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPwdEt.setFilters(new InputFilter[]{new MaxLengthFilter(20)});
		oldPwdEt.setBackgroundResource(DrawableIds.inputEt);
		oldPwdEt.setTextSize(14);
		// Typed text and hint share one colour.
		oldPwdEt.setTextColor(Color.parseColor("#8598A8"));
		oldPwdEt.setHintTextColor(Color.parseColor("#8598A8"));
		oldPwdLayout.addView(oldPwdEt);
		contentLayout.addView(oldPwdLayout);
		
		//新密码框
		LinearLayout newPwdLayout = new LinearLayout(context);
		LayoutParams newPwdLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// Each later row sits 25 dp below the one above. The first row has no top margin because
		// the column's own topM provides that space.
		newPwdLayoutParams.topMargin = DimenUtil.dipToPx(context, 25);
		newPwdLayout.setLayoutParams(newPwdLayoutParams);
		newPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		newPwdLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		//输入密码提示语气
		ImageView newPwdIv = new ImageView(context);
		LinearLayout.LayoutParams newPwdTvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		newPwdTvParams.rightMargin = DimenUtil.dipToPx(context, 10);
		newPwdIv.setLayoutParams(newPwdTvParams);
		newPwdIv.setImageResource(DrawableIds.pwdTip);
		newPwdLayout.addView(newPwdIv);
				
		//输入新密码
		newPwdEt = new EditText(context);
		LinearLayout.LayoutParams newPwdParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		newPwdEt.setLayoutParams(newPwdParams);
		newPwdEt.setHint("请输入新密码");
		newPwdEt.setBackgroundResource(DrawableIds.inputEt);
		newPwdEt.setSingleLine();
		newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwdEt.setFilters(new InputFilter[]{new MaxLengthFilter(20)});
		newPwdEt.setTextSize(14);
		newPwdEt.setTextColor(Color.parseColor("#8598A8"));
		newPwdEt.setHintTextColor(Color.parseColor("#8598A8"));
		newPwdLayout.addView(newPwdEt);
		contentLayout.addView(newPwdLayout);
		
		//重复输入新密码框
		LinearLayout renewPwdLayout = new LinearLayout(context);
		LayoutParams renewPwdLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		renewPwdLayoutParams.topMargin = DimenUtil.dipToPx(context, 25);
		renewPwdLayout.setLayoutParams(renewPwdLayoutParams);
		renewPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		renewPwdLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		//输入密码提示语气
		ImageView renewpwdIv = new ImageView(context);
		LinearLayout.LayoutParams renewpwdTvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		renewpwdTvParams.rightMargin = DimenUtil.dipToPx(context, 10);
		renewpwdIv.setLayoutParams(renewpwdTvParams);
		renewpwdIv.setImageResource(DrawableIds.phoneCodeTip);
		renewPwdLayout.addView(renewpwdIv);
		
		//重复输入新密码
		renewPwdEt = new EditText(context);
		LinearLayout.LayoutParams renewpwdParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		renewPwdEt.setLayoutParams(renewpwdParams);
		renewPwdEt.setHint("请重复输入新密码");
		renewPwdEt.setBackgroundResource(DrawableIds.inputEt);
		renewPwdEt.setSingleLine();
		// Same masking and 20-length filter as the other two fields.
		renewPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		renewPwdEt.setFilters(new InputFilter[]{new MaxLengthFilter(20)});
		renewPwdEt.setTextSize(14);
		renewPwdEt.setTextColor(Color.parseColor("#8598A8"));
		renewPwdEt.setHintTextColor(Color.parseColor("#8598A8"));
		renewPwdLayout.addView(renewPwdEt);
		contentLayout.addView(renewPwdLayout);
		
		// Added only after its three rows are filled; it becomes the root's second child, below
		// the title bar.
		this.addView(contentLayout);
	}

	/**
	 * @return the leftBtn
	 */
	public Button getLeftBtn() {
		return leftBtn;
	}

	/**
	 * @return the finishBtn
	 */
	public Button getFinishBtn() {
		// Returns the relabelled right button of the title bar; its click handling is set from
		// outside.
		return finishBtn;
	}

	/**
	 * @return the oldPwdEt
	 */
	public EditText getOldPwdEt() {
		return oldPwdEt;
	}

	/**
	 * @return the newPwdEt
	 */
	public EditText getNewPwdEt() {
		return newPwdEt;
	}

	/**
	 * @return the renewPwdEt
	 */
	public EditText getRenewPwdEt() {
		return renewPwdEt;
	}
}
