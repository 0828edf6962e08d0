/*
 * Base class for platform screens: it registers each screen with ActivityHelper for its lifetime.
 * It also offers toasts, one reusable progress dialog, alert dialogs, keyboard hiding and screen
 * launching. Toast, progress and dialog calls are posted through runOnUiThread, so worker threads
 * may call them. The many alias methods all lead into showToast, showProgress, dismissProgress,
 * showAlertDialog, hideKeyboard or openActivity.
 */
package com.cw.platform.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 平台界面基类: 提示、进度框、对话框、收起键盘与跳转. 提示类方法可在任何线程调用.
 */
public class BaseActivity extends Activity {

	/**
	 * Created by the first showProgress call and reused afterwards; it is only dismissed and never
	 * set back to null.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets ActivityHelper.finishAll close this screen along with the others.
		ActivityHelper.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// onDestroy runs on the UI thread, where runOnUiThread runs the task at once, so the
		// dialog is dismissed before the window goes away.
		dismissProgress();
		ActivityHelper.removeActivity(this);
		super.onDestroy();
	}

	protected void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void showMessage(String msg) {
		showToast(msg);
	}

	protected void showText(String msg) {
		showToast(msg);
	}

	protected void showTip(String msg) {
		showToast(msg);
	}

	protected void showError(String msg) {
		showToast(msg);
	}

	/** 显示进度框, msg 为空时只显示进度 */
	protected void showProgress(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A screen that is already finishing gets no dialog, since its window is about to
				// be removed.
				if (isFinishing()) {
					return;
				}
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(BaseActivity.this);
					// Not cancelable, so Back cannot close it; every show needs a matching
					// dismissProgress.
					progressDialog.setCancelable(false);
				}
				// A null message is shown as empty text, which leaves only the spinner.
				progressDialog.setMessage(msg == null ? "" : msg);
				progressDialog.show();
			}
		});
	}

	protected void showLoading(String msg) {
		showProgress(msg);
	}

	protected void dismissProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	protected void dismissLoading() {
		dismissProgress();
	}

	protected void hideLoading() {
		dismissProgress();
	}

	protected void hideProgress() {
		dismissProgress();
	}

	/**
	 * 对话框; 按钮文字为空时不显示该按钮, icon 为 0 时无图标.
	 */
	protected void showAlertDialog(final boolean cancelable, final int icon, final String title, final String message,
			final String positive, final DialogInterface.OnClickListener positiveListener, final String negative,
			final DialogInterface.OnClickListener negativeListener) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same finishing check as in showProgress.
				if (isFinishing()) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this).setCancelable(cancelable)
						.setTitle(title).setMessage(message);
				if (icon != 0) {
					builder.setIcon(icon);
				}
				// A null or empty button text leaves that button out; with both left out, only
				// cancelable=true lets the user close the dialog.
				if (positive != null && positive.length() > 0) {
					builder.setPositiveButton(positive, positiveListener);
				}
				if (negative != null && negative.length() > 0) {
					builder.setNegativeButton(negative, negativeListener);
				}
				builder.create().show();
			}
		});
	}

	protected void showConfirmDialog(boolean cancelable, int icon, String title, String message, String positive,
			DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener) {
		showAlertDialog(cancelable, icon, title, message, positive, positiveListener, negative, negativeListener);
	}

	protected void showDialog(boolean cancelable, int icon, String title, String message, String positive,
			DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener) {
		showAlertDialog(cancelable, icon, title, message, positive, positiveListener, negative, negativeListener);
	}

	protected void showAlert(int icon, String title, String message, String positive,
			DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener) {
		// Always non-cancelable.
		showAlertDialog(false, icon, title, message, positive, positiveListener, negative, negativeListener);
	}

	protected void showTipDialog(int icon, String title, String message, String positive,
			DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener) {
		showAlertDialog(false, icon, title, message, positive, positiveListener, negative, negativeListener);
	}

	protected void showChoiceDialog(int icon, String title, String message, String positive,
			DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener) {
		// Unlike showAlert and showTipDialog, this variant lets Back close the dialog.
		showAlertDialog(true, icon, title, message, positive, positiveListener, negative, negativeListener);
	}

	/** 只有一个按钮的提示框 */
	protected void showTipDialog(String message, String positive, DialogInterface.OnClickListener listener) {
		// Uses the fixed title 提示, no icon and no negative button.
		showAlertDialog(false, 0, "提示", message, positive, listener, null, null);
	}

	protected void hideKeyboard() {
		View focus = getCurrentFocus();
		// With no focused view there is no window token to target, so nothing is hidden.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	protected void hideSoftKeyboard() {
		hideKeyboard();
	}

	protected void hideSoftInput() {
		hideKeyboard();
	}

	protected void hideInputMethod() {
		hideKeyboard();
	}

	/** 打开 target 界面, extras 可为空 */
	protected void openActivity(Activity from, Class<?> target, Bundle extras) {
		Intent intent = new Intent(from, target);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Starts from the given activity, which need not be this one.
		from.startActivity(intent);
	}

	protected void openActivity(Activity from, Class<?> target) {
		openActivity(from, target, null);
	}

	protected void openActivityWithExtras(Activity from, Class<?> target, Bundle extras) {
		openActivity(from, target, extras);
	}

	protected void openPage(Activity from, Class<?> target, Bundle extras) {
		openActivity(from, target, extras);
	}

	protected void openPage(Activity from, Class<?> target) {
		openActivity(from, target, null);
	}

	protected void gotoActivity(Activity from, Class<?> target) {
		openActivity(from, target, null);
	}

	protected void jumpTo(Activity from, Class<?> target, Bundle extras) {
		openActivity(from, target, extras);
	}

	protected void jumpTo(Activity from, Class<?> target) {
		openActivity(from, target, null);
	}

	protected void jumpToWithExtras(Activity from, Class<?> target, Bundle extras) {
		openActivity(from, target, extras);
	}
}
