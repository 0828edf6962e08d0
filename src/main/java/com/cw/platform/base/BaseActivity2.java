/*
 * Registers a tabbed ActivityGroup screen in the same ActivityHelper register as BaseActivity, so
 * finishAll closes it as well.
 */
package com.cw.platform.base;

import android.app.ActivityGroup;
import android.os.Bundle;

/**
 * 含多个子界面(选项卡)的平台界面基类
 */
@SuppressWarnings("deprecation")
public class BaseActivity2 extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityHelper.removeActivity(this);
		super.onDestroy();
	}
}
