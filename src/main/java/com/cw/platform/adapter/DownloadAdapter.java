/*
 * Renders a list of DownLoadItem groups, each carrying a count and its DownLoad tasks, into an
 * expandable list. Each task row shows the name, version, sizes, status and a progress bar, and
 * three clicks act on it: the row toggles its delete bar, the delete button posts to the handler,
 * and the state icon pauses or resumes through DownloadTaskManager. Every change redraws through
 * notifyDataSetChanged, so the rows always read the current task objects.
 */
package com.cw.platform.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.cw.platform.activity.DownloadActivity;
import com.cw.platform.callback.ImageCallback;
import com.cw.platform.logic.AsyncImageLoader;
import com.cw.platform.logic.DownloadTaskManager;
import com.cw.platform.model.DownLoad;
import com.cw.platform.model.DownLoadItem;
import com.cw.platform.ui.DownloadItemView;
import com.cw.platform.ui.GroupHeaderView;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载列表: 第 0 组正在下载, 第 1 组已完成. 删除与暂停/继续经 handler 交给 DownloadActivity.
 * 图标先取本地缓存(开始下载时保存), 再从网络取.
 */
public class DownloadAdapter extends BaseExpandableListAdapter {

	private static final String[] GROUP_NAMES = {"正在下载", "已完成"};

	private Context context;
	private Handler handler;
	private List<DownLoadItem> groups;
	/**
	 * One loader serves the icon request of every row.
	 */
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	/** 点开了删除条的任务, 再点一次收起 */
	private Set<Long> delShown = new HashSet<Long>();

	public DownloadAdapter(Context context, Handler handler, List<DownLoadItem> groups) {
		this.context = context;
		this.handler = handler;
		// A null list from the caller becomes an empty one here.
		this.groups = groups == null ? new ArrayList<DownLoadItem>() : groups;
	}

	public void setData(List<DownLoadItem> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	private List<DownLoad> children(int groupPosition) {
		List<DownLoad> list = groups.get(groupPosition).getDownLoads();
		// A group without a child list counts as empty; the substitute list is new on each call,
		// so nothing added to it is kept.
		return list == null ? new ArrayList<DownLoad>() : list;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the tasks' own ids, while hasStableIds reports false, so the list does not
		// rely on them.
		return children(groupPosition).get(childPosition).getId();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it has the right type; otherwise a new one is built.
		GroupHeaderView view = convertView instanceof GroupHeaderView ? (GroupHeaderView) convertView : new GroupHeaderView(context);
		// Names are looked up by group position, and any position past the second gets an empty
		// name.
		String name = groupPosition < GROUP_NAMES.length ? GROUP_NAMES[groupPosition] : "";
		// The count comes from the group itself, not from the size of its child list; for example,
		// group 0 with count 3 shows 正在下载(3).
		view.getNameTv().setText(name + "(" + groups.get(groupPosition).getCount() + ")");
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		DownloadItemView view = convertView instanceof DownloadItemView ? (DownloadItemView) convertView : new DownloadItemView(context);
		final DownLoad downLoad = children(groupPosition).get(childPosition);
		view.getNameTv().setText(downLoad.getName());
		// The id tag lets the async callback check that the view still shows this task. If the
		// view was recycled for task 8 before task 5's icon arrived, the tag reads 8 and the icon
		// is dropped.
		view.getAppIconIv().setTag(downLoad.getId());
		// loadImage returns a bitmap when it has one at hand; on a null result the default image
		// shows until the callback, if any, sets the real icon.
		Bitmap icon = StringUtils.isEmpty(downLoad.getIconUrl()) ? null : imageLoader.loadImage(view.getAppIconIv(),
				downLoad.getIconUrl(), downLoad.getId(), new ImageCallback() {
					@Override
					public void onImageLoaded(Bitmap bitmap, ImageView iv, long id) {
						if (Long.valueOf(id).equals(iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
		if (icon != null) {
			view.getAppIconIv().setImageBitmap(icon);
		} else {
			view.getAppIconIv().setImageResource(ResourceLoader.DrawableIds.defaultApp);
		}
		view.getVersionTv().setText(downLoad.getVersion());
		view.getSizeTv().setText(StringUtils.formatSize(downLoad.getTotalSize()));
		view.getCurDownTv().setText(StringUtils.formatSize(downLoad.getCurDown()));
		view.getStatusTv().setText(downLoad.getDownType().getShow());
		boolean finished = DownLoad.DownType.finish.equals(downLoad.getDownType());
		view.getDownloadBarLayout().setVisibility(finished ? View.GONE : View.VISIBLE);
		if (downLoad.getTotalSize() > 0) {
			view.getDownloadBar().setMax(100);
			// Percent done: for example, 512 of 2048 bytes gives 512*100/2048 = 25. The step is
			// skipped when the total is not positive, which avoids dividing by zero.
			view.getDownloadBar().setProgress((int) (downLoad.getCurDown() * 100 / downLoad.getTotalSize()));
		}
		DownLoad.DownType type = downLoad.getDownType();
		view.getDownTypeIv().setVisibility(finished ? View.INVISIBLE : View.VISIBLE);
		// The start state shows the stop button, wait shows the wait button, and any other state
		// shows the start button.
		view.getDownTypeIv().setImageResource(DownLoad.DownType.start.equals(type) ? ResourceLoader.DrawableIds.downStopBtn
				: DownLoad.DownType.wait.equals(type) ? ResourceLoader.DrawableIds.downWaitBtn : ResourceLoader.DrawableIds.downStartBtn);
		view.getDownLoadDelLayout().setVisibility(delShown.contains(downLoad.getId()) ? View.VISIBLE : View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the delete bar: remove returns false when the id was absent, and then
				// the id is added. So a first click shows the bar and a second click hides it.
				if (!delShown.remove(downLoad.getId())) {
					delShown.add(downLoad.getId());
				}
				notifyDataSetChanged();
			}
		});
		view.getDownloadDelBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The DownLoad travels as the message's obj to DownloadActivity, which carries out
				// the deletion.
				Message msg = handler.obtainMessage(DownloadActivity.MSG_DELETE_TASK, downLoad);
				handler.sendMessage(msg);
			}
		});
		view.getDownTypeIv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A running or waiting task is paused, any other unfinished task is set to wait
				// and started, and a finished task is left alone.
				if (DownLoad.DownType.start.equals(downLoad.getDownType()) || DownLoad.DownType.wait.equals(downLoad.getDownType())) {
					DownloadTaskManager.getInstance().pauseTask(downLoad);
				} else if (!DownLoad.DownType.finish.equals(downLoad.getDownType())) {
					downLoad.setDownType(DownLoad.DownType.wait);
					DownloadTaskManager.getInstance().startTask(downLoad, context);
				}
				// Redraws at once so the icon matches the new state.
				notifyDataSetChanged();
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
