/*
 * Shows download tasks in an expandable list with exactly two groups: index 0 holds tasks still
 * downloading and index 1 holds finished ones. A background thread reads both groups from
 * DownloadRepository and posts them to the handler. Handler messages then keep the list current,
 * whether they come from the download manager, registered in onResume, or from the delete dialog.
 * The handler runs on the thread that created the activity. Every message that rewrites the groups
 * takes the shared lock, which the loading thread also holds while it reads.
 */
package com.cw.platform.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.cw.platform.adapter.DownloadAdapter;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.logic.DownloadRepository;
import com.cw.platform.logic.DownloadTaskManager;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.model.DownLoad;
import com.cw.platform.model.DownLoadItem;
import com.cw.platform.ui.DeleteConfirmView;
import com.cw.platform.ui.DownloadManagerView;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.FileUtils;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 列表显示已下载完成和正在下载的任务
 */
public class DownloadActivity extends BaseActivity {
	private DownloadManagerView downloadView;
	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * The handler switches on these values, so each must stay distinct: load 48, update 49, done
	 * 50, delete 51, remove 53, pause 54 and 55, scroll 56.
	 */
	public final static int MSG_DOWNLOAD_DONE = 50;
	public final static int MSG_DELETE_TASK = 51;
	private final static int MSG_LOAD_LIST = 48;
	public final static int MSG_REMOVE_ITEM = MSG_LOAD_LIST + 5;
	public final static int MSG_PAUSE = MSG_LOAD_LIST + 6;
	public final static int MSG_PAUSE_ALT = MSG_LOAD_LIST + 7;
	public final static int MSG_SCROLL_TO_END = MSG_LOAD_LIST + 8;
	public final static int MSG_UPDATE_ITEM = 49;

	private ExpandableListView listView;
	private DownloadAdapter adapter;
	private List<DownLoadItem> groups;
	private final static String TAG = DownloadActivity.class.getSimpleName();

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that created the activity. Every case below therefore runs on that thread, one message at a
	 * time.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_LOAD_LIST:
				List<DownLoadItem> temps = (List<DownLoadItem>) msg.obj;
				// Only a result with exactly two groups replaces the list. Any other result keeps
				// the current groups, which at first are the two empty groups from initViews.
				if (temps != null && temps.size() == 2) {
					groups = temps;
					adapter.setData(groups);
				}
				break;

			case MSG_UPDATE_ITEM:
				// When the lock is held by the load thread or another message, this progress
				// update is dropped rather than queued. The next update brings the newer state
				// anyway.
				if (!lock.isLocked()) {
					currentDownload = (DownLoad) msg.obj;
					List<DownLoad> downloads = groups.get(0).getDownLoads();
					// Matches by equals, so the incoming object replaces the stale entry for the
					// same task, and the adapter shows its latest progress.
					for (int i = 0; i < downloads.size(); i++) {
						if (downloads.get(i).equals(currentDownload)) {
							downloads.set(i, currentDownload);
						}
					}
					groups.get(0).setDownLoads(downloads);
					adapter.setData(groups);
				}
				break;

			case MSG_DOWNLOAD_DONE:
				lock.lock();
				try {
					LogHelper.i(TAG, "0下载完成");
					DownLoad download = (DownLoad) msg.obj;
					LogHelper.i(TAG, download.toString());
					// Moves the task from the front group to the head of the finished group and
					// updates both counts. For example, 3 running and 2 finished becomes 2 and 3.
					List<DownLoad> downlouds = groups.get(0).getDownLoads();
					boolean rs = downlouds.remove(download);
					if (rs) {
						LogHelper.i(TAG, "正在下载移除" + downlouds.size());
					}
					groups.get(0).setCount(downlouds.size());

					groups.get(0).setDownLoads(downlouds);
					List<DownLoad> finishs = groups.get(1).getDownLoads();
					finishs.add(0, download);
					LogHelper.i(TAG, "下载完成数" + finishs.size());
					groups.get(1).setDownLoads(finishs);
					groups.get(1).setCount(finishs.size());
					adapter.setData(groups);
				} finally {
					// Kept in finally so the tab count is refreshed even if the move throws, and
					// the lock is always released.
					RefreshEventManager
							.notifyTab(RefreshEventManager.RefreshType.tab_down_count);
					lock.unlock();
				}
				break;
			case MSG_DELETE_TASK:
				LogHelper.i(TAG, "删除任务");
				final DownLoad delDownLoad = (DownLoad) msg.obj;
				showDeleteDialog(delDownLoad);
				break;

