/*
 * Shows a paged list of recommended apps, loading one page at a time and appending it below the
 * earlier ones. fetchProducts requests the page numbered currentPage. Its success callback hands
 * the response to handler, which runs on the main thread, appends the apps, updates the adapter,
 * and either advances currentPage or hides the footer button. Clicks on the footer trigger the
 * next fetch, guarded by the loading flag. The activity also registers as the RefreshEventManager
 * listener, and on each refresh event it may show a one-time prompt to bind a phone number.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.cw.platform.adapter.AppAdapter;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.ui.RecommendView;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.App;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.ResponseAppList;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity implements View.OnClickListener,
		RefreshEventManager.RefreshListener {

	private static final String TAG = RecommendActivity.class
			.getSimpleName();
	/**
	 * Message codes for handler; the same handler is passed to each AppAdapter, so these codes are
	 * shared with it.
	 */
	public static final int MSG_PRODUCTS_LOADED = 34;

	public static final int MSG_DOWNLOADING = 36;
	public static final int MSG_LOGIN_REQUIRED = 37;
	public static final int MSG_SHOW_TEXT = 38;
	public static final int MSG_SHOW_LOADING = 39;
	public static final int MSG_HIDE_LOADING = 40;

	private Button loadMoreButton;

	private AppAdapter productAdapter;
	private boolean loading;
	private ListView listView;
	private RecommendView contentView;
	private boolean scrollToTop;
	private List<App> products;
	/**
	 * The next page to request. It starts at 1, and only the main-thread handler advances it,
	 * after a successful load.
	 */
	private volatile int currentPage = 1;

	/**
	 * Created on the main thread together with the activity, so handleMessage runs there and may
	 * touch the list views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PRODUCTS_LOADED:
				ResponseAppList response = (ResponseAppList) msg.obj;
				if (response.getApps() != null) {
					products.addAll(response.getApps());
					if (productAdapter == null) {
						productAdapter = new AppAdapter(
								RecommendActivity.this, handler, products);
						listView.setAdapter(productAdapter);
					} else {
						productAdapter.setApps(products);
					}
					// scrollToTop is set only by the first load in initData, so later pages keep
					// the user's scroll position.
					if (scrollToTop) {
						listView.setSelection(0);// 滚动到顶部
						scrollToTop = false;
					}
					// With totalPage 3, loading page 1 moves currentPage to 2 and shows the
					// footer, page 2 moves it to 3, and page 3 matches and hides the footer. A
					// response with no apps changes nothing, so the same page is requested again.
					if (response.getTotalPage() == currentPage) {
						loadMoreButton.setVisibility(View.GONE);
					} else {
						currentPage++;
						loadMoreButton.setVisibility(View.VISIBLE);
					}
				}
				break;

			case MSG_DOWNLOADING:
				showText("下载中...");
				break;

			case MSG_LOGIN_REQUIRED:
				showText("请登录后下载.");
				break;

			case MSG_SHOW_TEXT:
				String text = (String) msg.obj;
				showText(text);
				break;

			case MSG_SHOW_LOADING:
				showLoading(null);
				break;

			case MSG_HIDE_LOADING:
				dismissLoading();
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		contentView = new RecommendView(this);
		setContentView(contentView);
		bindViews();
		initData();
	}

	private void initData() {
		RefreshEventManager.setLogListener(this);
		// 重用内存
		if (productAdapter != null && products != null) {
			LogHelper.info(TAG, "获取缓存内容推荐列表");
			productAdapter.setApps(products);
		} else {
			loadMoreButton = new Button(this);
			loadMoreButton.setText("加载更多...");
			loadMoreButton.setOnClickListener(this);
			// The footer is added before setAdapter, an order that ListView on older platform
			// versions requires; it stays hidden until a response reports more pages.
			listView.addFooterView(loadMoreButton);
			loadMoreButton.setVisibility(View.GONE);
			products = new ArrayList<App>();
			productAdapter = new AppAdapter(this, handler, products);
			listView.setAdapter(productAdapter);
			scrollToTop = true;
			fetchProducts();
		}
	}

	private void bindViews() {
		listView = contentView.getRecommendLv();
	}

	/**
	 * Results go through handler instead of touching views here, and loading is cleared on both
	 * outcomes so the footer can retry.
	 */
	private synchronized void fetchProducts() {
		ProtocolRequests.fetchPage(RecommendActivity.this,
				currentPage, new ResultCallback() {

					@Override
					public void onSuccess(final BaseResponse2 response) {
						if (response instanceof ResponseAppList) {
							ResponseAppList products = (ResponseAppList) response;
							Message msg = handler
									.obtainMessage();
							msg.obj = products;
							msg.what = MSG_PRODUCTS_LOADED;
							handler.sendMessage(msg);
							loading = false;
						}

					}

					@Override
					public void onFail(int errorCode, String msg) {
						loading = false;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showDialog(1);

							}
						});

					}
				});

	}

	@Override
	public void onClick(View v) {
		if (v.equals(loadMoreButton)) {
			// loading blocks a second request while one is in flight; taps in the meantime only
			// show a notice.
			if (!loading) {
				loading = true;
				fetchProducts();
			} else {
				showText("加载中...");
			}
		}
	}
	
	/**
	 * Shows the bind-phone prompt only when tip_bind_phone is false, the cached login has no bound
	 * phone, and its type is chuangwan. The flag is written before the dialog appears, so the
	 * prompt shows once until RegisterActivity sets it back to false after a registration.
	 */
	private void showBindPhoneTip() {
		// 弹出绑定手机对话框
		boolean tipBind = PreferenceHelper
				.getInstance(RecommendActivity.this).getBoolean(
						"tip_bind_phone", new Boolean[] { false });
		if (!tipBind
				&& !SessionCache
						.getLogin(RecommendActivity.this)
						.isBandPhoneFlag()
				&& ResponseLogin.Type.chuangwan
						.equals(SessionCache.getLogin(
								RecommendActivity.this)
								.getLoginType())) { // 创玩帐号并且没有绑定手机
			PreferenceHelper.getInstance(RecommendActivity.this)
					.putBoolean2("tip_bind_phone", true);
			String tip = "你的账号尚未绑定手机,忘记密码或账号被盗时将无法通过手机找回密码.";
			showConfirmDialog(false, 0, "注意", tip, "立即绑定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Bundle extras = new Bundle();
							extras.putInt("intent_page", 130);
							openPage(RecommendActivity.this, BindPhoneActivity.class, extras);
						}
					}, "稍后绑定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = true;
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& event.getRepeatCount() == 0) {
			PlatformActivity.exitWithCallback(this);
			finish();
		} else {
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the listener registered in initData so refresh events stop reaching this
		// destroyed activity.
		RefreshEventManager.setLogListener((RefreshEventManager.RefreshListener) null);
	}
	
	@Override
	public void onRefresh(RefreshEventManager.RefreshType refreshType) {
		// Posted to the UI thread because showBindPhoneTip opens a dialog.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showBindPhoneTip();
			}
		});
	}
}
