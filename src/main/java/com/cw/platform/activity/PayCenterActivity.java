/*
 * Drives a recharge screen that offers several payment types, each with its own way of paying. On
 * start it takes the first payment type from the server config as the default and picks the
 * matching rate. It then swaps one of three bodies into a single container: an amount-picker panel
 * for online types, a card-entry panel for prepaid-card types, or a web page for manualcharge.
 * Shared fields (payType, position, rate, amountStr, voucherTotal, cids, chargeAmount and the
 * order-number queue) are written by the list, button and voucher listeners and read when a pay
 * button is pressed. onClick validates the input and routes to a voucher-balance payment, an
 * online order or a card order; each creates a server order through ProtocolRequests and then
 * hands off to a payment activity, an SDK or a follow-up request. Outcomes end in a dialog or
 * toast, a code sent to the platform pay result listener, and usually closing the activity stack.
 */
package com.cw.platform.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.mibetia.wxpay.EWanWepay;
import cn.mibetia.wxpay.EWanWepayInfo;
import cn.mibetia.wxpay.EWanWepayListener;

import cn.mibetia.supersdk.channel.AliPayActivity;
import com.cw.platform.adapter.PayTypeAdapter;
import com.cw.platform.base.ActivityStack;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.floating.VoucherDialog.VoucherDialogBuilder;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.pay.GbkPayRequest;
import com.cw.platform.pay.PayCallback;
import com.cw.platform.pay.PayErrorMessages;
import com.cw.platform.pay.PayRequest;
import com.cw.platform.pay.PayResponse;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.ClickGuard;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.ResourceLoader.DrawableIds;
import com.cw.platform.util.ResourceLoader.LayoutIds;
import com.cw.platform.util.ResourceLoader.StringIds;
import com.cw.platform.util.ResourceLoader.ViewIds;
import com.cw.platform.util.StringUtils;
import com.cw.platform.ui.TitleBarView2;
import com.cw.platform.ui.WebBodyView;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.PayMethodType;
import com.cw.platform.model.PayType;
import com.cw.platform.model.PayType2;
import com.cw.platform.model.ResponseEpayBalance;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.ResponsePay;
import com.cw.platform.model.ResponseVouchers;
import com.cw.platform.model.Voucher;
import com.cw.platform.open.CwPlatform;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCenterActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent extra keys read in initData: CUSTOM_INFO carries the order number text, SERVER_ID
	 * must be non-empty or a closing dialog is shown, and CHARGE is read as an int preset amount
	 * that seeds AppConfig.chargeAmount.
	 */
	public static final String CUSTOM_INFO = "custom_info";

	public static final String SERVER_ID = "server_id";

	public static final String CHARGE = "charge";

	private static final int UNSET = -1;

	/**
	 * Passed to ListView.setTranscriptMode when a row past index 4 is chosen; 2 is the numeric
	 * value of ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL on Android.
	 */
	private static final int TRANSCRIPT_MODE_SCROLL = 2;

	
	protected static final String TAG = PayCenterActivity.class.getSimpleName();

	/**
	 * Bundle keys written by onSaveInstanceState and read back in onCreate; initData and
	 * applyPayTypeLayout then push the restored type, card fields and bill into the views.
	 */
	private static String KEY_PAY_TYPE = "save_pay_type";

	private static String KEY_PAY_BILL = "save_pay_bill";

	private static String KEY_CARD_NO = "save_card_no";

	private static String KEY_CARD_PWD = "save_card_pwd";

	private static String KEY_PAY_POSITION = "save_pay_position";

	// 移动
	public static final Integer[] CMCC_AMOUNTS = { 10, 30, 50, 100, 300, 500 };
	// 联通
	public static final Integer[] CUCC_AMOUNTS = { 20, 30, 50, 100, 300, 500 };
	// 电信
	public static final Integer[] CTCC_AMOUNTS = { 50, 100 };
	// 网银
	public static final Integer[] NET_AMOUNTS = { 5, 10, 20, 30, 50, 100, 200, 300, 500, 1000, 1500, 2000 };

	/**
	 * Inner WebView of webPayView; both stay null until loadPayWebView runs for the manualcharge
	 * type, and after that they are reused.
	 */
	private WebView webView;

	private Button leftButton;

	private TextView titleView;

	private TextView protocolText;

	private LinearLayout contentContainer;

	private Button recordButton; // 充值记录

	/**
	 * Amount buttons of the card panel; the showAmountsTier methods rewrite their labels such as
	 * "50元", and onAmountSelected and parseAmount read the amount back from that label text, so
	 * the label is the only source of the amount.
	 */
	private RadioButton amountRadio1;

	private RadioButton amountRadio2;

	private RadioButton amountRadio3;

	private RadioButton amountRadio4;

	private RadioButton amountRadio5;

	private RadioButton amountRadio6;

	private RadioButton amountRadio7;

	private RadioButton amountRadio8;

	private RadioButton amountRadio9;

	/**
	 * Fixed amount buttons of the online panel; as with the card buttons, the amount is parsed
	 * from the label text, so chip labels and the selectAmountByCharge matching both depend on the
	 * layout resource.
	 */
	private RadioButton chipRadio1;

	private RadioButton chipRadio2;

	private RadioButton chipRadio3;

	private RadioButton chipRadio4;

	private RadioButton chipRadio5;

	private RadioButton chipRadio6;

	private RadioButton chipRadio7;

	private RadioButton chipRadio8;

	private RadioButton chipRadio9;

	private RadioButton chipRadio10;

	private RadioButton chipRadio11;

	private RadioButton chipRadio12;

	/**
	 * Rows map to a PayType through payTypeAdapter.getItemPayType(position), and the adapter's
	 * selected position is kept equal to the position field.
	 */
	private ListView payTypeList;

	private PayTypeAdapter payTypeAdapter;

	private TextView cardTipText;

	private TextView tipText;

	/**
	 * Custom amount for online types; amountWatcher is attached only in onResume, so text set
	 * during onCreate does not fire it.
	 */
	private EditText amountInput;

	/**
	 * Online payment panel, inflated once with no parent in initViews; applyPayTypeLayout attaches
	 * it to or detaches it from contentContainer as the type changes.
	 */
	private ScrollView amountScrollView;

	/**
	 * Card payment panel, inflated the same detached way; only one of the two panels (or the web
	 * view) is ever a child of contentContainer.
	 */
	private RelativeLayout cardLayout;

	private EditText cardNoInput;

	private EditText cardPwdInput;

	private Button cardPayButton;

	private Button payButton;

	private TextView cardRateText;

	private TextView rateText;

	private TextView billText;

	private TextView rateTipText;

	private TextView usernameText;

	private RelativeLayout cardVoucherLayout; // 卡充的代金卷

	private RelativeLayout voucherLayout; // 网银的代金卷

	private RelativeLayout extraLayout;

	/**
	 * Null until loadVouchers succeeds; voucherChecked is always rebuilt with the same length, so
	 * index i of one matches index i of the other.
	 */
	private List<Voucher> vouchers;

	private LinearLayout bottomLayoutA;

	private LinearLayout bottomLayoutB;

	private TextView voucherAmountText;

	private TextView voucherTipText;

	private TextView cardVoucherAmountText;

	private TextView cardVoucherTipText;

	private ImageView voucherArrow;

	private ImageView cardVoucherArrow;

	/**
	 * Kept apart from the input boxes so the values survive a saved-state restore and a panel
	 * swap; choosing cmcc, ctcc, cucc, whcmcc or whcucc clears them, and applyPayTypeLayout writes
	 * them back into the inputs.
	 */
	private String cardNo; // 卡充的卡号

	private String cardPwd; // 卡充的密码

	/**
	 * Bill restored from saved state; when non-empty, initData copies it into amountStr and
	 * refreshes the rate texts for the restored type.
	 */
	private String savedBill;

	/**
	 * Queue of order numbers taken from the custom_info JSON; consumeOrderNumber removes from the
	 * front once per server order, and the field stays null when custom_info is missing or not
	 * JSON.
	 */
	private ArrayList<String> orderNumbers;

	private WebBodyView webPayView;
	
	private TextView headerText;//充值中心标题
	
	/**
	 * Decimal string holding the sum of the selected voucher balances, "0" when none; it is read
	 * with Integer.parseInt in many places, so it must always hold a plain integer string.
	 */
	private String voucherTotal;
	
	private boolean[] voucherChecked = null;
	
	/**
	 * Comma-joined ids of the selected vouchers, sent with every createPayOrder and
	 * confirmPayOrder call; "0" stands for no selection.
	 */
	private String cids = null;
	
	/**
	 * Kept as an integer string because it is read with both Integer.parseInt (the rate texts) and
	 * Float.parseFloat (the pay paths).
	 */
	private String amountStr = "0"; // 支付金额,单位元
	
	private PayType payType = PayType.cmcc;

	/**
	 * Compared in the list item listener so that tapping the row already selected does nothing;
	 * onResume also restores the list highlight from it.
	 */
	private int position = 0; // 支付类型的index

	/**
	 * Last order number handed out, or the whole custom_info text when that text did not parse as
	 * JSON; stays "" when neither applies.
	 */
	private String currentOrderNum = "";

	/**
	 * Amount still owed after vouchers; starts as AppConfig.chargeAmount and, after a voucher
	 * selection, becomes that minus voucherTotal. It drives which amount button is preselected.
	 */
	private int chargeAmount = 0;

	/**
	 * Multiplier from the server config for the current payType, set by findRate; rate texts and
	 * order subjects use floor(amount * rate).
	 */
	private float rate = 1f; // 支付比例

	/**
	 * Set while a voucher query is running so that a tap on the voucher row during the query does
	 * not start another one.
	 */
	private Boolean loadingVouchers = false; // 标识是否加载中
	
	/**
	 * Keeps amountStr and the three rate/bill texts in step with the custom amount box as the user
	 * types.
	 */
	private TextWatcher amountWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String amount = amountInput.getText().toString();
			// A leading zero empties the box; setText("") fires this watcher again with an empty
			// string, which takes the else branch, parses to 0 and sets amountStr to "0". Typing
			// "05" therefore ends as an empty box with amountStr "0".
			if (amount.startsWith("0")) {
				amountInput.setText("");
			} else {
				// Typing unchecks every chip, chipRadio1 included, so a typed value and a chip are
				// never both shown as selected.
				resetRadioButtons(false); //侦听用户输入金额，自动取消用户对芯片的选择
				int money = 0;
				try {
					// Empty text, or digits too large for an int such as "99999999999", fail to
					// parse and leave money at 0.
					money = Integer.parseInt(amount);
				} catch (Exception e1) {
				}
				amountStr = String.valueOf(money);
				// All three texts are rebuilt from amountStr plus voucherTotal, so they show the
				// bill including any selected vouchers.
				Spannable rateSp = buildRateSpannable();
				rateText.setText(rateSp);
				billText.setText(buildBillSpannable());
				rateTipText.setText(buildRateTipSpannable());
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Makes the card amount buttons act as one choice: it clears all of them first, then checks
	 * the tapped one, turns its text white and takes its amount through onAmountSelected.
	 */
	private OnClickListener amountClickListener = new OnClickListener() {
		public void onClick(View v) {

			resetAmountButtons(false); //重置用于选择金额的单选按钮

			if (v.equals(amountRadio1)) {
				amountRadio1.setChecked(true);
				amountRadio1.setTextColor(Color.WHITE);
				onAmountSelected(amountRadio1);
			} else if (v.equals(amountRadio2)) {
				amountRadio2.setChecked(true);
				amountRadio2.setTextColor(Color.WHITE);
				onAmountSelected(amountRadio2);
			} else if (v.equals(amountRadio3)) {
				amountRadio3.setChecked(true);
				amountRadio3.setTextColor(Color.WHITE);
				onAmountSelected(amountRadio3);
			} else if (v.equals(amountRadio4)) {
				amountRadio4.setChecked(true);
				amountRadio4.setTextColor(Color.WHITE);
				onAmountSelected(amountRadio4);
			} else if (v.equals(amountRadio5)) {
				amountRadio5.setChecked(true);
				amountRadio5.setTextColor(Color.WHITE);
				onAmountSelected(amountRadio5);
			} else if (v.equals(amountRadio6)) {
				amountRadio6.setChecked(true);
				amountRadio6.setTextColor(Color.WHITE);
				onAmountSelected(amountRadio6);
			} else if (v.equals(amountRadio7)) {
				amountRadio7.setChecked(true);
				amountRadio7.setTextColor(Color.WHITE);
				onAmountSelected(amountRadio7);
			} else if (v.equals(amountRadio8)) {
				amountRadio8.setChecked(true);
				amountRadio8.setTextColor(Color.WHITE);
				onAmountSelected(amountRadio8);
			}
		}
	};

	/**
	 * Clears the custom amount first. Because clearing fires amountWatcher, which sets amountStr
	 * to "0", the chip's onAmountSelected has to run afterwards, as it does here, for the chip
	 * amount to stick.
	 */
	private OnClickListener chipClickListener = new OnClickListener() {
		public void onClick(View v) {
			amountInput.setText("");
			amountInput.clearFocus();
			resetRadioButtons(false);
			if (v.equals(chipRadio1)) {
				chipRadio1.setChecked(true);
				chipRadio1.setTextColor(Color.WHITE);
				onAmountSelected(chipRadio1);
			} else if (v.equals(chipRadio2)) {
				chipRadio2.setChecked(true);
				chipRadio2.setTextColor(Color.WHITE);
				onAmountSelected(chipRadio2);
			} else if (v.equals(chipRadio3)) {
				chipRadio3.setChecked(true);
				chipRadio3.setTextColor(Color.WHITE);
				onAmountSelected(chipRadio3);
			} else if (v.equals(chipRadio4)) {
				chipRadio4.setChecked(true);
				chipRadio4.setTextColor(Color.WHITE);
				onAmountSelected(chipRadio4);
			} else if (v.equals(chipRadio5)) {
				chipRadio5.setChecked(true);
				chipRadio5.setTextColor(Color.WHITE);
				onAmountSelected(chipRadio5);
			} else if (v.equals(chipRadio6)) {
				chipRadio6.setChecked(true);
				chipRadio6.setTextColor(Color.WHITE);
				onAmountSelected(chipRadio6);
			} else if (v.equals(chipRadio7)) {
				chipRadio7.setChecked(true);
				chipRadio7.setTextColor(Color.WHITE);
				onAmountSelected(chipRadio7);
			} else if (v.equals(chipRadio8)) {
				chipRadio8.setChecked(true);
				chipRadio8.setTextColor(Color.WHITE);
				onAmountSelected(chipRadio8);
			} else if (v.equals(chipRadio9)) {
				chipRadio9.setChecked(true);
				chipRadio9.setTextColor(Color.WHITE);
				onAmountSelected(chipRadio9);
			} else if (v.equals(chipRadio10)) {
				chipRadio10.setChecked(true);
				chipRadio10.setTextColor(Color.WHITE);
				onAmountSelected(chipRadio10);
			} else if (v.equals(chipRadio11)) {
				chipRadio11.setChecked(true);
				chipRadio11.setTextColor(Color.WHITE);
				onAmountSelected(chipRadio11);
			} else if (v.equals(chipRadio12)) {
				chipRadio12.setChecked(true);
				chipRadio12.setTextColor(Color.WHITE);
				onAmountSelected(chipRadio12);
			}
		}
	};

	/**
	 * Order matters. checkPayRecords sets the default payType and rate; saved state may then
	 * replace payType; initViews must run before initData because initData writes into the views,
	 * and bindListeners comes last.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 检查参数
		if (StringUtils.isEmpty(SessionCache.getLogin(PayCenterActivity.this)
				.getSessionId())) {
			// The dialog only finishes the activity when its button is pressed; onCreate carries
			// on and builds the screen behind it.
			showAlertDialog(false, 0, "提示", "请先登录账号再操作.", "确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}, "", null);
		}
		// Runs before the saved state is read, so a restored payType replaces the server default;
		// the rate kept is still the one findRate chose here.
		checkPayRecords(); // 取服务器配置的第一个支付方式

		// 获取到数据，还原页面UI
		if (savedInstanceState != null) {
			int curType = savedInstanceState.getInt(KEY_PAY_TYPE, 0);
			payType = PayType.fromInt(curType);
			cardNo = savedInstanceState.getString(KEY_CARD_NO);
			cardPwd = savedInstanceState.getString(KEY_CARD_PWD);
			savedBill = savedInstanceState.getString(KEY_PAY_BILL);
			position = savedInstanceState.getInt(KEY_PAY_POSITION, 0);
		}

		// Inflated without a parent, then installed with setContentView; headerText is looked up
		// on this root before it is installed.
		LinearLayout activity_pay_center = (LinearLayout) LayoutInflater.from(
				this).inflate(LayoutIds.payCenterLayout, null, false);

		headerText = (TextView) activity_pay_center
				.findViewById(ViewIds.payCenterHeaderTv);
		setContentView(activity_pay_center);
		initViews();
		initData();
		bindListeners();
	}

	/**
	 * Builds a TitleBarView2 in code at 45dp height and inflates both payment panels. Views inside
	 * the panels are found on the panel roots because the panels are not yet in the activity's
	 * view tree.
	 */
	protected void initViews() {
		LinearLayout titleLayout = (LinearLayout) findViewById(ViewIds.payCenterTitle);
		TitleBarView2 barView = new TitleBarView2(this);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				DimenUtil.dip2px(this, 45.0F));
		barView.setLayoutParams(titleParams);
		titleLayout.addView(barView);

		titleView = barView.getTitleTv();
		leftButton = barView.getLeftBtn();
		recordButton = barView.getRightBtn();

		titleView.setText("充值中心");
		leftButton.setText("关闭");

		titleView.setVisibility(View.VISIBLE);
		// The record button is hidden but still gets a click listener in bindListeners.
		recordButton.setVisibility(View.INVISIBLE);

		contentContainer = (LinearLayout) findViewById(ViewIds.payLoadTypeLayout);

		amountScrollView = (ScrollView) LayoutInflater.from(this).inflate(
				LayoutIds.payNetLayout, null, false); //网银布局
		payButton = (Button) amountScrollView
				.findViewById(ViewIds.payNetGoPayBtn);
		tipText = (TextView) amountScrollView
				.findViewById(ViewIds.payNetChooseTypeTipTv);
		chipRadio1 = (RadioButton) amountScrollView
				.findViewById(ViewIds.payNet5Rb);
		chipRadio2 = (RadioButton) amountScrollView
				.findViewById(ViewIds.payNet10Rb);
		chipRadio3 = (RadioButton) amountScrollView
				.findViewById(ViewIds.payNet20Rb);
		chipRadio4 = (RadioButton) amountScrollView
				.findViewById(ViewIds.payNet30Rb);
		chipRadio5 = (RadioButton) amountScrollView
				.findViewById(ViewIds.payNet50Rb);
		chipRadio6 = (RadioButton) amountScrollView
				.findViewById(ViewIds.payNet100Rb);
		chipRadio7 = (RadioButton) amountScrollView
				.findViewById(ViewIds.payNet200Rb);
		chipRadio8 = (RadioButton) amountScrollView
				.findViewById(ViewIds.payNet300Rb);

		chipRadio9 = (RadioButton) amountScrollView
				.findViewById(ViewIds.payNet500Rb);
		chipRadio10 = (RadioButton) amountScrollView
				.findViewById(ViewIds.payNet1000Rb);
		chipRadio11 = (RadioButton) amountScrollView
				.findViewById(ViewIds.payNet1500Rb);
		chipRadio12 = (RadioButton) amountScrollView
				.findViewById(ViewIds.payNet2000Rb);
		rateText = (TextView) amountScrollView
				.findViewById(ViewIds.payNetRateTipTv);
		amountInput = (EditText) amountScrollView
				.findViewById(ViewIds.payNetCustomEt);
		billText = (TextView) amountScrollView
				.findViewById(ViewIds.payNetRechargeTv);
		rateTipText = (TextView) amountScrollView
				.findViewById(ViewIds.payNetGetfoodsTv);
		usernameText = (TextView) amountScrollView
				.findViewById(ViewIds.payNetAccountTv);
		voucherLayout = (RelativeLayout) amountScrollView
				.findViewById(ViewIds.payNetVoucherLayout);
		voucherAmountText = (TextView) amountScrollView
				.findViewById(ViewIds.payNetVoucherTv);
		voucherTipText = (TextView) amountScrollView
				.findViewById(ViewIds.payNetVoucherTipTv);
		voucherArrow = (ImageView) amountScrollView
				.findViewById(ViewIds.payNetArrowIv);
		bottomLayoutA = (LinearLayout) amountScrollView
				.findViewById(ViewIds.payNetArrowLayout);

		// Shows the cached login's username in the online panel.
		usernameText.setText(SessionCache.getLogin(this).getUsername());

		//充值卡支付布局
		cardLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				LayoutIds.payCardLayout, null, false);
		cardNoInput = (EditText) cardLayout.findViewById(ViewIds.payCardSerialEt);
		cardPwdInput = (EditText) cardLayout.findViewById(ViewIds.payCardPwdEt);
		cardPayButton = (Button) cardLayout.findViewById(ViewIds.payCardGoPayBtn);
		amountRadio1 = (RadioButton) cardLayout.findViewById(ViewIds.payCard10Rb);
		amountRadio2 = (RadioButton) cardLayout.findViewById(ViewIds.payCard30Rb);
		amountRadio3 = (RadioButton) cardLayout.findViewById(ViewIds.payCard50Rb);
		amountRadio4 = (RadioButton) cardLayout.findViewById(ViewIds.payCard100Rb);
		amountRadio5 = (RadioButton) cardLayout.findViewById(ViewIds.payCard300Rb);
		amountRadio6 = (RadioButton) cardLayout.findViewById(ViewIds.payCard500Rb);
		amountRadio7 = (RadioButton) cardLayout.findViewById(ViewIds.payCard1000Rb);
		amountRadio8 = (RadioButton) cardLayout.findViewById(ViewIds.payCard1500Rb);
		amountRadio9 = (RadioButton) cardLayout.findViewById(ViewIds.payCard2000Rb);
		cardTipText = (TextView) cardLayout.findViewById(ViewIds.payCardChooseTypeTipTv);
		protocolText = (TextView) cardLayout.findViewById(ViewIds.payCardIntroTv);
		cardRateText = (TextView) cardLayout.findViewById(ViewIds.payCardRateTipTv);
		cardVoucherLayout = (RelativeLayout) cardLayout.findViewById(ViewIds.payCardVoucherLayout);
		cardVoucherAmountText = (TextView) cardLayout.findViewById(ViewIds.payCardVoucherTv);
		cardVoucherTipText = (TextView) cardLayout.findViewById(ViewIds.payCardVoucherTipTv);
		cardVoucherArrow = (ImageView) cardLayout.findViewById(ViewIds.payCardArrowIv);
		bottomLayoutB = (LinearLayout) cardLayout.findViewById(ViewIds.payCardArrowLayout);

		// The list lives in the activity layout itself, not in either panel, so it stays in place
		// while the panels are swapped.
		payTypeList = (ListView) findViewById(ViewIds.paySelectTypeLv);
		payTypeAdapter = new PayTypeAdapter(this);
		payTypeList.setAdapter(payTypeAdapter);
	}

	/**
	 * Resets the voucher state and the order queue, reads the preset amount, restores a saved
	 * bill, builds the panel for payType, reads the server id and custom info, and starts the
	 * voucher queries when the config enables vouchers.
	 */
	private void initData() {
		orderNumbers = null;
		voucherTotal = "0";
		cids="0";

		// 直接点充值进来需要显示的金额
		if (getIntent() != null) {
			// The CHARGE extra overwrites the global AppConfig.chargeAmount on every creation, and
			// negative values are clamped to 0, so an extra of -5 becomes 0.
			AppConfig.chargeAmount = getIntent().getIntExtra(CHARGE, 0);
		}
		if (AppConfig.chargeAmount <= 0) {
			AppConfig.chargeAmount = 0;
		}
		// Working copy that voucher selections later reduce; AppConfig.chargeAmount itself keeps
		// the full preset amount.
		chargeAmount = AppConfig.chargeAmount;

		// 显示保存信息
		if (!StringUtils.isEmpty(savedBill)) {
			// The restored bill refreshes the three online texts or only the card rate text,
			// depending on which panel the restored type uses.
			amountStr = savedBill;
			switch (payType) {
			
			case alipay:
			case tenpay:
			case unionpay:
			case savecard:
			case creditcard:
			case mo9:
			case whalipay:
			case whtenpay:
			case whunionpay:
			case whcreditcard:
			case Hfb_Weixin:
			case Nowpay_Weixin:
				Spannable netrateSp = buildRateSpannable();
				rateText.setText(netrateSp);
				billText.setText(buildBillSpannable());
				rateTipText.setText(buildRateTipSpannable());
				updateVoucherRow(voucherLayout, voucherAmountText,
						voucherTipText, voucherArrow);
				break;
				
			case cmcc:
			case ctcc:
			case cucc:
			case jcard:
			case whcmcc:
			case whcucc:
			case whjcard:
				Spannable rateSp = buildRateSpannable();
				cardRateText.setText(rateSp);
				updateVoucherRow(cardVoucherLayout, cardVoucherAmountText,
						cardVoucherTipText, cardVoucherArrow);
				break;
				
			default:
				break;
			}
		}

		// Runs after any restore so the attached panel, button labels and default amount match the
		// current payType.
		applyPayTypeLayout();
		// Sets the underline flag on the paint of the instructions text.
		protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		if (getIntent() != null) {
			String serverId = getIntent().getStringExtra(SERVER_ID);
			// An empty server id raises a dialog that finishes the activity on confirm; the id is
			// still stored below in the meantime.
			if (StringUtils.isEmpty(serverId)) {
				showAlertDialog(false, 0, "提示", "服务器标识不能为空.", "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}, "", null);
			}
			// Stored in the SessionCache instance for later requests.
			SessionCache.getInstance().setServerId(serverId);
			String customStr = getIntent().getStringExtra(CUSTOM_INFO);
			// Fills orderNumbers or currentOrderNum from the custom info text.
			parseCustomInfo(customStr);
		}
		// 如果支持代金卷支付
		if (SessionCache.getConfig(PayCenterActivity.this).isVoucherEnabled()) {
			// Both voucher rows are shown only when the config enables vouchers;
			// loadVouchers(false) preloads the list without opening the dialog.
			voucherLayout.setVisibility(View.VISIBLE);
			cardVoucherLayout.setVisibility(View.VISIBLE);
			// 加载代金卷信息
			loadVouchers(false);
			
			// Fetches the current voucher balance, which decides whether the voucher rows become
			// tappable.
			refreshBalance();
		} else {
			voucherLayout.setVisibility(View.GONE);
			cardVoucherLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * The two pay buttons, the instructions text, both voucher rows, the record button and the
	 * close button all go to onClick; the amount buttons use their own group listeners.
	 */
	private void bindListeners() {
		recordButton.setOnClickListener(this);  //右上角充值记录
		cardPayButton.setOnClickListener(this); //立即支付(卡充－马上支付按钮)	
		protocolText.setOnClickListener(this);  //点击显示充值说明
		payButton.setOnClickListener(this);     //充值中心(网银－马上支付按钮)
		voucherLayout.setOnClickListener(this); //网银所用的代金券
		cardVoucherLayout.setOnClickListener(this);
		amountRadio1.setOnClickListener(amountClickListener);
		amountRadio2.setOnClickListener(amountClickListener);
		amountRadio3.setOnClickListener(amountClickListener);
		amountRadio4.setOnClickListener(amountClickListener);
		amountRadio5.setOnClickListener(amountClickListener);
		amountRadio6.setOnClickListener(amountClickListener);
		amountRadio7.setOnClickListener(amountClickListener);
		amountRadio8.setOnClickListener(amountClickListener);
		chipRadio1.setOnClickListener(chipClickListener);
		chipRadio2.setOnClickListener(chipClickListener);
		chipRadio3.setOnClickListener(chipClickListener);
		chipRadio4.setOnClickListener(chipClickListener);
		chipRadio5.setOnClickListener(chipClickListener);
		chipRadio6.setOnClickListener(chipClickListener);
		chipRadio7.setOnClickListener(chipClickListener);
		chipRadio8.setOnClickListener(chipClickListener);
		chipRadio9.setOnClickListener(chipClickListener);
		chipRadio10.setOnClickListener(chipClickListener);
		chipRadio11.setOnClickListener(chipClickListener);
		chipRadio12.setOnClickListener(chipClickListener);
		leftButton.setOnClickListener(this);
		payTypeList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tap on the row already selected is ignored, so state such as the card
						// fields is not cleared again.
						if (PayCenterActivity.this.position != position) {

							payTypeAdapter.setSelectedPosition(position);

							// Rows past index 4 switch the list to always-scroll transcript mode;
							// rows up to 4 turn transcript mode off.
							if (position > 4) {
								payTypeList.setTranscriptMode(TRANSCRIPT_MODE_SCROLL);
							} else {
								payTypeList
										.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
							}

							// The field is updated before getItemPayType is called, and each case
							// sets payType before findRate, because findRate matches against the
							// payType field.
							PayCenterActivity.this.position = position;

							switch (payTypeAdapter
									.getItemPayType(PayCenterActivity.this.position)) {
							case alipay:
								payType = PayType.alipay;
								rate = findRate();
								break;
							case tenpay:
								payType = PayType.tenpay;
								rate = findRate();
								break;
							case cmcc: // 移动
								payType = PayType.cmcc;
								// For these carrier card types the stored card number and password
								// are cleared, so a switch shows empty card inputs; the jcard
								// types keep theirs.
								cardNo = "";
								cardPwd = "";
								rate = findRate();
								break;
							case ctcc: // 电信
								payType = PayType.ctcc;
								cardNo = "";
								cardPwd = "";
								rate = findRate();
								break;
							case cucc: // 联通
								payType = PayType.cucc;
								cardNo = "";
								cardPwd = "";
								rate = findRate();
								break;
							case jcard: // 骏卡
								payType = PayType.jcard;
								rate = findRate();
								break;
							case unionpay:
								payType = PayType.unionpay;
								rate = findRate();
								break;
							case savecard:
								payType = PayType.savecard;
								rate = findRate();
								break;
							case creditcard:
								payType = PayType.creditcard;
								rate = findRate();
								break;
							case mo9:
								payType = PayType.mo9;
								rate = findRate();
								break;
							case whalipay:
								payType = PayType.whalipay;
								rate = findRate();
								break;
							case whtenpay:
								payType = PayType.whtenpay;
								rate = findRate();
								break;
							case whcmcc:
								payType = PayType.whcmcc;
								cardNo = "";
								cardPwd = "";
								rate = findRate();
								break;
							case whcucc:
								payType = PayType.whcucc;
								cardNo = "";
								cardPwd = "";
								rate = findRate();
								break;
							case whjcard:
								payType = PayType.whjcard;
								rate = findRate();
								break;
							case whunionpay:
								payType = PayType.whunionpay;
								rate = findRate();
								break;
							case whcreditcard:
								payType = PayType.whcreditcard;
								rate = findRate();
								break;
								
							case Hfb_Weixin:
								payType = PayType.Hfb_Weixin;
								rate = findRate();
								break;
								
							case Nowpay_Weixin:
								payType = PayType.Nowpay_Weixin;
								rate = findRate();
								break;
								
							case manualcharge:
								// manualcharge does not call findRate, so the rate from the
								// previous type stays in place.
								payType = PayType.manualcharge;
								break;
							case sinapay:
								payType = PayType.sinapay;
								rate = findRate();
								break;
							}
							// Rebuilds the body for the new type: swaps the panel, relabels the
							// amounts and reselects a default amount.
							applyPayTypeLayout();
						}
					}
				});

	}

	/**
	 * The watcher is attached here and not in onCreate, so setText calls made while the screen is
	 * built do not fire it. The list selection is restored from position.
	 */
	protected void onResume() {
		super.onResume();
		amountInput.addTextChangedListener(amountWatcher);
		payTypeAdapter.setSelectedPosition(position);
		payTypeList.setSelection(position);
	}

	/**
	 * 响应各控件的点击事件
	 */
	public void onClick(View v) {
		// Returns early when ClickGuard reports a rapid click, so a double tap cannot submit two
		// orders.
		if (ClickGuard.isRapidClick()) {
			return;
		}
		Intent intent;
		// Both pay buttons share the checks and routing below; only the input validation differs
		// between the card and the online panel.
		if (v.equals(cardPayButton) || v.equals(payButton)) {
			//点击充值卡支付-马上支付按钮
			if (v.equals(cardPayButton)) {
				String cardNo = cardNoInput.getText().toString();
				String cardPwd = cardPwdInput.getText().toString();
				// An empty card number, or below an empty password, is accepted only when the
				// selected vouchers cover the full AppConfig.chargeAmount; for example a charge of
				// 50 with 50 in vouchers skips both checks.
				if (StringUtils.isEmpty(cardNo)
						&& Integer.parseInt(voucherTotal) < AppConfig.chargeAmount) {
					showError("请输入卡号.");
					return;
				}
				if (StringUtils.isEmpty(cardPwd)
						&& Integer.parseInt(voucherTotal) < AppConfig.chargeAmount) {
					showError("请输入密码.");
					return;
				}
				// A missing session id stops card payment with an error message.
				String sessionId = SessionCache.getLogin(this).getSessionId();
				if (StringUtils.isEmpty(sessionId)) {
					showError("请先登录游戏再操作.");
					return;
				}
			} else { //点击网银充值-马上支付按钮
				amountInput.clearFocus();
				// amountStr "0" means no amount was chosen; it is accepted only when the vouchers
				// already cover the charge.
				if ("0".equals(amountStr)
						&& Integer.parseInt(voucherTotal) < AppConfig.chargeAmount) {
					showToast("请输入有效金额（1-99999）！");
					return;
				}
				// The minimum counts the vouchers: with a minimum of 10, an amount of 5 and
				// vouchers of 3, the total 8 is rejected.
				if (Float.parseFloat(amountStr)+Float.parseFloat(voucherTotal) < SessionCache.getConfig(this).getMinAmount()) {
					showToast("最小金额为" + SessionCache.getConfig(this).getMinAmount() + "元！");
					return;
				}
			}

			// 获取提交的货币金额
			float fRealResult = Float.parseFloat(amountStr) * rate;
			// Floors amount * rate to whole units; for non-negative values the cast already
			// floors, so 7 * 0.3 = 2.1 gives 2. The subject becomes that number followed by the
			// config's currency unit.
			int iRateResult = (int) (fRealResult);
			if (iRateResult > fRealResult) {
				iRateResult -= 1;
			}

			String subject = "" + iRateResult
					+ SessionCache.getConfig(this).getCurrencyUnit();

			// Online and card types pay fully from the voucher balance when a preset charge exists
			// and the vouchers cover it; otherwise they create an ordinary order of their kind.
			switch (payType) {
			case alipay: // 支付宝
			case tenpay: // 财付通
			case unionpay: // 银联卡
			case savecard: // 储蓄卡
			case creditcard: // 信用卡
			case mo9: // 先玩后付
			case whalipay:
			case whtenpay:
			case whunionpay:
			case whcreditcard:
			case Hfb_Weixin:
			case Nowpay_Weixin:
				if (AppConfig.chargeAmount > 0 && Integer.parseInt(voucherTotal) >= AppConfig.chargeAmount) {
					payWithBalance();
				} else {
					submitOnlinePayment();
				}
				break;
			case cmcc: // 移动
			case ctcc: // 电信
			case cucc: // 联通
			case jcard: // 骏卡
			case whcmcc:
			case whcucc:
			case whjcard:
				if (AppConfig.chargeAmount > 0 && Integer.parseInt(voucherTotal) >= AppConfig.chargeAmount) {
					payWithBalance();
				} else {
					submitCardPayment();
				}
				break;
			case sinapay: // 新浪钱包: 在其页面下单
				// sinapay creates no order here; SinaPayActivity receives the next order number,
				// the integer amount and the subject built above.
				SinaPayActivity.startPay(this, consumeOrderNumber(), Integer.parseInt(amountStr), subject);
				break;
			}

		} else if (v.equals(recordButton)) {
			if (StringUtils.isEmpty(SessionCache.getLogin(this).getSessionId())) {
				showError("请先登录账号再操作.");
			} else {
				intent = new Intent(this, PayRecordActivity.class);
				startActivity(intent);
			}
		} else if (v.equals(leftButton)) {
			// Closing reports 105 to the pay result listener before finishing, the same code the
			// back key sends.
			if(CwPlatform.getInstance().getPayResultListener() != null){
				CwPlatform.getInstance().getPayResultListener().callback(105);
			}
			finish();
		} else if (v.equals(protocolText)) {
			// Shows fixed instructions for the card types. Types not listed here leave both title
			// and text empty, and the online card types set only a title.
			String title ="";
			String text = "";
			switch (payType) {
			case cmcc:
			case whcmcc:
				title ="中国移动充值卡";
				text = "（1）支持使用序列号为17位、密码18位阿拉伯数字的“中国移动”充值卡充值\n（2）目前只支持10元、30元、50元、100元、300元以及500元面额的移动充值卡\n（3）同时支持【浙江：卡号10位密码8位】【福建：卡号16位密码17位】【广东：卡号17位密码18位】【辽宁：卡号16位密码21位】四省地方中国移动充值卡充值，其他暂不支持\n（4）卡内金额将一次全额扣除，请务必使用与您持有面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回\n（5）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能\n（6）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失\n（7）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。";
				break;
			case ctcc:
				title ="中国电信充值卡";
				text = "（1）支持使用序列号为19位、密码18位阿拉伯数字，卡号第四位为1（全国卡）或2（广东卡）的中国电信11888充值卡\n（2）目前只支持50元和100元面额的电信充值卡\n（3）卡内金额将一次全额扣除，请务必使用与您持有面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回\n（4）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能\n（5）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失\n（6）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。";
				break;
			case cucc:
			case whcucc:
				title ="中国联通一卡付";
				text = "（1）支持使用序列号为15位、密码19位阿拉伯数字的“中国联通”全国充值卡\n（2）目前只支持20元、30元、50元、100元、300元以及500元面额的联通一卡付\n（3）卡内金额将一次全额扣除，请务必使用与您持有面额相同的充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回\n（4）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能\n（5）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失\n（6）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。";
				break;
			case jcard:
			case whjcard:
				title ="骏网一卡通";
				text = "（1）本充值仅支持官方正式的骏网卡。\n（2）卡号、密码都是16位的阿拉伯数字。\n（3）充值金额必须与卡面金额保持一致，否则可能导致支付失败及财产损失。\n（4）不能使用特定游戏专属充值卡支付。 特定游戏包括大唐风云、传说、蜗牛、猫扑一卡通、九鼎、雅典娜、山河等游戏。";
				break;
			case unionpay: 
			case whunionpay:
				title ="银联卡";
				break;
			case savecard: // 储蓄卡
				title ="储蓄卡";
				
				break;
			case creditcard: // 信用卡
			case whcreditcard:
				title ="信用卡";
				break;
			}
			// The tip dialog's button only dismisses it.
			showTipDialog(0, title, text, "确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, "", null);
		} else if (v.equals(voucherLayout) || v.equals(cardVoucherLayout)) {
			// 查看充值卷
			if (!StringUtils.isEmpty(SessionCache.getLogin(this).getVBalance())
					&& Integer.parseInt(SessionCache.getLogin(this).getVBalance()) != 0) {
				// The voucher row reacts only when the cached voucher balance is non-empty and
				// non-zero. With the list not yet loaded, a tap starts a load that opens the
				// dialog once it arrives.
				if (vouchers != null) {
					VoucherDialogBuilder builder = new VoucherDialogBuilder(
							PayCenterActivity.this);
					builder.setVouchers(vouchers);
					// The confirm handler below reads voucherChecked directly, so it sees only the
					// selections the dialog stored into this same array.
					builder.setChecked(voucherChecked);
					builder.setTip(buildVoucherTip());
					builder.setOnConfirmListener(
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Rebuilds voucherTotal and cids from scratch on every
									// confirm. For example, checked vouchers with balances "10"
									// and "20" and ids 3 and 7 give voucherTotal "30" and cids
									// "3,7"; the trailing comma is removed.
									boolean mselectFlag = false;
									voucherTotal="0";
									StringBuffer stringBuffer = new StringBuffer();
									for (int i = 0; i < vouchers.size(); i++) {
										if (voucherChecked[i]) {
											voucherTotal = String.valueOf(Integer.parseInt(voucherTotal) + Integer.parseInt(vouchers.get(i).getBalance()));
											String cid = String.valueOf(vouchers.get(i).getVoucherId());
											stringBuffer.append(cid+",");
											mselectFlag=true;
										}
									}
									if (stringBuffer.length()<=0) {
										cids="0";
									}else {
										cids=stringBuffer.deleteCharAt(stringBuffer.length()-1).toString();
									}
									Log.i("", "curCids ="+cids);
									
									if (!mselectFlag) {
										voucherTotal="0";
									}
									// Vouchers covering the whole preset charge start a balance
									// payment at once, without another tap on a pay button.
									if (Integer.parseInt(voucherTotal) >= AppConfig.chargeAmount) {
										payWithBalance();
									} else {
										// 计算还需要多少钱
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// The remaining amount, for example 100 - 30 = 70,
												// drives both the card default (selectDefaultAmount)
												// and the online default (selectAmountByCharge)
												// before both voucher rows are redrawn.
												chargeAmount = AppConfig.chargeAmount
														- Integer
																.parseInt(voucherTotal);
												selectDefaultAmount();
												selectAmountByCharge();
												updateVoucherRow(voucherLayout, voucherAmountText, voucherTipText,voucherArrow);
												updateVoucherRow(cardVoucherLayout, cardVoucherAmountText, cardVoucherTipText,cardVoucherArrow);
											}
										});
									}
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else {
					//点击充值卷且vouchers=null时，重新加载
					if (!loadingVouchers) { // 如果未加载则加载，否则不理会
						loadVouchers(true);
					}
				}
			}

		}

	}
	
	/**
	 * Each tip method puts the type's name into the intro text and then reselects the online
	 * amount from chargeAmount; resetTipView does nothing.
	 */
	private void showTransferTip(){ // 财付通
		resetTipView();
		String selPayType = getResources().getString(StringIds.payTenpay);
		showIntro(selPayType);
		selectAmountByCharge();
	}
	
	private void showAlipayTip() {
		resetTipView();
		String selPayType = getResources().getString(StringIds.payAlipay);
		showIntro(selPayType);
		selectAmountByCharge();
	}

	private void showWeixinTip() { // 微信支付
		resetTipView();
		String selPayType = getResources().getString(StringIds.payWx);
		showIntro(selPayType);
		selectAmountByCharge();
	}

	private void showSavecardTip() { // 储蓄卡
		resetTipView();
		String selPayType = getResources().getString(StringIds.paySavecard);
		showIntro(selPayType);
		selectAmountByCharge();
	}

	private void showPrepayTip() { // 先玩后付
		resetTipView();
		String selPayType = "先玩后付";
		showIntro(selPayType);
		selectAmountByCharge();
	}

	private void showCreditTip() { // 信用卡
		resetTipView();
		String selPayType = getResources()
				.getString(StringIds.payCreditcard);
		showIntro(selPayType);
		selectAmountByCharge();
	}

	private void showUnionpayTip() { // 银联卡
		resetTipView();
		String selPayType = getResources().getString(StringIds.payUnionpay);
		showIntro(selPayType);
		selectAmountByCharge();
	}

	/**
	 * Formats the choosePayType string with the type name and colours the first match of the name
	 * black; the formatted text must contain the name, since indexOf returning -1 would make
	 * setSpan throw.
	 */
	private void showIntro(String selPayType) {
		String intro = getResources().getString(StringIds.choosePayType,
				selPayType);
		int start = intro.indexOf(selPayType);
		int end = start + selPayType.length();
		Spannable rateSp = new SpannableString(intro);
		rateSp.setSpan(new ForegroundColorSpan(Color.BLACK), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipText.setText(rateSp);
	}

	/**
	 * Maps chargeAmount onto a chip: 0, or chip 4's amount, selects chip 4; an exact match selects
	 * chip 5, 6, 7 or 8; any other value, such as 75, goes into the custom box and amountStr
	 * becomes "75". After onResume that setText also fires amountWatcher, which sets the same
	 * amount again.
	 */
	private boolean selectAmountByCharge() {

		resetRadioButtons(false);
		if(chargeAmount == 0 || chargeAmount == parseAmount(chipRadio4)){
			amountInput.setText("");
			chipRadio4.setChecked(true);
			chipRadio4.setTextColor(Color.WHITE);
			onAmountSelected(chipRadio4);
		}
		else if (chargeAmount == parseAmount(chipRadio5)) {
			amountInput.setText("");
			chipRadio5.setChecked(true);
			chipRadio5.setTextColor(Color.WHITE);
			onAmountSelected(chipRadio5);
		} else if (chargeAmount == parseAmount(chipRadio6)) {
			chipRadio6.setChecked(true);
			chipRadio6.setTextColor(Color.WHITE);
			onAmountSelected(chipRadio6);
		} else if (chargeAmount == parseAmount(chipRadio7)) {
			chipRadio7.setChecked(true);
			chipRadio7.setTextColor(Color.WHITE);
			onAmountSelected(chipRadio7);
		} else if (chargeAmount == parseAmount(chipRadio8)) {
			chipRadio8.setChecked(true);
			chipRadio8.setTextColor(Color.WHITE);
			onAmountSelected(chipRadio8);
		} else {
			amountInput.setText(String.valueOf(chargeAmount));
			amountStr = String.valueOf(chargeAmount);
			Spannable netrateSp = buildRateSpannable();
			rateText.setText(netrateSp);
			billText.setText(buildBillSpannable());
			rateTipText.setText(buildRateTipSpannable());
		}
		return true;
	}
	
	/**
	 * Card panel for ctcc: the first two buttons are relabelled 50 and 100 and the next six hidden
	 * with INVISIBLE, which keeps their space. Labels must be set before selectDefaultAmount,
	 * which parses them.
	 */
	private void showLimitedAmounts() {
		resetTipView();
		String selPayType = getResources().getString(StringIds.payCtcc);
		showCardTip(selPayType);
		amountRadio1.setText("50元");
		amountRadio2.setText("100元");
		amountRadio3.setVisibility(View.INVISIBLE);
		amountRadio4.setVisibility(View.INVISIBLE);
		amountRadio5.setVisibility(View.INVISIBLE);
		amountRadio6.setVisibility(View.INVISIBLE);
		amountRadio7.setVisibility(View.INVISIBLE);
		amountRadio8.setVisibility(View.INVISIBLE);
		selectDefaultAmount();
	}

	// 充值流程：显示充值卡支付方式的提示
	private void showCardTip(String selPayType) {
		// Same as showIntro but writes the highlighted intro into the card panel's tip text.
		String intro = getResources().getString(StringIds.choosePayType,
				selPayType);
		int start = intro.indexOf(selPayType);
		int end = start + selPayType.length();

		Spannable rateSp = new SpannableString(intro);
		rateSp.setSpan(new ForegroundColorSpan(Color.BLACK), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cardTipText.setText(rateSp);
	}

	/**
	 * cucc labels. The first five buttons are visible, the sixth is relabelled but invisible, and
	 * buttons 7 to 9 are GONE, so they take no space.
	 */
	private void showAmountsTier2() {
		resetTipView();
		String selPayType = getResources().getString(StringIds.payCucc);
		showCardTip(selPayType);
		amountRadio1.setText("20元");
		amountRadio2.setText("30元");
		amountRadio3.setText("50元");
		amountRadio4.setText("100元");
		amountRadio5.setText("300元");
		amountRadio6.setText("500元");
		amountRadio3.setVisibility(View.VISIBLE);
		amountRadio4.setVisibility(View.VISIBLE);
		amountRadio5.setVisibility(View.VISIBLE);
		amountRadio6.setVisibility(View.INVISIBLE);
		amountRadio7.setVisibility(View.GONE);
		amountRadio8.setVisibility(View.GONE);
		amountRadio9.setVisibility(View.GONE);
		selectDefaultAmount();
	}

	/**
	 * cmcc labels, using the same visibility pattern as the cucc layout.
	 */
	private void showAmountsTier1() {
		resetTipView();
		String selPayType = getResources().getString(StringIds.payCmcc);
		showCardTip(selPayType);
		amountRadio1.setText("10元");
		amountRadio2.setText("30元");
		amountRadio3.setText("50元");
		amountRadio4.setText("100元");
		amountRadio5.setText("300元");
		amountRadio6.setText("500元");
		amountRadio3.setVisibility(View.VISIBLE);
		amountRadio4.setVisibility(View.VISIBLE);
		amountRadio5.setVisibility(View.VISIBLE);
		amountRadio6.setVisibility(View.INVISIBLE);
		amountRadio7.setVisibility(View.GONE);
		amountRadio8.setVisibility(View.GONE);
		amountRadio9.setVisibility(View.GONE);
		selectDefaultAmount();
	}

	/**
	 * jcard labels. Seven buttons are visible; buttons 8 and 9 are invisible but keep their space.
	 */
	private void showAmountsTier3() {
		resetTipView();
		String selPayType = getResources().getString(StringIds.payJcard);
		showCardTip(selPayType);
		amountRadio1.setText("10元");
		amountRadio2.setText("20元");
		amountRadio3.setText("30元");
		amountRadio4.setText("50元");
		amountRadio5.setText("100元");
		amountRadio6.setText("500元");
		amountRadio7.setText("1000元");
		amountRadio3.setVisibility(View.VISIBLE);
		amountRadio4.setVisibility(View.VISIBLE);
		amountRadio5.setVisibility(View.VISIBLE);
		amountRadio6.setVisibility(View.VISIBLE);
		amountRadio7.setVisibility(View.VISIBLE);
		amountRadio8.setVisibility(View.INVISIBLE);
		amountRadio9.setVisibility(View.INVISIBLE);
		selectDefaultAmount();
	}

	
	/**
	 * Picks the smallest card amount not below chargeAmount. With labels 10,30,50,100,300,500: 0
	 * or 10 selects button 1; 25 falls to the last else and selects button 2; 40 selects button 3;
	 * 800 goes past button 6 to button 7. For ctcc, any amount above the first label selects
	 * button 2.
	 */
	private boolean selectDefaultAmount() {
		if (chargeAmount <= parseAmount(amountRadio1)) {
			resetAmountButtons(false);
			amountRadio1.setChecked(true);
			amountRadio1.setTextColor(Color.WHITE);
			onAmountSelected(amountRadio1);
		} else if (!PayType.ctcc.equals(payType)
				&& chargeAmount > parseAmount(amountRadio2)) {
			if (chargeAmount <= parseAmount(amountRadio3)) {
				resetAmountButtons(false);
				amountRadio3.setChecked(true);
				amountRadio3.setTextColor(Color.WHITE);
				onAmountSelected(amountRadio3);
			} else if (chargeAmount <= parseAmount(amountRadio4)) {
				resetAmountButtons(false);
				amountRadio4.setChecked(true);
				onAmountSelected(amountRadio4);
			} else if (chargeAmount <= parseAmount(amountRadio5)) {
				resetAmountButtons(false);
				amountRadio5.setChecked(true);
				onAmountSelected(amountRadio5);
			} else if (chargeAmount <= parseAmount(amountRadio6)) {
				resetAmountButtons(false);
				amountRadio6.setChecked(true);
				amountRadio6.setTextColor(Color.WHITE);
				onAmountSelected(amountRadio6);
			} else {
				resetAmountButtons(false);
				amountRadio7.setChecked(true);
				amountRadio7.setTextColor(Color.WHITE);
				onAmountSelected(amountRadio7);
			}
		} else {
			resetAmountButtons(false);
			amountRadio2.setChecked(true);
			onAmountSelected(amountRadio2);
		}
		return true;
	}

	/**
	 * Creates an online order: amountStr as the amount, the full AppConfig.chargeAmount as the
	 * second amount, empty card fields, the next order number and the voucher ids. The response
	 * then decides which payment screen or SDK takes over.
	 */
	private void submitOnlinePayment() { // 网银
		showLoading("支付请求中...");
		// 获取提交的货币金额
		float fRealResult = Float.parseFloat(amountStr) * rate;
		int iRateResult = (int) (fRealResult);
		if (iRateResult > fRealResult) {
			iRateResult -= 1;
		}

		String subject = "" + iRateResult
				+ SessionCache.getConfig(this).getCurrencyUnit();

		ProtocolRequests.createPayOrder(this, SessionCache.getLogin(this)
				.getUserId(), SessionCache.getLogin(this).getSessionId(), this.payType,
				PayMethodType.other, subject, SessionCache.getInstance()
						.getChannelCode(), amountStr,AppConfig.chargeAmount+"", "", "",
				consumeOrderNumber(),cids, new ResultCallback() {
					public void onSuccess(BaseResponse2 response) {
						dismissLoading();
						// The unionpay, creditcard and weixin types report back through
						// onActivityResult or the SDK listener on this activity, so the stack is
						// kept for them; for the other types, unless debugMode is on, the stack is
						// closed before the payment screen starts.
						if (!PayType.unionpay.equals(payType) && !PayType.whunionpay.equals(payType)
								&& !PayType.creditcard.equals(payType)
								&& !PayType.whcreditcard.equals(payType)
								&& !PayType.Hfb_Weixin.equals(payType)
								&& !PayType.Nowpay_Weixin.equals(payType) && !AppConfig.debugMode) {
							runOnUiThread(new Runnable() {
								public void run() {
									ActivityStack.finishAll();
								}
							});
						}
						if (response instanceof ResponsePay) {
							ResponsePay pay = (ResponsePay) response;
							
							// The response's url, parameter, callback, order number and method are
							// passed as extras to whichever payment activity is started.
							Intent urlIntent = new Intent();
							urlIntent.putExtra("url", pay.getUrl());
							urlIntent.putExtra("param", pay.getParameter());
							urlIntent.putExtra("callback", pay.getCallback());
							urlIntent.putExtra("orderno", pay.getOrdernum());
							urlIntent.putExtra("method", pay.getMethod());
							
							if (PayType.alipay.equals(payType) ||
									PayType.whalipay.equals(payType)) {
								urlIntent.setClass(PayCenterActivity.this, AliPayActivity.class);
								startActivity(urlIntent);
							} else if (PayType.tenpay.equals(payType) ||
									PayType.whtenpay.equals(payType)) {
								urlIntent.setClass(PayCenterActivity.this, TenpayActivity.class);
								startActivity(urlIntent);
							} else if (PayType.savecard.equals(payType)) {
								urlIntent.setClass(PayCenterActivity.this, AliPayActivity.class);
								startActivity(urlIntent);
							} else if (PayType.creditcard.equals(payType) ||
									PayType.whcreditcard.equals(payType)) {
								LogHelper.info(TAG, "creditcard="+
										pay.getOrdernum());
								startUnionPay(pay.getOrdernum());
							} else if (PayType.unionpay.equals(payType) ||
									PayType.whunionpay.equals(payType)) {
								LogHelper.info(TAG, "unionpay="+
										pay.getOrdernum());
								startUnionPay(pay.getOrdernum());
							}
							else if(PayType.Hfb_Weixin.equals(payType)||PayType.Nowpay_Weixin.equals(payType)){  // 微信支付
									launchEWanWepay(pay);
							}
						}
					}

					public void onFail(int errorCode, String msg) {
						dismissLoading();
						// A request failure shows the generic message formatted with the type's
						// display name; other failures show the server message as is.
						if (ErrorMessages.ERROR_REQUEST_FAILED == errorCode) {
							showError(String.format(ErrorMessages.getErrorMessage(ErrorMessages.ERROR_REQUEST_FAILED), PayType.getStr(payType)));
						}else {
							showError(msg);
						}

					}
				});
	}

	/**
	 * Pays the whole preset charge from vouchers in two steps: it creates an order for
	 * AppConfig.chargeAmount, then confirms it with cids. On success it stores the new balance and
	 * shows the submitted dialog; on failure it redraws both voucher rows.
	 */
	private void payWithBalance() {
		showLoading("支付请求中...");
		// 获取提交的货币金额
		float fRealResult = Float.parseFloat("" + AppConfig.chargeAmount) * rate;
		// Unlike the other pay paths, this subject uses the plain truncating cast with no floor
		// adjustment.
		int iRateResult = (int) (fRealResult);

		String subject = "" + iRateResult + SessionCache.getConfig(this).getCurrencyUnit();
 
		ProtocolRequests.createPayOrder(this, SessionCache.getLogin(this)
				.getUserId(), SessionCache.getLogin(this).getSessionId(),
				this.payType, PayMethodType.other, subject, SessionCache
						.getInstance().getChannelCode(), "" + AppConfig.chargeAmount, ""
						+ AppConfig.chargeAmount, "", "", consumeOrderNumber(),cids,
				new ResultCallback() {
					public void onSuccess(BaseResponse2 response) {
						if (response instanceof ResponsePay) {
							ResponsePay pay = (ResponsePay) response;
							ProtocolRequests.confirmPayOrder(
									PayCenterActivity.this, SessionCache.getLogin(
											PayCenterActivity.this).getUserId(),
									SessionCache.getLogin(PayCenterActivity.this)
											.getSessionId(), pay.getOrdernum(),
									cids,
									new ResultCallback() {
										public void onSuccess(
												BaseResponse2 response) {
											dismissLoading();
											// The confirm response is cast directly, so
											// confirmPayOrder must answer with a
											// ResponseEpayBalance.
											final ResponseEpayBalance balanceResponse = (ResponseEpayBalance) response;
											runOnUiThread(new Runnable() {
												public void run() {
													ResponseLogin login = SessionCache
															.getLogin(PayCenterActivity.this);
													// The new balance is written back to the cached
													// login so that updateVoucherRow and the voucher tap
													// check see it.
													login.setVBalance(balanceResponse.getBalance());
													SessionCache.saveLogin(PayCenterActivity.this, login);
													showOrderSubmittedDialog();
												}
											});
										}

										public void onFail(int errorCode,
												String msg) {
											dismissLoading();
											if (!StringUtils.isEmpty(msg)) {
												showError(msg);
											} else {
												showError("未知错误.");
											}
											
											runOnUiThread(new Runnable() {
												public void run() {
													updateVoucherRow(voucherLayout,
															voucherAmountText,
															voucherTipText,
															voucherArrow);
													updateVoucherRow(cardVoucherLayout, 
															cardVoucherAmountText,
															cardVoucherTipText,
															cardVoucherArrow);
												}
											});
										}
									});

						}
					}

					public void onFail(int errorCode, String msg) {
						dismissLoading();
						if (!StringUtils.isEmpty(msg)) {
							showError(msg);
						} else {
							showError(ErrorMessages.getErrorMessage(errorCode));
						}
						
						runOnUiThread(new Runnable() {
							public void run() {
								updateVoucherRow(voucherLayout,
										voucherAmountText, voucherTipText,
										voucherArrow);
								updateVoucherRow(
										cardVoucherLayout,
										cardVoucherAmountText,
										cardVoucherTipText,
										cardVoucherArrow);
							}
						});
					}
				});
	}

	/**
	 * Sends the card number and password with the order. The loading indicator is left up here;
	 * the follow-up method picked by the response's action closes it (1 selects launchWebPayment,
	 * 2 selects launchFormPayment).
	 */
	private void submitCardPayment() {// 充值流程：点击充值卡支付，提交支付请求
		String cardNo = cardNoInput.getText().toString();
		String cardPwd = cardPwdInput.getText().toString();
		showLoading("支付请求中...");
		// 获取提交的货币金额
		float fRealResult = Float.parseFloat(amountStr) * rate;

		String subject = "" + (int)(fRealResult)
				+ SessionCache.getConfig(this).getCurrencyUnit();

		ProtocolRequests.createPayOrder(this, SessionCache.getLogin(this)
				.getUserId(), SessionCache.getLogin(this).getSessionId(),
				this.payType, PayMethodType.other, subject, SessionCache
						.getInstance().getChannelCode(), amountStr, ""+AppConfig.chargeAmount, cardNo,
				cardPwd, consumeOrderNumber(),cids, new ResultCallback() {

					public void onSuccess(BaseResponse2 response) {
						if (response instanceof ResponsePay) {
							ResponsePay pay = (ResponsePay) response;
							LogHelper.info(TAG, "charging=" + pay.getAction());

							if (pay.getAction() == 1) {
								launchWebPayment(pay);
							} else if (pay.getAction() == 2) {
								launchFormPayment(pay);
							}
						}

					}

					public void onFail(int errorCode, String msg) {
						dismissLoading();
						showError(msg);
					}

				});
	}

	// 充值流程：提交充值卡支付并上报结果
	private void launchWebPayment(final ResponsePay pay) {
		// Submits the card payment through PayRequest. An Integer result of 200 shows the
		// submitted dialog; other codes show the PayErrorMessages text, or a generic retry message
		// when that lookup gives "-1".
		PayRequest.send(PayCenterActivity.this,
				pay, new PayCallback() {
					public void onSuccess(Object obj) {
						if (obj instanceof Integer) {

							// 不论支付成功还是失败都需要上报结果
							dismissLoading();
							Integer ret = (Integer) obj;
							if (200 == ret) { // 如果成功
								showOrderSubmittedDialog();
							} else {
								if ("-1".equals(PayErrorMessages
										.getMessage(ret))) {
									showError("支付失败,请稍后重试.");
								} else {
									showError("支付失败(原因:"
											+ PayErrorMessages
													.getMessage(ret)
											+ ").");
								}
							}
							// Every numeric result, success or not, is reported to the server with
							// the order number; the report's outcome is ignored.
							ProtocolRequests.reportPayResult(
									PayCenterActivity.this, SessionCache.getLogin(
											PayCenterActivity.this).getUserId(),
									SessionCache.getLogin(PayCenterActivity.this)
											.getSessionId(), SessionCache.getInstance()
											.getChannelCode(),
									pay.getOrdernum(), String.valueOf(ret),
									new ResultCallback() {
										public void onSuccess(
												BaseResponse2 response) {
										}

										public void onFail(int errorCode,
												String msg) {
										}
									});

						}
					}

					public void onFail(int errorCode, String msg) {
						dismissLoading();
						showError(msg);
					}
				});
	}

	private void launchFormPayment(ResponsePay pay) {
		// Submits through GbkPayRequest. A PayResponse always leads to the submitted dialog, then
		// its text is URL-encoded and reported against the order number it carries.
		GbkPayRequest.send(PayCenterActivity.this,
				pay, new PayCallback() {
					public void onSuccess(Object obj) {
						dismissLoading();
						if (obj instanceof PayResponse) {
							PayResponse submitRet = (PayResponse) obj;
							showOrderSubmittedDialog();
							String result = submitRet.toString();
							try {
								// UTF-8 is a charset every Java platform must support, so the
								// catch fallback to the raw text is not expected to run.
								result = URLEncoder.encode(submitRet
										.toString(), "UTF-8");
							} catch (UnsupportedEncodingException e) {
								result = submitRet.toString();
							}
							ProtocolRequests.reportPayResult(
									PayCenterActivity.this, SessionCache.getLogin(
											PayCenterActivity.this).getUserId(),
									SessionCache.getLogin(PayCenterActivity.this)
											.getSessionId(), SessionCache.getInstance()
											.getChannelCode(),
									submitRet.getOrder(), result,
									new ResultCallback() {
										public void onSuccess(
												BaseResponse2 response) {
										}

										public void onFail(int errorCode,
												String msg) {
										}
									});
						}
					}

					public void onFail(int errorCode, String msg) {
						dismissLoading();
						showError(msg);
					}
				});
	}

	@Deprecated
	private void resetTipView() {
	}

	/**
	 * Unchecks every chip and turns its text black; passing true checks chipRadio1 instead, though
	 * every caller here passes false.
	 */
	private void resetRadioButtons(boolean firstChecked) {
		if (firstChecked) {
			chipRadio1.setChecked(true);
			chipRadio1.setTextColor(Color.WHITE);
		} else {
			chipRadio1.setChecked(false);
			chipRadio1.setTextColor(Color.BLACK);
		}
		chipRadio2.setChecked(false);
		chipRadio3.setChecked(false);
		chipRadio4.setChecked(false);
		chipRadio5.setChecked(false);
		chipRadio6.setChecked(false);
		chipRadio7.setChecked(false);
		chipRadio8.setChecked(false);
		chipRadio9.setChecked(false);
		chipRadio10.setChecked(false);
		chipRadio11.setChecked(false);
		chipRadio12.setChecked(false);
		chipRadio2.setTextColor(Color.BLACK);
		chipRadio3.setTextColor(Color.BLACK);
		chipRadio4.setTextColor(Color.BLACK);
		chipRadio5.setTextColor(Color.BLACK);
		chipRadio6.setTextColor(Color.BLACK);
		chipRadio7.setTextColor(Color.BLACK);
		chipRadio8.setTextColor(Color.BLACK);
		chipRadio9.setTextColor(Color.BLACK);
		chipRadio10.setTextColor(Color.BLACK);
		chipRadio11.setTextColor(Color.BLACK);
		chipRadio12.setTextColor(Color.BLACK);
	}

	/**
	 * Replaces contentContainer's single child with the body for payType, then relabels the
	 * amounts and reselects a default. Card types put cardNo and cardPwd back into the inputs
	 * after the relabel; unknown types fall back to the card panel with the cmcc labels.
	 */
	private void applyPayTypeLayout() {
		switch (payType) {
		case alipay: // 支付宝
		case whalipay:
			contentContainer.removeAllViews();
			contentContainer.addView(amountScrollView);
			updateVoucherRow(voucherLayout, voucherAmountText,voucherTipText, voucherArrow);
			showAlipayTip();
			break;
		case tenpay: // 财付通
		case whtenpay:
			contentContainer.removeAllViews();
			contentContainer.addView(amountScrollView);
			updateVoucherRow(voucherLayout, voucherAmountText,voucherTipText, voucherArrow);
			showTransferTip();
			break;
		case cmcc:
		case whcmcc:
			contentContainer.removeAllViews();
			contentContainer.addView(cardLayout);
			showAmountsTier1();
			cardNoInput.setText(cardNo);
			cardPwdInput.setText(cardPwd);
			updateVoucherRow(cardVoucherLayout,cardVoucherAmountText,cardVoucherTipText,cardVoucherArrow);
			break;
		case ctcc:
			contentContainer.removeAllViews();
			contentContainer.addView(cardLayout);
			showLimitedAmounts();
			cardNoInput.setText(cardNo);	
			cardPwdInput.setText(cardPwd);
			updateVoucherRow(cardVoucherLayout,cardVoucherAmountText,cardVoucherTipText,cardVoucherArrow);
			break;
		case cucc:
		case whcucc:
			contentContainer.removeAllViews();
			contentContainer.addView(cardLayout);
			showAmountsTier2();
			cardNoInput.setText(cardNo);
			cardPwdInput.setText(cardPwd);
			updateVoucherRow(cardVoucherLayout, cardVoucherAmountText,cardVoucherTipText, cardVoucherArrow);
			break;
		case jcard:
		case whjcard:
			contentContainer.removeAllViews();
			contentContainer.addView(cardLayout);
			updateVoucherRow(cardVoucherLayout, cardVoucherAmountText,cardVoucherTipText, cardVoucherArrow);
			showAmountsTier3();
			cardNoInput.setText(cardNo);
			cardPwdInput.setText(cardPwd);
			
			break;
		case unionpay: // 银联卡
		case whunionpay:
			contentContainer.removeAllViews();
			contentContainer.addView(amountScrollView);
			updateVoucherRow(voucherLayout, voucherAmountText,voucherTipText, voucherArrow);
			showUnionpayTip();
			break;
		case savecard: // 储蓄卡
			contentContainer.removeAllViews();
			contentContainer.addView(amountScrollView);
			showSavecardTip();
			break;
		case creditcard: // 信用卡
		case whcreditcard:
			contentContainer.removeAllViews();
			contentContainer.addView(amountScrollView);
			showCreditTip();
			break;
		case mo9: // 先玩后付
			contentContainer.removeAllViews();
			contentContainer.addView(amountScrollView);
			showPrepayTip();
			break;
		case Hfb_Weixin:  // 微信支付
		case Nowpay_Weixin:  // 微信支付
			contentContainer.removeAllViews();
			contentContainer.addView(amountScrollView);
			// Weixin types scroll the online panel back to its top.
			amountScrollView.smoothScrollTo(0, 0);
			showWeixinTip();
			updateVoucherRow(voucherLayout, voucherAmountText,voucherTipText, voucherArrow);
			break;
		case sinapay: // 新浪钱包
			contentContainer.removeAllViews();
			contentContainer.addView(amountScrollView);
			showIntro(PayType.getStr(payType));
			selectAmountByCharge();
			break;
		case manualcharge:
			// The web body is created or reused first, because on the first visit it does not yet
			// exist to be attached.
			loadPayWebView();
			contentContainer.removeAllViews();
			contentContainer.addView(webPayView); // 载入WebView
			break;
		default: // 默认按移动卡显示
			contentContainer.removeAllViews();
			contentContainer.addView(cardLayout);
			updateVoucherRow(voucherLayout, voucherAmountText,voucherTipText, voucherArrow);
			updateVoucherRow(cardVoucherLayout, cardVoucherAmountText,cardVoucherTipText, cardVoucherArrow);
			showAmountsTier1();
		}
	}

	/**
	 * Card counterpart of resetRadioButtons; it clears buttons 1 to 8 only, and amountRadio9's
	 * checked state is left as it is.
	 */
	private void resetAmountButtons(boolean firstChecked) {
		if (firstChecked) {
			amountRadio1.setChecked(true);
			amountRadio1.setTextColor(Color.WHITE);
		} else {
			amountRadio1.setChecked(false);
			amountRadio1.setTextColor(Color.BLACK);
		}
		amountRadio2.setChecked(false);
		amountRadio3.setChecked(false);
		amountRadio4.setChecked(false);
		amountRadio5.setChecked(false);
		amountRadio6.setChecked(false);
		amountRadio7.setChecked(false);
		amountRadio8.setChecked(false);
		amountRadio2.setTextColor(Color.BLACK);
		amountRadio3.setTextColor(Color.BLACK);
		amountRadio4.setTextColor(Color.BLACK);
		amountRadio5.setTextColor(Color.BLACK);
		amountRadio6.setTextColor(Color.BLACK);
		amountRadio7.setTextColor(Color.BLACK);
		amountRadio8.setTextColor(Color.BLACK);
	}

	/**
	 * Takes the text before the first "元" as amountStr, so "100元" gives "100" and a bare "50"
	 * gives "50"; a label of just "元" splits into an empty array and gives "0". Online types
	 * refresh three texts, card types only the card rate text.
	 */
	private void onAmountSelected(RadioButton checkRb) {
		String[] strs = checkRb.getText().toString().split("元");
		if (strs != null && strs.length > 0) {
			amountStr = strs[0];
		} else {
			amountStr = "0";
		}
		switch (payType) {
		case alipay:
		case tenpay:
		case unionpay:
		case savecard:
		case creditcard:
		case mo9:
		case whalipay:
		case whtenpay:
		case whunionpay:
		case whcreditcard:
		case Hfb_Weixin:
		case Nowpay_Weixin:
			Spannable netrateSp = buildRateSpannable();
			rateText.setText(netrateSp);
			billText.setText(buildBillSpannable());
			rateTipText.setText(buildRateTipSpannable());
			break;
			
		case cmcc:
		case ctcc:
		case cucc:
		case jcard:
		case whcmcc:
		case whcucc:
		case whjcard:
			Spannable rateSp = buildRateSpannable();
			cardRateText.setText(rateSp);
			break;
			
		default:
			break;
		}
	}

	//保存页面状态
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the payType code, the current text of the card inputs, amountStr and the list
		// position; onCreate reads them back and initData applies them.
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_PAY_TYPE, payType.getType());
		String cardNo = cardNoInput.getText().toString();
		String cardPwd = cardPwdInput.getText().toString();
		outState.putString(KEY_CARD_NO, cardNo);
		outState.putString(KEY_CARD_PWD, cardPwd);
		outState.putString(KEY_PAY_BILL, amountStr);
		outState.putInt(KEY_PAY_POSITION, position);
	}

	/**
	 * "1000元" gives 1000; text that does not parse, such as an empty label, is logged and gives 0.
	 */
	private int parseAmount(RadioButton radioButton) { //从按钮文字解析金额
		String str = radioButton.getText().toString();
		int charge = 0;
		try {
			charge = Integer.parseInt(str.replace("元", ""));
		} catch (Exception e1) {
			LogHelper.info(TAG, "按钮获取金额失败。");
		}
		return charge;
	}

	/**
	 * Bill = amount + vouchers, then value = floor(bill * rate). For example amount 50, vouchers
	 * 10 and rate 10 give bill 60 and value 600. indexOf colours the first place those digits
	 * appear in the formatted string.
	 */
	private Spannable buildRateSpannable() {
		String bill = ""+(Integer.parseInt(amountStr)+Integer.parseInt(voucherTotal));
		int iRateResult = (int) (Integer.parseInt(bill)* rate);
		if (iRateResult > Integer.parseInt(bill) * rate) {
			iRateResult -= 1;
		}
		
		String rateValue = String.valueOf(iRateResult);
		
		String str = getResources().getString(
				StringIds.payRateBill, String.valueOf(bill),
				rateValue, SessionCache.getConfig(this).getCurrencyUnit());
		int start = str.indexOf(rateValue);

		Spannable rateSp = new SpannableString(str);
		rateSp.setSpan(new ForegroundColorSpan(Color.RED), start, start
				+ rateValue.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		return rateSp;
	}

	/**
	 * Formats payRecharge with amount + vouchers and colours the first match of that number.
	 */
	private Spannable buildBillSpannable() {
		String bill = "" + (Integer.parseInt(amountStr)+Integer.parseInt(voucherTotal));
		String str = getResources().getString(StringIds.payRecharge, bill);
		int start = str.indexOf(bill);

		Spannable rateSp = new SpannableString(str);
		rateSp.setSpan(new ForegroundColorSpan(0xfffdae13), start, start
				+ bill.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		return rateSp;
	} 

	/**
	 * Formats any one-argument string resource with bill and colours the first match of bill.
	 */
	private Spannable buildSpannable(int id, final String bill) {
		String str = getResources().getString(id, bill);
		int start = str.indexOf(bill);
		Spannable rateSp = new SpannableString(str);
		rateSp.setSpan(new ForegroundColorSpan(0xfffdae13), start, start
				+ bill.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		return rateSp;
	}

	/**
	 * Uses the same floored value as buildRateSpannable, but formatted into payGetgoodsTip with
	 * the currency unit first and the value second.
	 */
	private Spannable buildRateTipSpannable() {
		String bill = ""+(Integer.parseInt(amountStr)+Integer.parseInt(voucherTotal));
		int iRateResult = (int) (Integer.parseInt(bill)* rate);
		if (iRateResult > Integer.parseInt(bill) * rate) {
			iRateResult -= 1;
		}
		
		String rateValue = String.valueOf(iRateResult);

		String str = getResources().getString(StringIds.payGetgoodsTip,
				SessionCache.getConfig(this).getCurrencyUnit(), rateValue);
		int start = str.indexOf(rateValue);
		Spannable rateSp = new SpannableString(str);
		rateSp.setSpan(new ForegroundColorSpan(0xfffdae13), start, start
				+ rateValue.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		return rateSp;
	}

	/**
	 * Colours a fixed range starting at character 0, namely 6 plus the length of the bill text; a
	 * bill of "100" colours characters 0 to 8. The range depends on the layout of that string
	 * resource.
	 */
	private Spannable buildVoucherTip() {
		String bill = ""+AppConfig.chargeAmount;
		String str = getResources().getString(StringIds.payCenterSelectVoucherBillTip
				, bill);
		Spannable rateSp = new SpannableString(str);
		rateSp.setSpan(new ForegroundColorSpan(0xfffdae13), 0, 6
				+ bill.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		return rateSp;
	}
	
	// 更新代金券行
	private void
			updateVoucherRow(RelativeLayout layout, TextView voucherBillTv,
					TextView tipTv, ImageView arrowIv) {
		// An empty or zero cached voucher balance shows the no-voucher text, hides the tip and
		// arrow, and makes the row untappable; otherwise the row shows voucherTotal and the arrow
		// and becomes tappable. The balance must be an integer string for parseInt.
		if(StringUtils.isEmpty(SessionCache.getLogin(this).getVBalance())||Integer.parseInt(SessionCache.getLogin(this).getVBalance())==0){
			layout.setBackgroundResource(DrawableIds.payCenterVoucherBg);
			voucherBillTv.setText("暂无代金券");
			tipTv.setVisibility(View.GONE);
			tipTv.setText("暂无代金券");
			arrowIv.setVisibility(View.GONE);
			layout.setFocusable(false);
			layout.setClickable(false);
		}
		else{
			layout.setBackgroundResource(DrawableIds.payCenterVoucherBg);
			voucherBillTv
					.setText(this.buildSpannable(StringIds.payCenterVoucherTip,
							voucherTotal));
			tipTv.setVisibility(View.GONE);
			arrowIv.setVisibility(View.VISIBLE);
			layout.setClickable(true);
			layout.setFocusable(true);
		}
		
	}

	/**
	 * Takes the next queued order number when there is one, otherwise hands out currentOrderNum
	 * again. With custominfo "a,b", three orders get "a", "b" and then "b". Each call also passes
	 * the number to the pay listener.
	 */
	private String consumeOrderNumber() {
		if(orderNumbers != null && !orderNumbers.isEmpty()){
	    	currentOrderNum = orderNumbers.remove(0);
	    	LogHelper.info(TAG, "获得游戏定单="+currentOrderNum);
		}
		// 把当前定单通知给支付监听
		if (CwPlatform.getInstance().getPayListener() != null) {
			CwPlatform.getInstance().getPayListener().callback(currentOrderNum);
		}
		return currentOrderNum;
	}

	private void parseCustomInfo(String customStr){
		if(!StringUtils.isEmpty(customStr)){
			try {
				// Expects a JSON object whose "custominfo" holds comma-separated order numbers.
				// Text that is not JSON, or lacks that key, throws JSONException and becomes the
				// single currentOrderNum.
				JSONObject obj = new JSONObject(customStr);
				String[] customArr = obj.getString("custominfo").split(",");
				List<String> customs = Arrays.asList(customArr);
				// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList so
				// that remove(0) in consumeOrderNumber works.
				orderNumbers = new ArrayList<String>();
				orderNumbers.addAll(customs);
				LogHelper.info(TAG, "定单个数="+orderNumbers.size());
			} catch (JSONException e) {
				LogHelper.info(TAG, "充值自定义字段="+customStr);
				currentOrderNum = customStr;
			}
		}
	}

	/**
	 * Handles results from activities this one started; a null data intent is ignored entirely.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 解析支付的结果，如果成功不能保证最后结果，最终以服务器校验为准
		 */
		if (data != null) {
			// Weixin types pass the result to EWanWepay; if that throws, 105 is reported.
			if (payType.equals(PayType.Hfb_Weixin) || payType.equals(PayType.Nowpay_Weixin)){
				try{
					EWanWepay.getInstance().onActivityResult(this, requestCode, resultCode, data);
				}catch(Exception e){
					e.printStackTrace();
					if(CwPlatform.getInstance().getPayResultListener() != null){
						CwPlatform.getInstance().getPayResultListener().callback(105);
					}
				}

			}else {
				// 银联支付的回调
				try {
					String msg = "";
					// Reads the "pay_result" extra: success reports 106, cancel reports 105, fail
					// only sets the toast text, and any other value shows an empty toast. The
					// stack is then closed; missing extras throw and are caught, which reports
					// 105.
					String str = data.getExtras().getString("pay_result");
					if (str.equalsIgnoreCase("success")) {
						msg = "支付成功！";
						if (CwPlatform.getInstance().getPayResultListener() != null) {
							CwPlatform.getInstance().getPayResultListener().callback(106);
						}
					} else if (str.equalsIgnoreCase("fail")) {
						msg = "支付失败！";

					} else if (str.equalsIgnoreCase("cancel")) {
						msg = "用户取消了支付";
						if (CwPlatform.getInstance().getPayResultListener() != null) {
							CwPlatform.getInstance().getPayResultListener().callback(105);
						}
					}

					showToast(msg);
					runOnUiThread(new Runnable() {
						public void run() {
							ActivityStack.finishAll();
						}
					});
				}catch(Exception e){
					e.printStackTrace();
					if(CwPlatform.getInstance().getPayResultListener() != null){
						CwPlatform.getInstance().getPayResultListener().callback(105);
					}
				}
			}
		}
	}

	/**
	 * Posted to the UI thread because it is called from network callbacks. Confirming reports 106,
	 * dismisses the dialog and closes the whole stack.
	 */
	private void showOrderSubmittedDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				showAlertDialog(false, 0, "订单已提交", "若1-5分钟内没到账，请致电客服"
						+ SessionCache.getConfig(PayCenterActivity.this).getServicePhone(), "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(CwPlatform.getInstance().getPayResultListener() != null){
							CwPlatform.getInstance().getPayResultListener().callback(106);
						}
						dialog.dismiss();
						ActivityStack.finishAll();
					}
				}
						, "", null);
			}
		});

	}

	/**
	 * Starts the UPPayAssistEx payment with the server's order number; its result comes back
	 * through onActivityResult.
	 */
	private void startUnionPay(final String ordernum) {
		runOnUiThread(new Runnable() {
			public void run() {
			    UPPayAssistEx.startPayByJAR(PayCenterActivity.this, PayActivity.class, null, null, ordernum, "00");
			}
		});
	}

	/**
	 * Returns the rate of the first config entry whose typeId maps to payType, or 1.0 when none
	 * matches. With entries [cmcc rate 10, alipay rate 12] and payType alipay, it returns 12.
	 */
	private float findRate() { // 获得支付比例
		List<PayType2> records = SessionCache.getConfig(this).getPayTypes();
		float fRate = 1.0f;
		for (int i = 0; i < records.size(); i++) {
			PayType2 record = records.get(i);
			if (payType == PayType.fromInt(record.getTypeId())) {
				fRate = record.getRate();
				break;
			}
		}
		return fRate;
	}
	
	/**
	 * A null type list posts a toast and finish, and an empty list shows a closing dialog; in both
	 * cases payType keeps its default. Otherwise the first entry becomes the default type.
	 */
	private void checkPayRecords(){
		List<PayType2> records = SessionCache.getConfig(PayCenterActivity.this).getPayTypes();
		if(records == null){
			runOnUiThread(new Runnable() {
				public void run() {
					showToast("网络异常，请重试！");
					finish();
				}
			});
		}else if (records.size() == 0) { //当服务器没有配置支付类型时
			showAlertDialog(false, 0, "提示", "请先配置支付类型!", "确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}, "", null);
		} else {
			PayType2 record = records.get(0); //第一个支付方式为默认支付方式
			payType = PayType.fromInt(record.getTypeId());
			rate = findRate();
		}
	}

	/**
	 * Creates the web body once and reuses it; every call installs a new client and reloads the
	 * configured pay URL.
	 */
	private void loadPayWebView() {
		if (webPayView == null || webView == null) {
			webPayView = new WebBodyView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			webPayView.setLayoutParams(params);
			webView = webPayView.getWebView();
		}
		String payUrl = SessionCache.getConfig(this).getPayUrl();
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogHelper.info(TAG, "shouldOverrideUrlLoading="+url);
				// tel: links are handed to an ACTION_VIEW intent; every other URL loads in the
				// same WebView, and returning true keeps the system from handling it.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				Log.i(TAG, "error=" + error.toString());
				// Any SSL error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogHelper.info(TAG, "onPageStarted="+url);
				super.onPageStarted(view, url, favicon);
			}

		});
		webView.loadUrl(payUrl);
	}
	
	/**
	 * Sends ProtocolRequests.queryRoleList and reads the response as a ResponseEpayBalance. The
	 * balance is saved to the cached login, then the voucher row of the panel for payType is
	 * redrawn on the UI thread. Failures are ignored and the rows stay as they were.
	 */
	public void refreshBalance() {
		ProtocolRequests.queryRoleList(this,
				SessionCache.getLogin(this).getUserId(), SessionCache
						.getLogin(this).getSessionId(),
				new ResultCallback() {
					public void onSuccess(BaseResponse2 response) {
						final ResponseEpayBalance balanceResponse = (ResponseEpayBalance) response;
						ResponseLogin login = SessionCache.getLogin(PayCenterActivity.this);
						login.setVBalance(balanceResponse.getBalance());
						SessionCache.saveLogin(PayCenterActivity.this, login);
						runOnUiThread(new Runnable() {
							public void run() {
								switch (payType) {
								case alipay: // 支付宝
								case tenpay: // 财付通
								case unionpay: // 银联卡
								case savecard: // 储蓄卡
								case creditcard: // 信用卡
								case mycard:
								case mycardPayCard:
								case mo9: // 先玩后付
								case whalipay:
								case whtenpay:
								case whunionpay:
								case whcreditcard:
								case Hfb_Weixin:
								case Nowpay_Weixin:
									updateVoucherRow(voucherLayout,
											voucherAmountText, voucherTipText,
											voucherArrow);
									break;
								case cmcc: // 移动
								case ctcc: // 电信
								case cucc: // 联通
								case jcard: // 骏卡
								case whcmcc:
								case whcucc:
								case whjcard:
									updateVoucherRow(
											cardVoucherLayout,
											cardVoucherAmountText,
											cardVoucherTipText,
											cardVoucherArrow);
									break;
								default:
									break;
								}
							}
						});
					}

					public void onFail(int errorCode, String msg) {
					}

				});
	}

	/**
	 * flag true means a user tap: it shows a loading indicator and opens the voucher dialog when
	 * the list arrives, while false only preloads the list. loadingVouchers is set before the
	 * request and cleared when it answers.
	 */
	private void loadVouchers(final Boolean flag) {
		if (flag) {
			showLoading("正在加载中....");
		}
		loadingVouchers = true;
		ProtocolRequests.queryBalance(this, SessionCache.getLogin(this)
				.getUserId(), SessionCache.getLogin(this).getSessionId(),
				new ResultCallback() {
					public void onSuccess(BaseResponse2 response) {
						if (flag) {
							dismissLoading();
						}
						if (response instanceof ResponseVouchers) {
							ResponseVouchers payRecord = (ResponseVouchers) response;
							vouchers = payRecord.getVouchers();
							// A new all-false array replaces any earlier selection state, while
							// voucherTotal and cids keep their values until the next confirm.
							voucherChecked = new boolean[vouchers.size()];
							loadingVouchers = false;
							if (flag) {
								VoucherDialogBuilder builder = new VoucherDialogBuilder(
										PayCenterActivity.this);
								builder.setVouchers(vouchers);
								builder.setChecked(voucherChecked);
								builder.setTip(buildVoucherTip());
								builder.setOnConfirmListener(
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Builds voucherTotal and cids in the same way as
												// the onClick handler, but afterwards it only
												// redraws both voucher rows; it neither changes
												// chargeAmount nor starts a balance payment.
												boolean mselectFlag = false;
												voucherTotal="0";
												StringBuffer stringBuffer = new StringBuffer();
												for (int i = 0; i < vouchers.size(); i++) {
													if (voucherChecked[i]) {
														voucherTotal = String.valueOf(Integer.parseInt(voucherTotal) + Integer.parseInt(vouchers.get(i).getBalance()));
														String cid = String.valueOf(vouchers.get(i).getVoucherId());
														stringBuffer.append(cid+",");
														mselectFlag = true;
													}
												}
												if (stringBuffer.length()<=0) {
													cids="0";
												}else {
													cids=stringBuffer.deleteCharAt(stringBuffer.length()-1).toString();
												}
												
												if (!mselectFlag) {
													voucherTotal="0";
												}
												
												
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														updateVoucherRow(voucherLayout, voucherAmountText, voucherTipText,voucherArrow);
														updateVoucherRow(cardVoucherLayout, cardVoucherAmountText, cardVoucherTipText,cardVoucherArrow);
													}
												});
												dialog.dismiss();
											}
										});
								builder.create().show();
							}
						}
					}

					public void onFail(int errorCode, String msg) {
						loadingVouchers = false;
						if (flag) {
							dismissLoading();
							String tip;
							if (StringUtils.isEmpty(msg)) {
								tip = ErrorMessages.getErrorMessage(errorCode);
							} else {
								tip = msg;
							}
							showError(tip);
						}
					}
				});
	}

	/**
	 * Every close path (close button, back key, dialogs) passes through here; in debugMode it
	 * first starts the package's ".AppEntry" activity with a main intent.
	 */
	public void finish() {
		if (AppConfig.debugMode) {
			// 返回到设置的首页
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cn = new ComponentName(getPackageName(),
					getPackageName() + ".AppEntry");
			intent.setComponent(cn);
			startActivity(intent);
		}
		
		super.finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. The key reports 105, finishes the activity and is consumed.
		if (keyCode == 4) {
			
			if(CwPlatform.getInstance().getPayResultListener() != null){
				CwPlatform.getInstance().getPayResultListener().callback(105);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
	}

	/**
	 * Passes the order number and the server's parameters to EWanWepay, with partner Heepay for
	 * Hfb_Weixin and Nowpay for the other weixin type. Success reports 106 and finishes this
	 * activity; failure toasts and closes the stack without a report; cancel toasts, reports 105
	 * and closes the stack.
	 */
	private void launchEWanWepay(final ResponsePay pay){
		try	{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//初始化EWanWepayInfo对象
					EWanWepayInfo payinfo = new EWanWepayInfo();
					//设置服务器返回对应的订单号
					payinfo.setOrdernum(pay.getOrdernum());
					//设置服务器返回的支付参数
					payinfo.setParams(pay.getParameter());

					EWanWepay.WepayPartner wepayPartner;
					if (PayType.Hfb_Weixin.equals(payType)){
						wepayPartner = EWanWepay.WepayPartner.Heepay;
					}else{
						wepayPartner = EWanWepay.WepayPartner.Nowpay;
					}
					//发起支付，结果异步回调
					EWanWepay.getInstance().pay(PayCenterActivity.this,wepayPartner,payinfo, new EWanWepayListener() {

						@Override
						public void onSuccess() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(CwPlatform.getInstance().getPayResultListener() != null){
										CwPlatform.getInstance().getPayResultListener().callback(106);
									}
									finish();
								}
							});

						}

						@Override
						public void onFail(int code,String message) {
							String msg = "支付失败！";

							showToast(msg);
							runOnUiThread(new Runnable() {
								public void run() {
									ActivityStack.finishAll();
								}
							});
						}

						@Override
						public void onCancel() {
							String msg = "支付失败！";

							showToast(msg);
							runOnUiThread(new Runnable() {
								public void run() {
									if(CwPlatform.getInstance().getPayResultListener() != null){
										CwPlatform.getInstance().getPayResultListener().callback(105);
									}
									ActivityStack.finishAll();
								}
							});
						}
					});
				}
			});

		}  catch(Exception e) {
			e.printStackTrace();
		}

	}

}
