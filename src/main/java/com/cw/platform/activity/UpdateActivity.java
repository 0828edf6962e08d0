/*
 * Shows a full-screen update dialog whose content is driven by the DownState field, changed by
 * button clicks and by download messages. Clicking update registers the handler with
 * DownloadTaskManager and starts a task. The handler then receives progress, completion and
 * interruption messages, refreshes the bar and text, and on completion installs the downloaded
 * APK. State, the downloading flag and the last percentage survive recreation through the
 * saved-instance bundle, so a rebuilt activity can re-attach its handler. Every exit path leaves
 * the app through exit().
 */
package com.cw.platform.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cw.platform.activity.DownloadActivity;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.layout.UpdateDialogLayout;
import com.cw.platform.logic.DownloadTaskManager;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.DownLoad;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.NetworkUtils;
import com.cw.platform.util.ResourceLoader.DrawableIds;
import com.cw.platform.util.ResourceLoader.StringIds;

import java.io.File;

/**
 * 启动后的更新确认对话框
 *
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {
	/** 对话框所在界面 */
	private static final String KEY_PAGE = "save_page";
	/** 是否在下载过 */
	private static final String KEY_DOWN = "save_down";
	/** 记录下载位置 */
	private static final String KEY_DOWN_POS = "save_down_pos";
	/** 记录下载位置 */
	private float downloadPercent;
	/**
	 * 对话框控件
	 */
	private UpdateDialogLayout layout;
	/** 对话框状态 */
	private DownState state = DownState.sureDown;
	/** 是否已经下载过 */
	private boolean downloading;

	/**
	 * 当前页面对话框的展示值
	 *
	 */
	enum DownState {
		/** 提示是否下载 界面 */
		sureDown,
		/** 开始下载 */
		downling,
		/** 取消下载并退出游戏 */
		cancelDown,
		/**
		 * 是否退出游戏
		 */
		exit
	}

	/**
	 * 下载进度消息处理
	 */
	private Handler handler = new Handler() {
		// 接受消息

		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the activity, so the layout can be touched directly;
			// the message object is cast to DownLoad without a check.
			super.handleMessage(msg);
			switch (msg.what) {
			// 下载中返回的消息

			case DownloadActivity.MSG_UPDATE_ITEM:
				// Marks that the task manager has talked to this handler, so a recreated activity
				// knows to re-register it in bindListeners.
				downloading = true;
				// 取得下载对象
				DownLoad backDownLoad = (DownLoad) msg.obj;
				// Shows the raw byte count first; when the total is known it is overwritten below
				// with a value scaled to the bar's max.
				layout.getDownloadBar().setProgress(
						(int) backDownLoad.getCurDown());
				// 判断是否能取得文件的总长度
				if (backDownLoad.getTotalSize() > 0) {
					layout.getDownloadBar().setMax(
							(int) backDownLoad.getTotalSize());
					float curPercent = backDownLoad.getCurDown()
							/ (float) backDownLoad.getTotalSize();
					layout.getDownloadBar()
							.setProgress(
									(int) (layout.getDownloadBar().getMax() * curPercent));
					// Rounds to one decimal place. Example: 1234 of 5000 gives 0.2468,
					// round(246.8) = 247, then 247 / 10f = 24.7, shown as "24.7%".
					downloadPercent = (Math.round(curPercent * 1000)) / 10f;
					layout.getTipTv()
							.setText(
									getResources().getString(
											StringIds.updateing,
											downloadPercent + "%"));
				}
				// 长度获取不到就显示 0 进度

				else {
					// With no usable total size, no ratio can be computed, so progress is pinned
					// to zero.
					layout.getDownloadBar().setProgress(0);
					layout.getTipTv().setText(
							getResources().getString(StringIds.updateing,
									"0.0%"));
				}
				break;
			// 下载完成返回的消息

			case DownloadActivity.MSG_DOWNLOAD_DONE:
				downloading = true;
				// 获取下载对象
				DownLoad finishDownLoad = (DownLoad) msg.obj;
				layout.getDownloadBar().setMax(100);
				layout.getDownloadBar().setProgress(100);
				layout.getTipTv().setText(
						getResources().getString(StringIds.updateing, "100.0%"));
				// Switching to exit before the install attempt leaves only the confirm button,
				// which closes the app whether or not the installer opened.
				state = DownState.exit;
				updateButtons();

				// 文件存放的路径
				String fileName = DownloadTaskManager
						.getFileName(finishDownLoad);
				// Must match the path DownloadTaskManager writes to, since only the file name
				// comes from the task.
				File downloadFile = new File(AppConfig.DOWNLOAD_DIR
						+ System.getProperty("file.separator") + fileName);
				if (downloadFile.exists()) {

					/**
					 * 继续走系统安装包.
					 */
					NetworkUtils.installApk(UpdateActivity.this, downloadFile.getPath());
				} else {
					LogHelper.info("install", "安装文件已不存在.");
				}
				break;
			// 下载断开连接返回的消息

			case DownloadActivity.MSG_PAUSE:
				// Only the text changes; state stays downling, so the cancel button still works.
				layout.getTipTv().setText("下载中断了，请检查网络后，重新进入游戏。");
				break;
			}

		}
	};


	/**
	 * requestWindowFeature has to run before setContentView, or the window feature request is
	 * rejected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏

		Window mywindow = this.getWindow();
		mywindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		layout = new UpdateDialogLayout(this);
		setContentView(layout);
		state = DownState.sureDown;
		// valueOf requires the saved string to be an exact DownState name; the saved percentage is
		// restored but only shown again when the next progress message arrives.
		if (savedInstanceState != null) {
			String curType = savedInstanceState.getString(KEY_PAGE);
			state = DownState.valueOf(curType);
			downloading = savedInstanceState.getBoolean(KEY_DOWN);
			downloadPercent = savedInstanceState.getFloat(KEY_DOWN_POS);
		}
		bindListeners();

	}

	/**
	 * updateButtons runs first so the restored state decides what is visible before the click
	 * listeners are attached.
	 */
	private void bindListeners() {
		updateButtons();
		if (downloading) {
			DownloadTaskManager.getInstance().updateHandler(handler);
		}
		layout.getLeftBtn().setOnClickListener(this);
		layout.getCenterBtn().setOnClickListener(this);
		layout.getRightBtn().setOnClickListener(this);

	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Swallows only the first Back event; repeated key events fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);

		}
	}

	/**
	 * 下载
	 */
	private void startDownload() {
		// The handler is registered before the task starts, so the first progress messages are not
		// lost.
		DownloadTaskManager.getInstance().updateHandler(handler);
		DownLoad downLoad = new DownLoad();
		// A fixed app id of 1 and the wait type are passed; the URL comes from the cached init
		// info.
		downLoad.setAppId(1L);
		// 下载地址

		downLoad.setDownUrl(SessionCache.getInitInfo(this).getUpdateUrl());
		downLoad.setDownType(DownLoad.DownType.wait);
		DownloadTaskManager.getInstance().startTask(downLoad, this);

	}

	// 按钮点击事件处理

	@Override
	public void onClick(View v) {

		// The same click is read differently per state: in downling any button (only the centre
		// one is visible) asks for confirmation, and in exit any click quits.
		switch (state) {
		case sureDown:
			if (v.equals(layout.getLeftBtn())) {
				// 强制更新

				if (SessionCache.getInitInfo(this).getUpdateType() == 1) {
					exit();
				}
				// 非强制更新：回调初始化结果并关闭

				else if (SessionCache.getInitInfo(this).getUpdateType() == 2) {
					CwPlatform.getInstance().getInitListener().callback(200);
					finish();
				}

			} else if (v.equals(layout.getRightBtn())) {
				state = DownState.downling;
				updateButtons();
				startDownload();

			}
			break;
		case downling:
			state = DownState.cancelDown;
			updateButtons();
			break;
		case cancelDown:
			if (v.equals(layout.getLeftBtn())) {
				// Passes null to stop the running task before leaving the app.
				DownloadTaskManager.getInstance().stopTask(null);
				exit();
			} else if (v.equals(layout.getRightBtn())) {
				// Returning to downling only restores the progress UI; the running task is not
				// restarted here.
				state = DownState.downling;
				updateButtons();
			}
			break;
		// 退出游戏

		case exit:
			exit();
			break;

		}
	}

	/**
	 * 退出APP
	 */
	private void exit() {
		// On SDK levels above 7 the home screen is brought forward before System.exit kills the
		// process; older levels use ActivityManager.restartPackage instead.
		if (Build.VERSION.SDK_INT > 7) {
			// 回到桌面

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			System.exit(0);
		} else {
			// 重启应用包

			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
		}
	}

	/**
	 * 根据不同的状态 动态更新ui
	 */
	private void updateButtons() {
		switch (state) {
		case sureDown:
			// 强制更新

			if (SessionCache.getInitInfo(this).getUpdateType() == 1) {
				layout.getLeftBtn().setText("退出游戏");
				layout.getLeftBtn().setBackgroundResource(
						DrawableIds.redBtn);

			}
			// 非强制更新

			else if (SessionCache.getInitInfo(this).getUpdateType() == 2) {
				layout.getLeftBtn().setText("稍后更新");
				layout.getLeftBtn().setBackgroundResource(
						DrawableIds.yellowBtn);

			}
			layout.getRightBtn().setText("立即更新");
			layout.getRightBtn().setBackgroundResource(
					DrawableIds.greenBtn);
			layout.getLeftBtn().setVisibility(
					View.VISIBLE);
			layout.getRightBtn().setVisibility(
					View.VISIBLE);
			layout.getCenterBtn().setVisibility(
					View.GONE);
			layout.getProgressLayout().setVisibility(
					View.GONE);
			layout.getUpdateContentTv().setVisibility(
					View.VISIBLE);
			layout.getUpdateContentTv().setText(
					SessionCache.getInitInfo(this).getUpdateContent());
			break;
		// 下载中

		case downling:
			layout.getUpdateContentTv().setVisibility(
					View.GONE);
			layout.getProgressLayout().setVisibility(
					View.VISIBLE);
			layout.getLeftBtn().setVisibility(
					View.GONE);
			layout.getRightBtn().setVisibility(
					View.GONE);
			layout.getCenterBtn().setVisibility(
					View.VISIBLE);
			layout.getCenterBtn().setText("取消");
			layout.getCenterBtn().setBackgroundResource(
					DrawableIds.greyBtnStatu);
			break;
		// 取消下载

		case cancelDown:
			layout.getLeftBtn().setText("退出游戏");
			layout.getLeftBtn().setBackgroundResource(
					DrawableIds.redBtn);
			layout.getRightBtn().setBackgroundResource(
					DrawableIds.greyBtnStatu);
			layout.getLeftBtn().setVisibility(
					View.VISIBLE);
			layout.getCenterBtn().setVisibility(
					View.GONE);
			layout.getRightBtn().setVisibility(
					View.VISIBLE);
			layout.getUpdateContentTv().setVisibility(
					View.VISIBLE);
			layout.getUpdateContentTv().setText("取消下载并退出游戏？");
			layout.getRightBtn().setText("否");
			layout.getProgressLayout().setVisibility(
					View.GONE);

			break;
		// 退出游戏

		case exit:
			layout.getProgressLayout().setVisibility(
					View.GONE);
			layout.getLeftBtn().setVisibility(
					View.GONE);
			layout.getRightBtn().setVisibility(
					View.GONE);
			layout.getCenterBtn().setVisibility(
					View.VISIBLE);
			layout.getUpdateContentTv().setVisibility(
					View.VISIBLE);
			layout.getCenterBtn().setText("确认");
			layout.getUpdateContentTv()
					.setText("点击确认后将会退出游戏。");
			break;

		}
	}

	// 重新跳回屏保存状态信息

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the enum by name so onCreate can rebuild it with valueOf.
		outState.putString(KEY_PAGE, state.name());
		outState.putBoolean(KEY_DOWN, this.downloading);
		outState.putFloat(KEY_DOWN_POS, downloadPercent);
		super.onSaveInstanceState(outState);

	}

}
