/*
 * Shows a full-screen chooser with two image buttons along the bottom edge and reports the user's
 * pick through the tencentLoginListen callback held by the SuperThirdSdkTencentMSDK singleton.
 * launch starts it from any Context. onCreate reads the listeners from the singleton, makes sure
 * LoadResources is initialised, builds the view tree in code with initUI and then wires the button
 * clicks. Every exit path finishes the activity first and then calls callback: 0 for back or
 * failed resources, 1 for the WeChat button and 2 for the QQ button.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.mibetia.supersdk.channel.UI.LoadResources;
import cn.mibetia.supersdk.channel.login.DensityUtil;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.openinternal.LogUtil;

/**
 * 第三方底层SDK登录界面。用于用户选择微信/QQ登录平台
 * 
 */
public class ThirdMSDKLoginActivity extends Activity {
	private static final String TAG = ThirdMSDKLoginActivity.class
			.getSimpleName();
	private Activity activity = this;
	private Button btnQQ;
	private Button btnWeixin;
	private int PHONE_HEIGHT = 0;
	private int PHONE_WIDTH = 0;
	private SuperLoginListener loginListener;
	/**
	 * Read from the singleton in onCreate and may stay null, so every callback site checks it
	 * before calling.
	 */
	private SuperThirdSdkTencentMSDK.TencentLoginPlatormKindListen tencentLoginListen = null;

	/**
	 * Passes no extras, because all state comes from SuperThirdSdkTencentMSDK; if its listener is
	 * unset when onCreate runs, choices are silently dropped.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, ThirdMSDKLoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate------------------");
		// Must come before setContentView, because the framework rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loginListener = SuperThirdSdkTencentMSDK.getInstance()
				.getSuperLoginListener();
		tencentLoginListen = SuperThirdSdkTencentMSDK.getInstance().tencentLoginListen;

		// 资源尚未加载时先加载
		if (LoadResources.layout.ewan_supersdk_tx_payment_dialog == 0) {
			LoadResources.init(this);
		}

		// An id that is still zero or negative after init means the resources were not found, so
		// the screen closes at once and reports 0, the same code as back.
		if (LoadResources.layout.ewan_supersdk_tx_payment_dialog <= 0) {
			activity.finish();
			if (null != tencentLoginListen) {
				tencentLoginListen.callback(0); // 返回
			}
		} else {
			// initUI is what assigns btnQQ and btnWeixin, so the click listeners can only be
			// attached after it returns.
			setContentView(initUI());
			// 监听器
			if (btnQQ != null) {
				btnQQ.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
						if (null != tencentLoginListen) {
							tencentLoginListen.callback(2); // qqlogin
						}
					}
				});
			} else {
				LogUtil.i(TAG, "btnQQ====null");
			}

			if (btnWeixin != null) {
				btnWeixin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
						if (null != tencentLoginListen) {
							tencentLoginListen.callback(1); // wxlogin
						}
					}
				});
			} else {
				LogUtil.i(TAG, "btnWeixin====null");
			}
		}

	}

	/**
	 * Builds a full-size container with the background drawable, holding a bottom-centred bar just
	 * wide enough for two 166x44 dp buttons. Example: the bar is 2*166+16 = 348 dp wide; WeChat
	 * keeps the default left position and QQ is pinned right, leaving 348 - 332 = 16 dp between
	 * them. Sizes go through DensityUtil.dip2px so they scale with screen density.
	 */
	private RelativeLayout initUI() {
		int loginBtnW;
		int loginBtnH;
		int btnAndBtn;
		int marginBottom;
		/** view */
		RelativeLayout ll;
		RelativeLayout btnLayout;
		/** layoutP */
		RelativeLayout.LayoutParams lp;
		RelativeLayout.LayoutParams lpQQ;
		RelativeLayout.LayoutParams lpWX;
		RelativeLayout.LayoutParams btnLayoutP;

		/** 最外层背景容器, 背景赋值 */
		ll = new RelativeLayout(activity);
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(lp);
		/** 按钮条 */
		btnLayout = new RelativeLayout(activity);
		initDisplaySCreenWH();
		Log.i(TAG, "is land");
		loginBtnW = DensityUtil.dip2px(activity, 166);
		loginBtnH = DensityUtil.dip2px(activity, 44);
		btnAndBtn = DensityUtil.dip2px(activity, 16);
		marginBottom = DensityUtil.dip2px(activity, 14);

		/** 按钮param */
		lpQQ = new RelativeLayout.LayoutParams(loginBtnW, loginBtnH);
		lpWX = new RelativeLayout.LayoutParams(loginBtnW, loginBtnH);
		/** 按钮条 */
		btnLayoutP = new RelativeLayout.LayoutParams(2 * loginBtnW + btnAndBtn,
				loginBtnH);
		// Lifts the button bar 14 dp above the bottom edge of the screen.
		btnLayoutP.setMargins(0, 0, 0, marginBottom);
		// 居于底部
		btnLayoutP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// 居中
		btnLayoutP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		btnLayout.setLayoutParams(btnLayoutP);
		/***** 微信按钮 ****/
		// 离底部的距离
		lpWX.setMargins(0, 0, 0, 0);
		// 居于底部
		lpWX.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		/***** qq按钮 ****/
		lpQQ.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		lpQQ.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// 离底部的距离
		lpQQ.setMargins(0, 0, 0, 0);

		btnQQ = new Button(activity);
		btnWeixin = new Button(activity);

		btnLayout.addView(btnQQ, lpQQ);
		btnLayout.addView(btnWeixin, lpWX);
		ll.addView(btnLayout);
		btnQQ.setBackgroundResource(LoadResources.drawable.ewan_supersdk_tx_login_qq);
		btnWeixin
				.setBackgroundResource(LoadResources.drawable.ewan_supersdk_tx_login_wx);
		ll.setBackgroundResource(LoadResources.drawable.ewan_supersdk_tx_login_bg);
		return ll;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) closes the screen and reports 0;
		// auto-repeated back events and all other keys get the default handling.
		boolean flag = false;
		if ((KeyEvent.KEYCODE_BACK == keyCode)
				&& (event.getRepeatCount() == 0)) {
			activity.finish();
			if (tencentLoginListen != null) {
				tencentLoginListen.callback(0);
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Stores the default display's pixel size in PHONE_HEIGHT and PHONE_WIDTH and logs it.
	 */
	void initDisplaySCreenWH() {
		Display display = getWindowManager().getDefaultDisplay();
		PHONE_HEIGHT = display.getHeight();
		PHONE_WIDTH = display.getWidth();
		LogUtil.i(TAG, "screen_H = " + PHONE_HEIGHT + "screen_W = "
				+ PHONE_WIDTH);

	}
}
