/*
 * Keeps one float button at a time, tied to an Activity. It tracks whether the button is attached,
 * so show, hide and recycle call setAttached only when the state actually changes.
 */
package com.cw.platform.floating;

import android.app.Activity;
import android.content.Context;

/**
 * 浮标: 在 FloatWindow2 上加显示、隐藏与回收
 */
public class FloatWindow extends FloatWindow2 {

	/** 当前的浮标, 同一时刻只有一个 */
	private static FloatWindow live;

	private final Context context;
	private boolean attached;

	public FloatWindow(Context context) {
		super(context);
		this.context = context;
	}

	/** 浮标依附于界面, context 不是 Activity 时为 null; 同一界面交回已有的浮标, 换了界面先回收旧的 */
	public static FloatWindow create(Context context) {
		if (!(context instanceof Activity)) {
			return null;
		}
		if (live != null) {
			// The same activity gets the existing button back; a different activity detaches the
			// old one first.
			if (live.context == context) {
				return live;
			}
			live.recycle();
		}
		live = new FloatWindow(context);
		live.initFloat(context);
		return live;
	}

	public void show() {
		if (!attached) {
			setAttached(true);
			attached = true;
		}
		setHidden(false);
	}

	public void hide() {
		// Calling hide before show does nothing, since nothing is attached yet.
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
