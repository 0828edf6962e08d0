package com.cw.platform.activity;

import android.os.Bundle;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.ui.AboutView;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new AboutView(this));
	}
}
