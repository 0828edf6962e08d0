package com.cw.platform.floating;

import android.app.Activity;
import android.content.Context;

/**
 * 浮标: 在 FloatWindow2 上加显示、隐藏与回收
 */
public class FloatWindow extends FloatWindow2 {

	private boolean attached;

	public FloatWindow(Context context) {
		super(context);
	}

	/** 浮标依附于界面, context 不是 Activity 时为 null */
	public static FloatWindow create(Context context) {
		if (!(context instanceof Activity)) {
			return null;
		}
		FloatWindow window = new FloatWindow(context);
		window.initFloat(context);
		return window;
	}

	public void show() {
		if (!attached) {
			setAttached(true);
			attached = true;
		}
		setHidden(false);
	}

	public void hide() {
		if (attached) {
			setHidden(true);
		}
	}

	public void recycle() {
		if (attached) {
			setAttached(false);
			attached = false;
		}
	}
}