			case MSG_REMOVE_ITEM:
				lock.lock();
				try {
					DownLoad sdl = null;
					sdl = (DownLoad) msg.obj;
					// The task's type picks the group it is removed from: finish means group 1,
					// and any other type means group 0.
					if (sdl.getDownType().equals(DownLoad.DownType.finish)) {
						LogHelper.i(TAG, "从完成任务中删除任务");
						List<DownLoad> temp = groups.get(1).getDownLoads();
						temp.remove(sdl);
						groups.get(1).setDownLoads(temp);
						groups.get(1).setCount(temp.size());
					} else {
						LogHelper.i(TAG, "从正在下载任务中删除任务");
						List<DownLoad> temp = groups.get(0).getDownLoads();
						temp.remove(sdl);
						groups.get(0).setDownLoads(temp);
						groups.get(0).setCount(temp.size());
					}
					adapter.setData(groups);
				} finally {
					lock.unlock();
				}
				break;
			case MSG_PAUSE:
			case MSG_PAUSE_ALT:
				LogHelper.i(TAG, "停止下载。。。。55");
				lock.lock();
				try {
					// 替换当前item并保存到数据库
					DownLoad et = (DownLoad) msg.obj;
					List<DownLoad> task = groups.get(0).getDownLoads();
					// Only the first equal entry is replaced, and only that one is written back to
					// the database.
					for (int i = 0; i < task.size(); i++) {
						if (task.get(i).equals(et)) {
							task.set(i, et);
							DownloadRepository service = DownloadRepository
									.getInstance(DownloadActivity.this);
							service.update(et);
							break;
						}
					}
					groups.get(0).setDownLoads(task);
					adapter.setData(groups);

				} finally {
					lock.unlock();
				}
				break;
			case MSG_SCROLL_TO_END:
				if (groups != null) {
					// Counts both groups, treating a null list as empty. With 2 running and 3
					// finished, the total is 5 and the selection moves to index 4.
					int size = groups.get(0).getDownLoads() == null ? 0 : groups.get(0)
							.getDownLoads().size();
					size += groups.get(1).getDownLoads() == null ? 0 : groups.get(1)
							.getDownLoads().size();
					if (size != 0)
						// 滚动到最后一项
						listView.setSelection(size - 1);
				}
				break;
			}
		}
	};
	private DownLoad currentDownload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		downloadView = new DownloadManagerView(this);
		setContentView(downloadView);
		initViews();
	}

	private void initViews() {
		// Starts with two empty groups so the handler's get(0) and get(1) have targets before the
		// first load arrives.
		groups = new ArrayList<DownLoadItem>(2);
		DownLoadItem underway = new DownLoadItem();
		underway.setCount(0);
		groups.add(underway);
		DownLoadItem complete = new DownLoadItem();
		complete.setCount(0);
		groups.add(complete);
		listView = downloadView.getDownLoadElv();
		adapter = new DownloadAdapter(this, handler, groups);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 正在下载的任务把进度与结果发给本界面
		DownloadTaskManager.getInstance().updateHandler(handler);
		loadDownloads();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The repeat-count check makes a held back key act only once.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			PlatformActivity.exitWithCallback(this);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void loadDownloads() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The lock stays held across both the database read and the send, so update
				// messages are skipped during that time.
				lock.lock();
				try {
					DownloadRepository service = DownloadRepository
							.getInstance(DownloadActivity.this);
					List<DownLoadItem> data = service.getDownloadItems();
					Message msg = handler.obtainMessage(MSG_LOAD_LIST);
					msg.obj = data;
					msg.what = MSG_LOAD_LIST;
					handler.sendMessage(msg);
				} finally {
					lock.unlock();
				}
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showDeleteDialog(final DownLoad delDownLoad) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		DeleteConfirmView deleteView = new DeleteConfirmView(this);
		final CheckBox box = deleteView.getCheckBox();
		builder.setTitle("提示");
		builder.setIcon(ResourceLoader.DrawableIds.info);
		builder.setView(deleteView);
		builder.create().setCancelable(false);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Confirmation is wired to the negative button. The other button's empty listener only
		// lets the dialog dismiss.
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs off the main thread because it pauses the task, may delete a file and
				// deletes a database row. The list is changed only by posting to the handler.
				new Thread() {
					public void run() {
						super.run();
						// A running task is paused first, so the deletion does not race an active
						// download.
						if (delDownLoad.getDownType() == DownLoad.DownType.start) {
							LogHelper.i(TAG, "先暂停下载再删除="
									+ delDownLoad.getName());
							DownloadTaskManager.getInstance().pauseTask(
									delDownLoad);
						}
						if (box.isChecked()) {
							LogHelper.i(TAG, "同时删除文件");
							// reset is called before the file name is computed, so the name comes
							// from the task's reset state.
							delDownLoad.reset();
							String fileName = DownloadTaskManager
									.getFileName(delDownLoad);
							String filePath = AppConfig.DOWNLOAD_DIR
									+ System.getProperty("file.separator")
									+ fileName;
							FileUtils.deleteFile(filePath);
						}

						DownloadRepository service = DownloadRepository
								.getInstance(DownloadActivity.this);
						// If the row is deleted, only that item is removed from the list. If the
						// delete fails, the whole list is reloaded so it matches the database
						// again.
						boolean isDeleted = service.deleteById(delDownLoad
								.getId());
						if (isDeleted) {
							RefreshEventManager.notifyTab(RefreshEventManager.RefreshType.tab_down_count);
							Message msg2 = handler.obtainMessage(MSG_REMOVE_ITEM);
							msg2.obj = delDownLoad;
							msg2.what = MSG_REMOVE_ITEM;
							handler.sendMessage(msg2);
						} else {
							RefreshEventManager.notifyTab(RefreshEventManager.RefreshType.tab_down_count);
							loadDownloads();
							LogHelper.i(TAG, "数据库记录删除失败");
						}
					}
				}.start();

			}
		});

		builder.show();

	}

}
