/*
 * Shows the signed-in user's vouchers as two grid pages, usable and used, switched by a pair of
 * tab buttons under a title bar. onCreate inflates the root layout, and initViews builds the title
 * bar and tabs, inflates the empty page and both grid pages, and starts loadVouchers. The network
 * callback stores the two voucher lists and posts showVouchers to the UI thread, which binds the
 * adapters and puts the first page into contentContainer. After that, onClick swaps which detached
 * page sits in contentContainer, and resetTabStyles plus per-tab styling leave one tab
 * highlighted.
 */
package com.cw.platform.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cw.platform.adapter.VoucherAdapter;
import com.cw.platform.base.ActivityHelper;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.ResponseVouchers;
import com.cw.platform.model.Voucher;
import com.cw.platform.ui.TitleBarView;
import com.cw.platform.util.ClickGuard;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryVouchersActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = PayCenterActivity.class
			.getSimpleName();

	private Button leftButton;
	private TextView titleText;
	private Button rightButton;
	private RelativeLayout rootLayout;

	/**
	 * Pages that take turns inside contentContainer: one grid page per tab, plus emptyLayout,
	 * which is shown when both lists are empty.
	 */
	private RelativeLayout usableVouchersLayout;
	private RelativeLayout unusableVouchersLayout;
	private RelativeLayout emptyLayout;
	private LinearLayout contentContainer;
	private TextView unusedLabel1;
	private TextView unusedLabel2;
	private TextView unusedLabel3;
	private TextView unusedLabel4;
	private Button usableTab;
	private Button unusableTab;
	private GridView usableGrid;
	private GridView unusableGrid;
	/**
	 * usableVouchers and unusableVouchers hold the lists straight from the server response;
	 * usableList and unusableList are the copies that showVouchers hands to the adapters.
	 */
	private List<Voucher> usableVouchers;
	private VoucherAdapter usableAdapter;
	private List<Voucher> usableList;
	private List<Voucher> unusableVouchers;
	private VoucherAdapter unusableAdapter;
	private String unusedKey;
	private String unusedText;
	private List<Voucher> unusableList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				ResourceLoader.LayoutIds.queryVoucherLayout, null, false);
		setContentView(rootLayout);
		initViews();
		bindListeners();
		onLoaded();
	}

	protected void initViews() {
		LinearLayout titleLayout = (LinearLayout) findViewById(ResourceLoader.ViewIds.activityQueryTitleLayout);
		TitleBarView barView = new TitleBarView(this);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dipToPx(this, 45.0f));
		barView.setLayoutParams(titleParams);
		titleLayout.addView(barView);
		titleText = barView.getTitleTv();
		leftButton = barView.getLeftBtn();
		rightButton = barView.getRightBtn();
		
		titleText.setText("代金券");
		leftButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		
		// The usable tab starts in the selected style and the other in the normal one, matching
		// the page that showVouchers adds first.
		usableTab = (Button) rootLayout.findViewById(ResourceLoader.ViewIds.activityQueryRechargeBtn);
		unusableTab = (Button) rootLayout
				.findViewById(ResourceLoader.ViewIds.activityQueryPayBtn);
		usableTab.setBackgroundResource(ResourceLoader.DrawableIds.payPhonecardBtnSel);
		usableTab.setTextColor(0xFFFEAF12);
		unusableTab.setBackgroundResource(ResourceLoader.DrawableIds.payPhonecardBtnNor);
		unusableTab.setTextColor(0xFF444444);
		contentContainer = (LinearLayout) findViewById(ResourceLoader.ViewIds.activityQueryDataLayout);

		// The pages are inflated without a parent so each can later be attached to and removed
		// from contentContainer as a whole.
		emptyLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				ResourceLoader.LayoutIds.queryNothingDataLayout, null, false);
		usableVouchersLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(ResourceLoader.LayoutIds.queryVoucherItemLayout, null, false);
		
		usableGrid = (GridView) usableVouchersLayout.findViewById(ResourceLoader.ViewIds.queryGv);
		// showVouchers, reached from this request's callback, also uses unusableGrid, which is
		// assigned just below.
		loadVouchers();
		unusableVouchersLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(ResourceLoader.LayoutIds.queryVoucherItemLayout, null, false);
		unusableGrid = (GridView) unusableVouchersLayout.findViewById(ResourceLoader.ViewIds.queryGv);
	}

	/**
	 * Binds each voucher list to its grid through a fresh ArrayList copy and picks the first page
	 * to show. Both source lists must be non-null, since addAll throws on a null collection, and
	 * the tabs and grids from initViews must already exist.
	 */
	private void showVouchers() {

		usableList = new ArrayList<Voucher>();
		usableList.addAll(usableVouchers);
		usableAdapter = new VoucherAdapter(this, usableList);
		usableGrid.setAdapter(usableAdapter);
		
		unusableList = new ArrayList<Voucher>();
		unusableList.addAll(unusableVouchers);
		unusableAdapter = new VoucherAdapter(this, unusableList);
		unusableGrid.setAdapter(unusableAdapter);
		// The tabs are hidden and the empty page shown only when both lists are empty. With 0
		// usable and 3 used vouchers, for example, the tabs stay visible, the empty usable grid is
		// shown first, and the used ones are one tap away.
		if (usableList.size() == 0 && unusableList.size()==0) {
			usableTab.setVisibility(View.GONE);
			unusableTab.setVisibility(View.GONE);
			contentContainer.addView(emptyLayout);
		} else {
			usableTab.setVisibility(View.VISIBLE);
			unusableTab.setVisibility(View.VISIBLE);
			contentContainer.addView(usableVouchersLayout);
		}
	}

	private void bindListeners() {
		usableTab.setOnClickListener(this);
		unusableTab.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Taps that ClickGuard judges too quick after the previous one are dropped before any
		// action runs.
		if (ClickGuard.isRapidClick()) {
			return;
		}
		hideInputMethod();
		if (v.equals(leftButton)) {
			finish();
		} else if (v.equals(rightButton)) {
			ActivityHelper.closeAll();
			finish();
		} else if (v.equals(usableTab)) {
			// Clearing both tabs first and then styling the tapped one leaves a single highlighted
			// tab, whichever was selected before.
			resetTabStyles();
			usableTab.setTextColor(0xFFFEAF12);
			usableTab.setBackgroundResource(ResourceLoader.DrawableIds.payPhonecardBtnSel);
			// A view can have only one parent, so the current page is removed before the chosen
			// one is attached; adding a page that is still attached would throw.
			contentContainer.removeAllViews();
			contentContainer.addView(usableVouchersLayout);
		} else if (v.equals(unusableTab)) {
			resetTabStyles();
			unusableTab.setTextColor(0xFFFEAF12);
			unusableTab.setBackgroundResource(ResourceLoader.DrawableIds.payPhonecardBtnSel);
			contentContainer.removeAllViews();
			contentContainer.addView(unusableVouchersLayout);
		}
	}

	/**
	 * 重置
	 */
	private void resetTabStyles() {
		usableTab.setBackgroundResource(ResourceLoader.DrawableIds.payPhonecardBtnNor);
		unusableTab.setBackgroundResource(ResourceLoader.DrawableIds.payPhonecardBtnNor);
		usableTab.setTextColor(0xFF444444);
		unusableTab.setTextColor(0xFF444444);
	}

	/**
	 * Requests the voucher lists for the cached login's user and session, with a loading indicator
	 * shown until either callback runs.
	 */
	private void loadVouchers(){
		showLoading(null);
		ProtocolRequests.queryPayRecord(this, SessionCache
				.getLogin(this).getUserId(), SessionCache
				.getLogin(this).getSessionId(), new ResultCallback() {

			@Override
			public void onSuccess(final BaseResponse2 response) {
				dismissLoading();
				// Only a ResponseVouchers result is shown; any other response type just dismisses
				// the loader and leaves contentContainer empty.
				if(response instanceof ResponseVouchers) {
					ResponseVouchers responseWePlayVoucher = (ResponseVouchers)response;
					usableVouchers = responseWePlayVoucher.getVouchers();
					unusableVouchers = responseWePlayVoucher.getUsedVouchers();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showVouchers();
						}
					});
				}
			}
			@Override
			public void onFail(int errorCode, String msg) {
				dismissLoading();
				// A blank server message falls back to the text ErrorMessages maps to the error
				// code.
				if(StringUtils.isEmpty(msg)){
					msg = ErrorMessages.getErrorMessage(errorCode);
				}
				showToast(msg);
			}
		});
	}
	
	public void onLoaded() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = true;
		// Only the first event of a back press finishes the screen and is consumed; auto-repeats
		// and other keys go to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& event.getRepeatCount() == 0) {
			finish();
		} else {
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideInputMethod();
		return super.onTouchEvent(event);
	}
	
}
