/*
 * Keeps a static, synchronized register of open platform screens so they can be closed together.
 * Screens add themselves on create and remove themselves on destroy.
 */
package com.cw.platform.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台打开的界面栈: 注销、支付完成等时一起关闭
 */
public class ActivityHelper {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void addActivity(Activity activity) {
		// Prevents duplicates, so a single removeActivity call always unregisters the screen.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有登记的界面 */
	public static synchronized void finishAll() {
		// Loops over a copy, so a removal during the loop cannot disturb the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public static void finishAllActivities() {
		finishAll();
	}

	public static void closeAll() {
		finishAll();
	}
}
