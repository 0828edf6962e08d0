/*
 * Runs an in-game recharge screen. It reads the order amount, product title, server id and custom
 * order data from the launching intent, lists the pay types, and swaps in either an online-payment
 * panel or a prepaid-card panel for the chosen type. The submit button routes each order by pay
 * type and by how much the selected vouchers cover: a fully covered order is created and confirmed
 * with vouchers, card types post the card number and password through PayRequest or GbkPayRequest,
 * and online types create an order and then hand off to an Alipay or Tenpay activity, the UnionPay
 * plugin or the WeChat pay helper. Shared state lives in fields such as payType, voucherTotal,
 * voucherCids and remainAmount, in the static AppConfig.chargeAmount, and in the SessionCache
 * login, whose voucher balance decides whether the voucher rows react to taps. onCreate must run
 * initViews before setupPayInfo and bindClickListeners, because both use the views that initViews
 * looks up.
 */
package com.cw.platform.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.cw.platform.base.ActivityHelper;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.floating.VoucherDialog;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.SessionCache;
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
import com.cw.platform.pay.GbkPayRequest;
import com.cw.platform.pay.PayCallback;
import com.cw.platform.pay.PayErrorMessages;
import com.cw.platform.pay.PayRequest;
import com.cw.platform.pay.PayResponse;
import com.cw.platform.ui.TitleBarView2;
import com.cw.platform.ui.WebBodyView;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.ResourceLoader.DrawableIds;
import com.cw.platform.util.ResourceLoader.LayoutIds;
import com.cw.platform.util.ResourceLoader.StringIds;
import com.cw.platform.util.ResourceLoader.ViewIds;
import com.cw.platform.util.StringUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCenterWithNoSelectActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = PayCenterWithNoSelectActivity.class.getSimpleName();

    /**
     * Bundle keys read back in onCreate when the activity is recreated. They restore the pay type
     * as an int, the card number, the card password, the saved bill and the list position.
     */
    private static String                            SAVED_PAY_TYPE_KEY       = "save_pay_type";
    private static String                            SAVED_PAY_BILL_KEY       = "save_pay_bill";
    private static String                            SAVED_CARD_NO_KEY        = "save_card_no";
    private static String                            SAVED_CARD_PWD_KEY       = "save_card_pwd";
    private static String                            SAVED_POSITION_KEY       = "save_pay_position";

    /**
     * 固定充值额度10
     */
    public static final Integer[]                               PRESET_AMOUNTS_10        = { 10, 30, 50, 100, 300, 500 };

    /**
     * 固定充值额度20
     */
    public static final Integer[]                               PRESET_AMOUNTS_20        = { 20, 30, 50, 100, 300, 500 };

    /**
     * 固定充值额度50
     */
    public static final Integer[]                               PRESET_AMOUNTS_50        = { 50, 100 };

    /**
     * 所有固定的充值额度
     */
    public static final Integer[]                               PRESET_AMOUNTS_ALL       = { 5, 10, 20, 30, 50, 100, 200, 300, 500, 1000, 1500, 2000 };
    /**
     * Intent extra keys. The charge is read as an int with default 0 and the others as strings.
     * EXTRA_CUSTOM_INFO holds either a JSON object with a comma-separated custominfo field or
     * plain text that becomes the order name.
     */
    public static final String                       EXTRA_CHARGE             = "charge";
    public static final String                       EXTRA_PRODUCT_TITLE      = "product_title";
    public static final String                       EXTRA_CUSTOM_INFO        = "custom_info";
    public static final String                       EXTRA_SERVER_ID          = "server_id";

    private TextView                                 titleText;
    private Button                                   closeButton;
    private Button                                   recordButton;

    private PayTypeAdapter                           payTypeAdapter;
    private ListView                                 payTypeList;
    private EditText                                 cardNoEdit;
    private EditText                                 cardPwdEdit;
    private EditText                                 extraInput;
    private RelativeLayout                           cardVoucherLayout;
    private RelativeLayout                           voucherLayout;
    private RelativeLayout                           extraLayout;

    private Button                                   submitButton;
    private Button                                   cardSubmitButton;
    private TextView                                 rulesLink;
    private TextView                                 cardHint;
    private TextView                                 orderAmount;
    private TextView                                 itemCount;
    private TextView                                 itemDesc;
    private TextView                                 cardOrderAmount;
    private TextView                                 cardItemCount;
    private TextView                                 remainText;
    private TextView                                 cardRemainText;
    private TextView                                 cardDesc;
    private TextView                                 voucherBillText;
    private TextView                                 voucherTipText;
    private ImageView                                voucherArrow;
    private TextView                                 cardVoucherBillText;
    private TextView                                 cardVoucherTipText;
    private ImageView                                cardVoucherArrow;

    private LinearLayout                             thirdPayLayout;
    private LinearLayout                             unusedContainer;
    private LinearLayout                             cardExtraLayout;
    private LinearLayout                             contentContainer;

    /**
     * Currently selected pay type. It drives switchPayLayout, the submit routing in onClick, the
     * voucher row refresh in refreshBalance and the hand-off in submitRemainOrder. The cmcc
     * default is replaced by the adapter's first entry in initViews.
     */
    private PayType                                  payType                  = PayType.cmcc;
    /**
     * Decimal text of the intent charge. Orders parse it with Integer.parseInt and
     * Float.parseFloat, and it is built from an int, so both parses succeed. It stays "0" when
     * there is no intent.
     */
    private String                                   chargeAmountStr          = "0";
    private TextView                                 confirmTip;
    private TextView                                 cardConfirmTip;
    private TextView                                 unusedInfoText;
    private ListView                                 unusedList;
    private TextView                                 extraTextA;
    private TextView                                 extraTextB;
    private TextView                                 unusedLabelA;
    private TextView                                 unusedLabelB;
    private ImageView                                unusedImage;
    private LinearLayout                             unusedBox;

    private ScrollView                               payScrollView;
    private ScrollView                               cardScrollView;

    private WebView                                  webView;

    /**
     * Index of the selected row in the pay-type list. A tap on the same index is ignored, so the
     * default row 0 is active without a tap.
     */
    private int                                      position                 = 0;
    /**
     * Custom order data sent with the next order. pollNextCustomInfo overwrites it from the queue
     * and returns its last value once the queue is empty.
     */
    private String                                   currentOrderName         = "";

    /**
     * Scale applied to the charge when an order subject is built. Nothing in this class changes it
     * from 1.
     */
    private float                                    rateMultiplier           = 1;

    /**
     * Card values written back into the card panel's edit fields whenever a card layout is shown.
     * Picking a mobile-operator card type in the list clears both to empty text.
     */
    private String                                   cardNo;
    private String                                   cardPwd;

    RadioButton[]                                    radioButtons             = null;

    private WebBodyView                              webPayView;

    private int                                      unusedCounter            = 1;
    private int                                      unusedIndex              = 0;

    /**
     * Voucher list from the last successful queryBalance. It is null until then, and while it is
     * null a tap on a voucher row fetches the list before opening the dialog.
     */
    private List<Voucher>                            vouchers;
    /**
     * Selection flags parallel to vouchers. They are handed to VoucherDialog and read back by
     * index in the confirm handlers, so the array must keep the same length as vouchers.
     */
    private boolean[]                                voucherSelected          = null;
    /**
     * Integer text holding the sum of the selected voucher balances. setupPayInfo resets it to
     * "0", and onClick compares it with AppConfig.chargeAmount to decide whether vouchers alone
     * pay the order.
     */
    private String                                   voucherTotal;
    /**
     * Holds "0" when no voucher is selected. The confirm handlers drop the trailing comma, so two
     * vouchers with ids 7 and 9 give "7,9".
     */
    private String                                   voucherCids              = null;                                   // 已选代金券id集合，逗号连接

    /**
     * Queue of per-order custom strings parsed from the intent. Each created order takes one from
     * the front through pollNextCustomInfo.
     */
    private ArrayList<String>                        customInfoList;

    private static final int                         NO_VALUE                 = -1;
    /**
     * Passed to setTranscriptMode. The value 2 equals ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL.
     */
    private static final int                         MODE_TWO                 = 2;
    /**
     * Set while a voucher list request runs, so repeated taps on a voucher row start no second
     * request.
     */
    private Boolean                                  loadingVouchers          = false;
    private String                                   savedBill;
    /**
     * Amount still due after vouchers, shown in both remaining-amount lines. Only the onClick
     * voucher confirm handler computes it, and it starts at 0.
     */
    private int                                      remainAmount             = 0;

    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so its messages are handled there. Message code 1 shows msg.obj as text in a
     * non-cancelable alert whose button only closes it. Code 2 passes msg.obj to
     * onUnknownPayResult. Other codes are ignored.
     */
    private Handler                                  mHandler                 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1: {
                String msgError = (String) msg.obj;
                new AlertDialog.Builder(PayCenterWithNoSelectActivity.this).setTitle("提示").setMessage(msgError).setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
                break;
            }
            case 2:
                onUnknownPayResult(msg.obj);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Sets up the screen in a fixed order: read and clamp the intent charge, restore the saved
     * values, inflate the layout, then initViews, setupPayInfo and bindClickListeners. The dialog
     * for empty init content does not stop this flow. Only an empty pay-type list skips the setup,
     * and that dialog's button then finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen flag, set together with the no-title request above. requestWindowFeature has
        // to run before setContentView, or the platform throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (StringUtils.isEmpty(SessionCache.getInitInfo(this).getContent())) {
            showDialog(false, 0, "提示", "充值中心初始化失败,请重新登录游戏.", "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, "", null);
        }

        // getPayTypes must return a list, since size() is called on it. A size of 0 shows a dialog
        // and builds no views.
        List<PayType2> records = SessionCache.getInitInfo(this).getPayTypes();
        if (records.size() == 0) {
            showDialog(false, 0, "提示", "请先配置支付类型!", "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, "", null);
        } else {
            if (getIntent() != null) {
                // The charge and title are stored in static AppConfig fields, and the rest of this
                // class reads those fields instead of the intent. A missing charge extra gives 0.
                AppConfig.chargeAmount = getIntent().getIntExtra(EXTRA_CHARGE, 0);
                AppConfig.productTitle = getIntent().getStringExtra(EXTRA_PRODUCT_TITLE);
                // chargeAmountStr keeps the raw extra even when it is negative. Only chargeAmount
                // is clamped below.
                chargeAmountStr = "" + AppConfig.chargeAmount;
            }

            // Example: an extra of -5 becomes a chargeAmount of 0. A charge of 0 also ends as 0.
            if (AppConfig.chargeAmount <= 0) {
                AppConfig.chargeAmount = 0;
            }

            // Restored values are applied before initViews. selectDefaultPayType then overwrites
            // payType with the adapter's first entry, while position keeps the restored index.
            if (savedInstanceState != null) {
                int curType = savedInstanceState.getInt(SAVED_PAY_TYPE_KEY, 0);
                payType = PayType.fromInt(curType);
                cardNo = savedInstanceState.getString(SAVED_CARD_NO_KEY);
                cardPwd = savedInstanceState.getString(SAVED_CARD_PWD_KEY);
                savedBill = savedInstanceState.getString(SAVED_PAY_BILL_KEY);
                position = savedInstanceState.getInt(SAVED_POSITION_KEY, 0);
            }

            LinearLayout activity_pay_center = (LinearLayout) LayoutInflater.from(this).inflate(LayoutIds.payCenterLayout, null, false);
            setContentView(activity_pay_center);

            initViews();
            setupPayInfo();
            bindClickListeners();
        }
    }

    /**
     * 初始化充值中心
     */
    private void initViews() {

        // Builds a 45dp title bar in code and adds it to the title container. The left button
        // becomes the close button. The right button opens the pay records and starts invisible.
        LinearLayout titleLayout = (LinearLayout) findViewById(ViewIds.payCenterTitle);
        TitleBarView2 barView = new TitleBarView2(this);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(this, 45f));
        barView.setLayoutParams(titleParams);
        titleLayout.addView(barView);

        titleText = barView.getTitleTv();
        closeButton = barView.getLeftBtn();
        recordButton = barView.getRightBtn();

        titleText.setText("充值中心");
        closeButton.setText("关闭");
        recordButton.setText("充值记录");

        titleText.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.INVISIBLE);
        contentContainer = (LinearLayout) findViewById(ViewIds.payLoadTypeLayout);

        // Both content panels are inflated without a parent, and switchPayLayout attaches them to
        // contentContainer one at a time. The online panel holds the order details, the voucher
        // row and the submit button. The card panel adds card number and password fields and the
        // rules link.
        payScrollView = (ScrollView) LayoutInflater.from(this).inflate(LayoutIds.payNetNoRadioLayout, null, false);
        submitButton = (Button) payScrollView.findViewById(ViewIds.payNetGoPayBtn);
        confirmTip = (TextView) payScrollView.findViewById(ViewIds.payNetChooseTypeTipTv);
        orderAmount = (TextView) payScrollView.findViewById(ViewIds.payNetPayMoneyTv);
        itemCount = (TextView) payScrollView.findViewById(ViewIds.payNetPayProductTv);
        itemDesc = (TextView) payScrollView.findViewById(ViewIds.payNetPayNoteTv);
        remainText = (TextView) payScrollView.findViewById(ViewIds.payNetPayVoucherTextTv);
        voucherLayout = (RelativeLayout) payScrollView.findViewById(ViewIds.payNetVoucherLayout);
        voucherBillText = (TextView) payScrollView.findViewById(ViewIds.payNetVoucherTv);
        voucherTipText = (TextView) payScrollView.findViewById(ViewIds.payNetVoucherTipTv);
        voucherArrow = (ImageView) payScrollView.findViewById(ViewIds.payNetArrowIv);
        thirdPayLayout = (LinearLayout) payScrollView.findViewById(ViewIds.payNetArrowLayout);

        cardScrollView = (ScrollView) LayoutInflater.from(this).inflate(LayoutIds.payCardNoRadioLayout, null, false);
        cardSubmitButton = (Button) cardScrollView.findViewById(ViewIds.payCardGoPayBtn);
        cardConfirmTip = (TextView) cardScrollView.findViewById(ViewIds.payCardChooseTypeTipTv);
        cardOrderAmount = (TextView) cardScrollView.findViewById(ViewIds.payCardPayMoneyTv);
        cardItemCount = (TextView) cardScrollView.findViewById(ViewIds.payCardPayProductTv);
        cardDesc = (TextView) cardScrollView.findViewById(ViewIds.payCardPayNoteTv);
        cardHint = (TextView) cardScrollView.findViewById(ViewIds.payCardNofoTv);

        cardNoEdit = (EditText) cardScrollView.findViewById(ViewIds.payCardSerialEt);
        cardPwdEdit = (EditText) cardScrollView.findViewById(ViewIds.payCardPwdEt);
        rulesLink = (TextView) cardScrollView.findViewById(ViewIds.payCardIntroTv);
        cardRemainText = (TextView) cardScrollView.findViewById(ViewIds.payCardPayVoucherTextTv);
        cardVoucherLayout = (RelativeLayout) cardScrollView.findViewById(ViewIds.payCardVoucherLayout);
        cardVoucherBillText = (TextView) cardScrollView.findViewById(ViewIds.payCardVoucherTv);
        cardVoucherTipText = (TextView) cardScrollView.findViewById(ViewIds.payCardVoucherTipTv);
        cardVoucherArrow = (ImageView) cardScrollView.findViewById(ViewIds.payCardArrowIv);
        cardExtraLayout = (LinearLayout) cardScrollView.findViewById(ViewIds.payCardArrowLayout);

        // The adapter supplies the pay types shown in the list. Its first entry becomes the
        // initial payType, which matches the initial position 0.
        payTypeList = (ListView) findViewById(ViewIds.paySelectTypeLv);
        payTypeAdapter = new PayTypeAdapter(this);
        payTypeList.setAdapter(payTypeAdapter);

        selectDefaultPayType();
    }
    

    /**
     * Takes the adapter's type at index 0 as the pay type in use before any row is tapped.
     */
    private void selectDefaultPayType() {
             
        payType = payTypeAdapter.getPayType(0);
    }

    /**
     * 设置充值类型
     */
    private void setupPayInfo() {

        // Starts the screen with no vouchers selected: total "0" and ids "0". customInfoList is
        // cleared here so that parseCustomInfo can refill it from the intent.
        customInfoList = null;
        voucherTotal = "0";
        voucherCids = "0";

        // Picks the panel before the texts are written. The amount lines below are written on both
        // panels, so either panel is current whichever one is shown later.
        switchPayLayout();

        // Underlines the rules link by setting a flag on its paint.
        rulesLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Each line colors only its value part. Example: with chargeAmount 30, the order line
        // reads the label followed by "30元", and only "30元" is colored.
        highlightAmountText(cardOrderAmount, "订单金额:  ", AppConfig.chargeAmount + "元", 0xFFFDAE13);
        highlightAmountText(cardItemCount, "道具数量:  ", AppConfig.productTitle, 0xFFFDAE13);
        highlightAmountText(cardDesc, "资费说明:  ", AppConfig.chargeAmount + "元可兑换" + AppConfig.productTitle, 0xFFFDAE13);
        cardHint.setText("请输入您的充值卡信息");

        highlightAmountText(orderAmount, "订单金额:  ", AppConfig.chargeAmount + "元", 0xFFFDAE13);
        highlightAmountText(itemCount, "道具数量:  ", AppConfig.productTitle, 0xFFFDAE13);
        highlightAmountText(itemDesc, "资费说明:  ", AppConfig.chargeAmount + "元可兑换" + AppConfig.productTitle, 0xFFFDAE13);
        highlightAmountText(remainText, "还需充值:  ", AppConfig.chargeAmount + "元", 0xFFFDAE13);
        highlightAmountText(cardRemainText, "还需充值:  ", AppConfig.chargeAmount + "元", 0xFFFDAE13);

        // The server id goes into the shared channel cache even when it is empty. In that case a
        // dialog also appears whose button finishes the activity.
        if (getIntent() != null) {
            String serverId = getIntent().getStringExtra(EXTRA_SERVER_ID);
            if (StringUtils.isEmpty(serverId)) {
                showDialog(false, 0, "提示", "服务器标识不能为空.", "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, "", null);
            }

            SessionCache.getChannels().setServerId(serverId);

            String customStr = getIntent().getStringExtra(EXTRA_CUSTOM_INFO);

            parseCustomInfo(customStr);
        }

        // With vouchers enabled, the voucher list is prefetched without a dialog (flag false) and
        // the cached voucher balance is refreshed. Both requests start here and update the fields
        // and rows when their callbacks arrive.
        if (SessionCache.getInitInfo(this).isVoucherEnabled()) {
            voucherLayout.setVisibility(View.VISIBLE);
            cardVoucherLayout.setVisibility(View.VISIBLE);
            loadVoucherList(false);
            refreshBalance();
        } else {
            voucherLayout.setVisibility(View.GONE);
            cardVoucherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each case first removes the current child, because a view can have only one parent and
     * re-adding a panel that is still attached would throw. Online types use the online panel and
     * its voucher row. Card types use the card panel and refill the saved card values.
     * manualcharge shows the web page. Types without a case here, such as savecard, leave the
     * container as it was.
     */
    private void switchPayLayout() {
        switch (payType) {
        case alipay:
        case whalipay:
            contentContainer.removeAllViews();
            contentContainer.addView(payScrollView);
            updateVoucherLayout(voucherLayout, voucherBillText, voucherTipText, voucherArrow);
            setAlipayLayout();
            break;

        case tenpay:
        case whtenpay:
            contentContainer.removeAllViews();
            contentContainer.addView(payScrollView);

            updateVoucherLayout(voucherLayout, voucherBillText, voucherTipText, voucherArrow);
            setTenpayLayout();
            break;

        case cmcc:
        case whcmcc:
            contentContainer.removeAllViews();
            contentContainer.addView(cardScrollView);
            
            rulesLink.setVisibility(View.VISIBLE);
            updateVoucherLayout(cardVoucherLayout, cardVoucherBillText, cardVoucherTipText, cardVoucherArrow);
            setupCardPayLayout();

            cardNoEdit.setText(cardNo);
            cardPwdEdit.setText(cardPwd);
            break;

        case ctcc:
            contentContainer.removeAllViews();
            contentContainer.addView(cardScrollView);
            
            rulesLink.setVisibility(View.VISIBLE);
            updateVoucherLayout(cardVoucherLayout, cardVoucherBillText, cardVoucherTipText, cardVoucherArrow);
            setupCtcTelecomLayout();

            cardNoEdit.setText(cardNo);
            cardPwdEdit.setText(cardPwd);
            break;

        case cucc:
        case whcucc:
            contentContainer.removeAllViews();
            contentContainer.addView(cardScrollView);
            
            rulesLink.setVisibility(View.VISIBLE);
            updateVoucherLayout(cardVoucherLayout, cardVoucherBillText, cardVoucherTipText, cardVoucherArrow);
            setupCcbPayLayout();

            cardNoEdit.setText(cardNo);
            cardPwdEdit.setText(cardPwd);
            break;

        case jcard:
        case whjcard:
            contentContainer.removeAllViews();
            contentContainer.addView(cardScrollView);
            
            rulesLink.setVisibility(View.VISIBLE);
            updateVoucherLayout(cardVoucherLayout, cardVoucherBillText, cardVoucherTipText, cardVoucherArrow);
            setupJcardLayout();

            cardNoEdit.setText(cardNo);
            cardPwdEdit.setText(cardPwd);
            break;

        case unionpay:
        case whunionpay:
            contentContainer.removeAllViews();
            contentContainer.addView(payScrollView);

            updateVoucherLayout(voucherLayout, voucherBillText, voucherTipText, voucherArrow);
            setUnionpayLayout();
            break;

        case creditcard:
        case whcreditcard:
            contentContainer.removeAllViews();
            contentContainer.addView(payScrollView);
            updateVoucherLayout(voucherLayout, voucherBillText, voucherTipText, voucherArrow);
            setCreditCardLayout();
            break;
        // The WeChat types also scroll the online panel back to the top, and refresh the voucher
        // row after setting the tip rather than before it.
        case Hfb_Weixin:
        case Nowpay_Weixin:
            contentContainer.removeAllViews();
            contentContainer.addView(payScrollView);
            payScrollView.smoothScrollTo(0, 0);
            setWeixinLayout();
            updateVoucherLayout(voucherLayout, voucherBillText, voucherTipText, voucherArrow);
            break;

        // loadPayWebPage creates webPayView on first use, so it has to run before the view is
        // added to the container.
        case manualcharge:
            loadPayWebPage();
            contentContainer.removeAllViews();
            contentContainer.addView(webPayView);
            break;
        }
    }

    @Deprecated
    private void resetState() {
    }

    private void setCardConfirmTip(String selPayType) {
        cardConfirmTip.setText("请确认充值信息：");
    }

    /**
     * Shows title plus msg and colors the first occurrence of msg. Example: the title "订单金额:  " (7
     * characters) and the msg "30元" give a span from 7 to 10. msg must not be null, because
     * indexOf and length would throw.
     */
    private void highlightAmountText(TextView tv, String title, String msg, int color) {
        String intro = title + msg;
        int start = intro.indexOf(msg);
        int end = start + msg.length();
        Spannable rateSp = new SpannableString(intro);
        rateSp.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(rateSp);
    }

    /**
     * The card layouts switch both card fields to numeric input. They differ only in the pay-type
     * string they read.
     */
    private void setupCardPayLayout() {
        resetState();
        String selPayType = getResources().getString(StringIds.payCmcc);
        setCardConfirmTip(selPayType);
        cardNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void setupCcbPayLayout() {
        resetState();
        String selPayType = getResources().getString(StringIds.payCucc);
        setCardConfirmTip(selPayType);
        cardNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void setupCtcTelecomLayout() {
        resetState();
        String selPayType = getResources().getString(StringIds.payCtcc);
        setCardConfirmTip(selPayType);

        cardNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void setupJcardLayout() {
        resetState();
        String selPayType = getResources().getString(StringIds.payJcard);
        setCardConfirmTip(selPayType);

        cardNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void clearInputs() {

    }

    private void setAppConfirmTip(String selPayType) {
        confirmTip.setText("请确认充值信息：");
    }

    /**
     * The online-panel variants only reset the confirm tip. They leave the card fields untouched.
     */
    private void setAlipayLayout() {
        resetState();
        String selPayType = getResources().getString(StringIds.payAlipay);
        setAppConfirmTip(selPayType);
    }

    private void setTenpayLayout() {
        resetState();
        String selPayType = getResources().getString(StringIds.payTenpay);
        setAppConfirmTip(selPayType);

    }

    private void setCreditCardLayout() {
        resetState();
        String selPayType = getResources().getString(StringIds.payCreditcard);
        setAppConfirmTip(selPayType);

    }

    private void setUnionpayLayout() {
        resetState();
        String selPayType = getResources().getString(StringIds.payUnionpay);
        setAppConfirmTip(selPayType);

    }

    private void setWeixinLayout() {
        resetState();
        String selPayType = getResources().getString(StringIds.payWx);
        setAppConfirmTip(selPayType);

    }

    /**
     * 添加按钮点击事件
     */
    private void bindClickListeners() {
        // The activity is the click listener for every button and for both voucher rows, and
        // onClick tells them apart by identity. This has to run after initViews, since these
        // fields are null before it.
        recordButton.setOnClickListener(this);
        cardSubmitButton.setOnClickListener(this);
        rulesLink.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
        cardVoucherLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // A row tap updates the adapter highlight, the stored position and payType, then rebuilds
        // the panel with switchPayLayout. A tap on the row that is already selected does nothing.
        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (PayCenterWithNoSelectActivity.this.position != position) {                   
                    payTypeAdapter.setSelectedPosition(position);
                    // Rows past index 4 use transcript mode 2, so the list keeps scrolling to its
                    // end. Earlier rows turn the mode off.
                    if (position > 4) {
                        payTypeList.setTranscriptMode(MODE_TWO);
                    } else {
                        payTypeList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    }
                    PayCenterWithNoSelectActivity.this.position = position;
                    // Maps the adapter's type to payType one to one. Choosing cmcc, ctcc, cucc,
                    // whcmcc or whcucc clears the saved card values, so switchPayLayout shows
                    // empty fields. jcard and whjcard keep them. Types without a case here leave
                    // payType unchanged.
                    switch (payTypeAdapter.getPayType(position)) {
                    case alipay:
                        payType = PayType.alipay;
                        break;
                    case tenpay:
                        payType = PayType.tenpay;
                        break;
                    case cmcc:
                        payType = PayType.cmcc;
                        cardNo = "";
                        cardPwd = "";
                        break;
                    case ctcc:
                        payType = PayType.ctcc;
                        cardNo = "";
                        cardPwd = "";
                        break;
                    case cucc:
                        payType = PayType.cucc;
                        cardNo = "";
                        cardPwd = "";
                        break;
                    case jcard:
                        payType = PayType.jcard;
                        break;
                    case unionpay:
                        payType = PayType.unionpay;
                        break;
                    case savecard:
                        payType = PayType.savecard;
                        break;
                    case creditcard:
                        payType = PayType.creditcard;
                        break;
                    case whalipay:
                        payType = PayType.whalipay;
                        break;
                    case whtenpay:
                        payType = PayType.whtenpay;
                        break;
                    case whcmcc:
                        payType = PayType.whcmcc;
                        cardNo = "";
                        cardPwd = "";
                        break;
                    case whcucc:
                        payType = PayType.whcucc;
                        cardNo = "";
                        cardPwd = "";
                        break;
                    case whjcard:
                        payType = PayType.whjcard;
                        break;
                    case whunionpay:
                        payType = PayType.whunionpay;
                        break;
                    case whcreditcard:
                        payType = PayType.whcreditcard;
                        break;
                    case Hfb_Weixin:
                        payType = PayType.Hfb_Weixin;
                        break;
                    case Nowpay_Weixin:
                        payType = PayType.Nowpay_Weixin;
                        break;
                    case manualcharge:
                        payType = PayType.manualcharge;
                        break;
                    }                   
                    switchPayLayout();               
                }

            }
        });
    }

    private void onPayResponse(BaseResponse2 response) {
       
       
    }

    /**
     * 未知支付结果
     */
    private void onUnknownPayResult(Object object) {
       
       
    }

    /**
     * Handles every bound view. The submit buttons check the input and route the payment. The
     * record button opens PayRecordActivity once the init content is present. The close button
     * finishes. The rules link shows the current card type's terms. A voucher row opens the
     * voucher dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(cardSubmitButton) || v.equals(submitButton)) {
            //提交订单
            if (v.equals(cardSubmitButton)) {
                // Card number and password are required only when vouchers do not cover the
                // charge. Example: a charge of 30 with a voucher total of 30 skips both checks.
                // The session check reads the init info content, the same value onCreate tests.
                String cardNo = cardNoEdit.getText().toString();
                String cardPwd = cardPwdEdit.getText().toString();

                if (StringUtils.isEmpty(cardNo) && Integer.parseInt(voucherTotal) < AppConfig.chargeAmount) {
                    showToast("请输入卡号.");
                    return;
                }

                if (StringUtils.isEmpty(cardPwd) && Integer.parseInt(voucherTotal) < AppConfig.chargeAmount) {
                    showToast("请输入密码.");
                    return;
                }

                String sessionId = SessionCache.getInitInfo(this).getContent();
                if (StringUtils.isEmpty(sessionId)) {
                    showToast("请先登录游戏再操作.");
                    return;
                }
            }

            // When vouchers cover the charge, any listed type pays with vouchers. Otherwise online
            // types create an order for the rest and hand off to a pay app, while card types send
            // the card data. Types without a case here, such as manualcharge, make a submit tap do
            // nothing.
            switch (payType) {
            case alipay:
            case tenpay:
            case unionpay:
            case savecard:
            case creditcard:
            case whalipay:
            case whtenpay:
            case whunionpay:
            case whcreditcard:
            case Hfb_Weixin:
            case Nowpay_Weixin:
                if (Integer.parseInt(voucherTotal) >= AppConfig.chargeAmount) {
                    payWithVouchers();
                } else {
                    submitRemainOrder();
                }
                break;
            case cmcc:
            case ctcc:
            case cucc:
            case jcard:
            case whcmcc:
            case whcucc:
            case whjcard:
                if (Integer.parseInt(voucherTotal) >= AppConfig.chargeAmount) {
                    payWithVouchers();
                } else {
                    payWithCardInfo();
                }
                break;
            }
        } else if (v.equals(recordButton)) {
            if (StringUtils.isEmpty(SessionCache.getInitInfo(this).getContent())) {
                showToast("请先登录账号再操作.");
            } else {
                Intent recordIntent = new Intent(this, PayRecordActivity.class);
                startActivity(recordIntent);
            }

        } else if (v.equals(closeButton)) {
            
            finish();
            
        } else if (v.equals(rulesLink)) {
            // Title and text start empty. The four card families set both, the bank card types set
            // only a title, and any other type leaves both empty.
            String title = "";
            String text = "";

            switch (payType) {
            case cmcc:
            case whcmcc:
                title = "中国移动充值卡";
                text = "（1）支持使用序列号为17位、密码18位阿拉伯数字的“中国移动”充值卡充值\n（2）目前只支持10元、30元、50元、100元、300元以及500元面额的移动充值卡\n（3）同时支持【浙江：卡号10位密码8位】【福建：卡号16位密码17位】【广东：卡号17位密码18位】【辽宁：卡号16位密码21位】四省地方中国移动充值卡充值，其他暂不支持\n（4）卡内金额将一次全额扣除，请务必使用与您持有面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回\n（5）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能\n（6）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失\n（7）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。";
                break;
            case ctcc:
                title = "中国电信充值卡";
                text = "（1）支持使用序列号为19位、密码18位阿拉伯数字，卡号第四位为1（全国卡）或2（广东卡）的中国电信11888充值卡\n（2）目前只支持50元和100元面额的电信充值卡\n（3）卡内金额将一次全额扣除，请务必使用与您持有面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回\n（4）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能\n（5）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失\n（6）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。";
                break;
            case cucc:
            case whcucc:
                title = "中国联通一卡付";
                text = "（1）支持使用序列号为15位、密码19位阿拉伯数字的“中国联通”全国充值卡\n（2）目前只支持20元、30元、50元、100元、300元以及500元面额的联通一卡付\n（3）卡内金额将一次全额扣除，请务必使用与您持有面额相同的充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回\n（4）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能\n（5）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失\n（6）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。";
                break;
            case jcard:
            case whjcard:
                title = "骏网一卡通";
                text = "（1）本充值仅支持官方正式的骏网卡。\n（2）卡号、密码都是16位的阿拉伯数字。\n（3）充值金额必须与卡面金额保持一致，否则可能导致支付失败及财产损失。\n（4）不能使用特定游戏专属充值卡支付。 特定游戏包括大唐风云、传说、蜗牛、猫扑一卡通、九鼎、雅典娜、山河等游戏。";
                break;
            case unionpay:/**银联卡*/
            case whunionpay:
                title = "银联卡";
                break;
            case savecard: /**储蓄卡*/
                title = "储蓄卡";
                break;
            case creditcard: /**信用卡*/
            case whcreditcard:
                title = "信用卡";
                break;
            }

            showTipDialog(0, title, text, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, "", null);
        } else if (v.equals(voucherLayout) || v.equals(cardVoucherLayout)) {
            // The voucher row reacts only when the cached voucher balance is non-empty and not 0.
            // A balance that does not parse as an int throws NumberFormatException here.
            if (!StringUtils.isEmpty(SessionCache.getLogin(this).getVBalance()) && Integer.parseInt(SessionCache.getLogin(this).getVBalance()) != 0) {
                // An already loaded list opens the dialog at once. Otherwise the list is fetched
                // together with its dialog, unless a fetch is already running.
                if (vouchers != null) {
                    VoucherDialog.Builder b = new VoucherDialog.Builder(this);
                    b.setVouchers(vouchers);
                    b.setSelected(voucherSelected);
                    b.setHint(buildVoucherHint());
                    b.setConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Recomputes the selection from scratch. Example: selected balances 10
                            // and 20 with ids 7 and 9 give voucherTotal "30" and voucherCids
                            // "7,9". No selection gives "0" for both.
                            Boolean mselectFlag = false;
                            voucherTotal = "0";
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < vouchers.size(); i++) {
                                if (voucherSelected[i]) {
                                    voucherTotal = "" + (Integer.parseInt(voucherTotal) + Integer.parseInt(vouchers.get(i).getBalance()));
                                    stringBuffer.append(vouchers.get(i).getVoucherId() + ",");
                                    mselectFlag = true;
                                }
                            }
                            if (stringBuffer.length() <= 0) {
                                voucherCids = "0";
                            } else {
                                voucherCids = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
                            }

                            Log.i("", "curCids =" + voucherCids);
                            if (!mselectFlag) {
                                voucherTotal = "0";
                            }

                            // A selection that covers the charge pays with vouchers at once.
                            // Otherwise remainAmount becomes the charge minus the total, for
                            // example 50 - 30 = 20, and both panels redraw their remaining-amount
                            // line and voucher row.
                            if (Integer.parseInt(voucherTotal) >= AppConfig.chargeAmount) {
                                payWithVouchers();
                            } else {
                                if (AppConfig.chargeAmount - Integer.parseInt(voucherTotal) <= 0) {
                                    remainAmount = 0;
                                } else {
                                    remainAmount = AppConfig.chargeAmount - Integer.parseInt(voucherTotal);
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        highlightAmountText(remainText, "还需充值:  ", remainAmount + "元", 0xFFFDAE13);
                                        highlightAmountText(cardRemainText, "还需充值:  ", remainAmount + "元", 0xFFFDAE13);
                                        updateVoucherLayout(voucherLayout, voucherBillText, voucherTipText, voucherArrow);
                                        updateVoucherLayout(cardVoucherLayout, cardVoucherBillText, cardVoucherTipText, cardVoucherArrow);
                                    }
                                });
                            }

                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                } else {
                    if (!loadingVouchers) {
                        loadVoucherList(true);
                    }
                }
            }
        }
    }

    /**
     * 生成充值说明
     */
    private Spannable buildColoredString(int id, String bill) {
        // Formats the string resource with bill and colors the first occurrence of bill. The
        // formatted text must contain bill, or indexOf returns -1 and setSpan throws.
        String str = getResources().getString(id, bill);
        int start = str.indexOf(bill);
        Spannable rateSp = new SpannableString(str);
        rateSp.setSpan(new ForegroundColorSpan(0xFFFDAE13), start, start + bill.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return rateSp;
    }

    /**
     * Colors the first 6 + bill.length() characters of the formatted hint. With a charge of 30
     * that is the first 8. The formatted text must be at least that long, or setSpan throws.
     */
    private Spannable buildVoucherHint() {
        String bill = AppConfig.chargeAmount + "";
        String str = getResources().getString(StringIds.payCenterSelectVoucherBillTip, bill);
        Spannable rateSp = new SpannableString(str);
        rateSp.setSpan(new ForegroundColorSpan(0xFFFDAE13), 0, 6 + bill.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return rateSp;
    }

    /**
     * Enables or disables one voucher row from the cached voucher balance. With an empty or "0"
     * balance, the row shows its no-voucher text, hides the arrow and stops taking clicks or
     * focus. Otherwise it shows voucherTotal through buildColoredString, shows the arrow and takes
     * taps. Both branches keep the tip text hidden.
     */
    private void updateVoucherLayout(RelativeLayout layout, TextView voucherBillTv, TextView tipTv, ImageView arrowIv) {
        if (StringUtils.isEmpty(SessionCache.getLogin(this).getVBalance()) || Integer.parseInt(SessionCache.getLogin(this).getVBalance()) == 0) {
            layout.setBackgroundResource(DrawableIds.payCenterVoucherBg);

            voucherBillTv.setText("暂无代金券");
            tipTv.setVisibility(View.GONE);
            tipTv.setText("暂无代金券");
            arrowIv.setVisibility(View.GONE);
            layout.setFocusable(false);
            layout.setClickable(false);
        } else {
            layout.setBackgroundResource(DrawableIds.payCenterVoucherBg);

            voucherBillTv.setText(buildColoredString(StringIds.payCenterVoucherTip, voucherTotal));
            tipTv.setVisibility(View.GONE);
            arrowIv.setVisibility(View.VISIBLE);
            layout.setClickable(true);
            layout.setFocusable(true);
        }
    }

    /**
     * 获取下一个定单的游戏附加数据
     */
    private String pollNextCustomInfo() {
        // Each order takes the next queued custom string and keeps it in currentOrderName.
        // Example: custominfo "a,b" yields "a", then "b", then "b" again once the queue is empty.
        // Without a queue it returns the raw custom text or the initial empty string.
        if (customInfoList != null && !customInfoList.isEmpty()) {
            currentOrderName = customInfoList.remove(0);
            LogHelper.info(TAG, "获得游戏定单=" + currentOrderName);
        }
        return currentOrderName;
    }

    /**
     * 解析充值自定义字段
     */
    private void parseCustomInfo(String customStr) {
        // Expects a JSON object with a custominfo string, whose comma-separated parts become the
        // order queue. Text that is not such an object, or that lacks the key, raises
        // JSONException and is used whole as the order name. Empty or null input changes nothing.
        if (!StringUtils.isEmpty(customStr)) {
            try {
                JSONObject customJo = new JSONObject(customStr);
                // split drops trailing empty parts, so "a,b," gives two entries, while ",a" keeps
                // a leading empty one.
                String[] customArr = customJo.getString("custominfo").split(",");
                List<String> customs = Arrays.asList(customArr);
                customInfoList = new ArrayList<String>();
                customInfoList.addAll(customs);
                LogHelper.info(TAG, "定单个数=" + customInfoList.size());
            } catch (JSONException e) {
                LogHelper.info(TAG, "充值自定义字段=" + customStr);
                currentOrderName = customStr;
            }
        }
    }

    /**
     * 使用代金券支付
     */
    private void payWithVouchers() {
        // Works in two steps. createPayOrder sends the full charge and the selected voucher ids,
        // and confirmPayOrder then sends the returned order number with the same ids. The loading
        // indicator stays up until the confirm step ends or either step fails.
        showLoading("支付请求中...");
        // Integer part of amount times rate plus the currency unit. Example: "30" at rate 1 with
        // unit "元" gives "30元". The voucher path sends this subject, while the other paths send
        // AppConfig.productTitle.
        String subject = ((int) (Float.parseFloat(chargeAmountStr) * rateMultiplier)) + SessionCache.getInitInfo(this).getCurrencyUnit();
        // The two empty strings fill the card number and password slots that payWithCardInfo fills
        // with the card fields. The full charge goes in both amount slots, since vouchers cover
        // it.
        ProtocolRequests.createPayOrder(this, SessionCache.getLogin(this).getUserId(), SessionCache.getLogin(this).getSessionId(), payType, PayMethodType.other, subject,
                SessionCache.getChannels().getServerId(), chargeAmountStr, AppConfig.chargeAmount + "", "", "", pollNextCustomInfo(), voucherCids, new ResultCallback() {
                            @Override
                            public void onSuccess(BaseResponse2 response) {
                                if (response instanceof ResponsePay) {
                                    ResponsePay pay = (ResponsePay) response;
                                    ProtocolRequests.confirmPayOrder(PayCenterWithNoSelectActivity.this, SessionCache.getLogin(PayCenterWithNoSelectActivity.this).getUserId(),
                                            SessionCache.getLogin(PayCenterWithNoSelectActivity.this).getSessionId(), pay.getOrdernum(), voucherCids, new ResultCallback() {

                                                @Override
                                                public void onSuccess(BaseResponse2 response) {
                                                    hideLoading();
                                                    // The confirm response is cast to
                                                    // ResponseEpayBalance. Its balance replaces the
                                                    // cached voucher balance before the success dialog,
                                                    // so later voucher rows read the new value.
                                                    final ResponseEpayBalance ecoinPay = (ResponseEpayBalance) response;

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ResponseLogin wePlayLogin = SessionCache.getLogin(PayCenterWithNoSelectActivity.this);
                                                            wePlayLogin.setVBalance(ecoinPay.getBalance());

                                                            SessionCache.setLogin(PayCenterWithNoSelectActivity.this, wePlayLogin);

                                                            showPaySuccess();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFail(int errorCode, String msg) {
                                                    hideLoading();
                                                    if (!StringUtils.isEmpty(msg)) {
                                                        showToast(msg);
                                                    } else {
                                                        showToast("未知错误.");
                                                    }
                                                    // After a failure, both remaining-amount lines and
                                                    // both voucher rows are redrawn from the current
                                                    // remainAmount and voucherTotal. The selection
                                                    // itself is kept.
                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            highlightAmountText(remainText, "还需充值:  ", remainAmount + "元", 0xFFFDAE13);
                                                            highlightAmountText(cardRemainText, "还需充值:  ", remainAmount + "元", 0xFFFDAE13);
                                                            updateVoucherLayout(voucherLayout, voucherBillText, voucherTipText, voucherArrow);
                                                            updateVoucherLayout(cardVoucherLayout, cardVoucherBillText, cardVoucherTipText, cardVoucherArrow);
                                                        }
                                                    });
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String msg) {
                                hideLoading();
                                if (!StringUtils.isEmpty(msg)) {
                                    showToast(msg);
                                } else {
                                    showToast(ErrorMessages.getErrorMessage(errorCode));
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        highlightAmountText(remainText, "还需充值:  ", remainAmount + "元", 0xFFFDAE13);
                                        highlightAmountText(cardRemainText, "还需充值:  ", remainAmount + "元", 0xFFFDAE13);
                                        updateVoucherLayout(voucherLayout, voucherBillText, voucherTipText, voucherArrow);
                                        updateVoucherLayout(cardVoucherLayout, cardVoucherBillText, cardVoucherTipText, cardVoucherArrow);
                                    }
                                });
                            }
                        });
    }

    /**
     * 使用卡片充值
     */
    private void payWithCardInfo() {
        // Reads the card fields again at submit time. onClick has already checked that they are
        // non-empty when vouchers fall short.
        String cardNo = cardNoEdit.getText().toString();
        String cardPwd = cardPwdEdit.getText().toString();

        showLoading("支付请求中...");
        String subject = ((int) (Float.parseFloat(chargeAmountStr) * rateMultiplier)) + SessionCache.getInitInfo(this).getCurrencyUnit();

        // The first amount sent is the charge minus the voucher total, for example "50" and "20"
        // give "30", and the full charge follows it. Both texts hold integers, so parseInt does
        // not throw here.
        ProtocolRequests.createPayOrder(this, SessionCache.getLogin(this).getUserId(), SessionCache.getLogin(this).getSessionId(), payType, PayMethodType.other, AppConfig.productTitle,
                SessionCache.getChannels().getServerId(), Integer.parseInt(chargeAmountStr) - Integer.parseInt(voucherTotal) + "", AppConfig.chargeAmount + "", cardNo, cardPwd, pollNextCustomInfo(), voucherCids, new ResultCallback() {
                            @Override
                            public void onSuccess(BaseResponse2 response) {
                                if (response instanceof ResponsePay) {
                                    ResponsePay pay = (ResponsePay) response;
                                    // jcard and whjcard go through GbkPayRequest, and the other
                                    // card types through PayRequest. Both keep the loading
                                    // indicator up until their own callback arrives.
                                    if (PayType.jcard.equals(payType) || PayType.whjcard.equals(payType)) {
                                        submitGbkPay(pay);
                                    } else {
                                        submitPayRequest(pay);
                                    }
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String msg) {
                                hideLoading();
                                if (!StringUtils.isEmpty(msg)) {
                                    showToast(msg);
                                } else {
                                    showToast(ErrorMessages.getErrorMessage(errorCode));
                                }
                            }
                        });
    }
    

    /**
     * 提交GBK的充值请求
     */
    private void submitGbkPay(ResponsePay pay) {
        GbkPayRequest.send(PayCenterWithNoSelectActivity.this, pay, new PayCallback() {

            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                // On a PayResponse the success dialog is shown. The response text is then
                // URL-encoded as UTF-8 and reported with its order number, and the outcome of the
                // report is ignored. Java always supports UTF-8, so the catch branch only keeps
                // the raw text as a fallback.
                if (obj instanceof PayResponse) {
                    final PayResponse submitRet = (PayResponse) obj;
                    showPaySuccess();
                    submitRet.toString();
                    String result = "";
                    try {
                        result = URLEncoder.encode(submitRet.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        result = submitRet.toString();
                    }
                    ProtocolRequests.reportPayResult(PayCenterWithNoSelectActivity.this, SessionCache.getLogin(PayCenterWithNoSelectActivity.this).getUserId(), SessionCache
                            .getLogin(PayCenterWithNoSelectActivity.this).getSessionId(), SessionCache.getChannels().getServerId(), submitRet.getOrder(), result,
                            new ResultCallback() {
                                @Override
                                public void onSuccess(BaseResponse2 response) {

                                }

                                @Override
                                public void onFail(int errorCode, final String msg) {
                                }
                            });

                }
            }

            // Failures hide the loading indicator and show the callback message as a toast.
            @Override
            public void onFail(int errorCode, final String msg) {
                hideLoading();
                showToast(msg);
            }

        });
    }

    /**
     * 提交支付请求
     */
    private void submitPayRequest(final ResponsePay pay) {
        PayRequest.send(PayCenterWithNoSelectActivity.this, pay, new PayCallback() {

            @Override
            public void onSuccess(Object obj) {
                // The result is an Integer status. 200 shows the success dialog. Any other value
                // shows a toast, with the generic text when PayErrorMessages maps the status to
                // "-1". The status is reported to the server in both cases, and the outcome of
                // that report is ignored.
                if (obj instanceof Integer) {
                    hideLoading();
                    final Integer ret = (Integer) obj;
                    if (200 == ret.intValue()) {
                        showPaySuccess();
                    } else {
                        if ("-1".equals(PayErrorMessages.getMessage(ret))) {
                            showToast("支付失败,请稍后重试.");
                        } else {
                            showToast("支付失败(原因:" + PayErrorMessages.getMessage(ret) + ").");
                        }
                    }

                    ProtocolRequests.reportPayResult(PayCenterWithNoSelectActivity.this, SessionCache.getLogin(PayCenterWithNoSelectActivity.this).getUserId(), SessionCache
                            .getLogin(PayCenterWithNoSelectActivity.this).getSessionId(), SessionCache.getChannels().getServerId(), pay.getOrdernum(), ret + "", new ResultCallback() {

                        @Override
                        public void onSuccess(BaseResponse2 response) {
                        }

                        @Override
                        public void onFail(int errorCode, final String msg) {
                        }
                    });
                }
            }

            @Override
            public void onFail(int errorCode, final String msg) {
                hideLoading();
                showToast(msg);
            }

        });
    }

    /**
     * 支付成功，退出充值中心，进入下一个界面
     */
    private void showPaySuccess() {
        // Posted to the UI thread so that network callbacks can call it. The dialog cannot be
        // cancelled, and its button calls ActivityHelper.finishAll rather than finish.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog(false, 0, "提交成功", "预计到账时间1-5分钟\n如果长时间没到账，请致电客服" + SessionCache.getInitInfo(PayCenterWithNoSelectActivity.this).getServicePhone(), "确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActivityHelper.finishAll();
                            }
                        }, "", null);
            }
        });
    }

    /**
     * 提交扣除代金券后剩余金额的订单
     */
    private void submitRemainOrder() {
        // Creates an order for the part of the charge that the vouchers leave, then hands that
        // order to the pay channel that matches payType.
        showLoading("支付请求中...");

        float fRealResult = Float.parseFloat(chargeAmountStr) * rateMultiplier;
        int iRateResult = (int) fRealResult;

        if (iRateResult > fRealResult) {
            iRateResult--;
        }
        String subject = iRateResult + SessionCache.getInitInfo(this).getCurrencyUnit();

        ProtocolRequests.createPayOrder(this, SessionCache.getLogin(this).getUserId(), SessionCache.getLogin(this).getSessionId(), payType, PayMethodType.other, AppConfig.productTitle,
                SessionCache.getChannels().getServerId(), Integer.parseInt(chargeAmountStr) - Integer.parseInt(voucherTotal) + "", AppConfig.chargeAmount + "", "", "",
                pollNextCustomInfo(), voucherCids, new ResultCallback() {
                            @Override
                            public void onSuccess(BaseResponse2 response) {
                                hideLoading();
                                // The types not excluded here (alipay, whalipay, tenpay, whtenpay
                                // and savecard) post ActivityHelper.finishAll to the UI thread
                                // before the pay activity starts, unless AppConfig.debugMode is
                                // set.
                                if (!PayType.unionpay.equals(payType) && !PayType.whunionpay.equals(payType) && !PayType.creditcard.equals(payType) && !PayType.whcreditcard.equals(payType)
                                        && !PayType.Hfb_Weixin.equals(payType) && !PayType.Nowpay_Weixin.equals(payType)) {
                                    if (!AppConfig.debugMode) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ActivityHelper.finishAll();
                                            }
                                        });
                                    }
                                }

                                if (response instanceof ResponsePay) {
                                    final ResponsePay pay = (ResponsePay) response;
                                    // The pay activities receive the order's url, parameter,
                                    // callback, order number and method as intent extras.
                                    Intent intent = new Intent();
                                    intent.putExtra("url", pay.getUrl());
                                    intent.putExtra("param", pay.getParameter());
                                    intent.putExtra("callback", pay.getCallback());
                                    intent.putExtra("orderno", pay.getOrdernum());
                                    intent.putExtra("method", pay.getMethod());

                                    // savecard also opens AliPayActivity. The credit card and
                                    // UnionPay types both start the UnionPay plugin with the order
                                    // number. The WeChat types go to payWithWeixin.
                                    if (PayType.alipay.equals(payType) || PayType.whalipay.equals(payType)) {
                                        intent.setClass(PayCenterWithNoSelectActivity.this, AliPayActivity.class);
                                        startActivity(intent);
                                    } else if (PayType.tenpay.equals(payType) || PayType.whtenpay.equals(payType)) {
                                        intent.setClass(PayCenterWithNoSelectActivity.this, TenpayActivity.class);
                                        startActivity(intent);
                                    } else if (PayType.savecard.equals(payType)) {
                                        intent.setClass(PayCenterWithNoSelectActivity.this, AliPayActivity.class);
                                        startActivity(intent);
                                    } else if (PayType.creditcard.equals(payType) || PayType.whcreditcard.equals(payType)) {
                                        LogHelper.info(TAG, "creditcard=" + pay.getOrdernum());
                                        payWithUnionPay(pay.getOrdernum());
                                    } else if (PayType.unionpay.equals(payType) || PayType.whunionpay.equals(payType)) {
                                        LogHelper.info(TAG, "unionpay=" + pay.getOrdernum());
                                        payWithUnionPay(pay.getOrdernum());
                                    } else if (PayType.Hfb_Weixin.equals(payType) || PayType.Nowpay_Weixin.equals(payType)) {
                                        payWithWeixin(pay);
                                    }
                                }
                            }

                            @Override
                            public void onFail(int errorCode, final String msg) {
                                hideLoading();
                                // ERROR_REQUEST_FAILED uses a format template filled with the pay
                                // type's name. Any other error shows the server message.
                                if (ErrorMessages.ERROR_REQUEST_FAILED == errorCode) {
                                    showToast(String.format(ErrorMessages.getErrorMessage(ErrorMessages.ERROR_REQUEST_FAILED), PayType.getStr(payType)));
                                } else {
                                    showToast(msg);
                                }
                            }
                        });
    }

    private void payWithUnionPay(final String ordernum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts the UnionPay plugin on the UI thread with the order number.
                // onActivityResult then reads the plugin's pay_result extra.
                UPPayAssistEx.startPayByJAR(PayCenterWithNoSelectActivity.this, PayActivity.class, null, null, ordernum, "00");
            }
        });
    }

    /**
     * 加载手工充值页面
     */
    private void loadPayWebPage() {
        // The web view is created once and reused. The client is set again and the pay URL
        // reloaded on every call.
        if (webPayView == null || webView == null) {
            webPayView = new WebBodyView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webPayView.setLayoutParams(params);
            webView = webPayView.getWebView();
        }

        String payUrl = SessionCache.getInitInfo(this).getPayUrl();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogHelper.info(TAG, "shouldOverrideUrlLoading=" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i(TAG, "error=" + error.toString());
                // Certificate errors cancel the load, so a page with an invalid certificate is not
                // shown.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogHelper.info(TAG, "onPageStarted=" + url);
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.loadUrl(payUrl);
    }

    /**
     * 刷新代金券余额
     */
    public void refreshBalance() {
        // The response is cast to ResponseEpayBalance, and its balance is written into the cached
        // login. The voucher row of the current panel is then redrawn on the UI thread. Failures
        // are ignored and leave the cached balance unchanged.
        ProtocolRequests.queryRoleList(PayCenterWithNoSelectActivity.this, SessionCache.getLogin(PayCenterWithNoSelectActivity.this).getUserId(), SessionCache.getLogin(
                PayCenterWithNoSelectActivity.this).getSessionId(), new ResultCallback() {

            @Override
            public void onSuccess(BaseResponse2 response) {
                final ResponseEpayBalance ecoinPay = (ResponseEpayBalance) response;

                ResponseLogin wePlayLogin = SessionCache.getLogin(PayCenterWithNoSelectActivity.this);
                wePlayLogin.setVBalance(ecoinPay.getBalance());

                SessionCache.setLogin(PayCenterWithNoSelectActivity.this, wePlayLogin);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the row on the panel for the current type is redrawn. The other row
                        // is redrawn the next time switchPayLayout shows its panel.
                        switch (payType) {
                        case alipay:
                        case tenpay:
                        case unionpay:
                        case savecard:
                        case creditcard:
                        case mycard:
                        case mycardPayCard:
                        case mo9:
                        case whalipay:
                        case whtenpay:
                        case whunionpay:
                        case whcreditcard:
                        case Hfb_Weixin:
                        case Nowpay_Weixin:
                            updateVoucherLayout(voucherLayout, voucherBillText, voucherTipText, voucherArrow);
                            break;
                        case cmcc:
                        case ctcc:
                        case cucc:
                        case jcard:
                        case whcmcc:
                        case whcucc:
                        case whjcard:
                            updateVoucherLayout(cardVoucherLayout, cardVoucherBillText, cardVoucherTipText, cardVoucherArrow);
                            break;
                        }
                    }
                });
            }

            @Override
            public void onFail(int errorCode, final String msg) {
            }
        });
    }

    /**
     * 加载代金券列表
     */
    private void loadVoucherList(Boolean flag) {
        // flag true means a user tap: a loading indicator appears and the dialog opens when the
        // list arrives. flag false is a silent prefetch.
        if (flag) {
            showLoading("正在加载中....");
        }
        loadingVouchers = true;

        ProtocolRequests.queryBalance(this, SessionCache.getLogin(this).getUserId(), SessionCache.getLogin(this).getSessionId(), new ResultCallback() {

            @Override
            public void onSuccess(BaseResponse2 response) {
                if (flag) {
                    hideLoading();
                }

                if (response instanceof ResponseVouchers) {
                    ResponseVouchers payRecord = (ResponseVouchers) response;
                    vouchers = payRecord.getVouchers();
                    // A new list gets a fresh all-false selection array of the same length, so
                    // earlier choices are dropped.
                    voucherSelected = new boolean[vouchers.size()];
                    loadingVouchers = false;

                    if (flag) {
                        VoucherDialog.Builder b = new VoucherDialog.Builder(PayCenterWithNoSelectActivity.this);
                        b.setVouchers(vouchers);
                        b.setSelected(voucherSelected);
                        b.setHint(buildVoucherHint());
                        b.setConfirmListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Recomputes the total and the ids the same way the onClick
                                // handler does. This handler neither pays nor recomputes
                                // remainAmount, and the remaining-amount lines are redrawn with
                                // the value remainAmount already holds.
                                Boolean mselectFlag = false;
                                voucherTotal = "0";
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < vouchers.size(); i++) {
                                    if (voucherSelected[i]) {
                                        voucherTotal = "" + (Integer.parseInt(voucherTotal) + Integer.parseInt(vouchers.get(i).getBalance()));
                                        stringBuffer.append(vouchers.get(i).getVoucherId() + ",");
                                        mselectFlag = true;
                                    }
                                }
                                if (stringBuffer.length() <= 0) {
                                    voucherCids = "0";
                                } else {
                                    voucherCids = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
                                }
                                if (!mselectFlag) {
                                    voucherTotal = "0";
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        highlightAmountText(remainText, "还需充值:  ", remainAmount + "元", 0xFFFDAE13);
                                        highlightAmountText(cardRemainText, "还需充值:  ", remainAmount + "元", 0xFFFDAE13);
                                        updateVoucherLayout(voucherLayout, voucherBillText, voucherTipText, voucherArrow);
                                        updateVoucherLayout(cardVoucherLayout, cardVoucherBillText, cardVoucherTipText, cardVoucherArrow);
                                    }
                                });
                                
                                dialog.dismiss();
                            }
                        });
                        b.create().show();
                    }
                }
            }

            @Override
            public void onFail(int errorCode, final String msg) {
                // The flag is cleared on failure so that a later tap can retry. Only a
                // user-started load shows the error, using the message or the mapped error text.
                loadingVouchers = false;
                if (flag) {
                    hideLoading();
                    String tip;
                    if (StringUtils.isEmpty(msg)) {
                        tip = ErrorMessages.getErrorMessage(errorCode);
                    } else {
                        tip = msg;
                    }
                    showToast(tip);
                }
            }
        });
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored. The WeChat types forward the result to the wepay
        // helper, and every other type reads the pay_result extra.
        if (data != null) {
            try {
                if (payType.equals(PayType.Hfb_Weixin) || payType.equals(PayType.Nowpay_Weixin)) {
                    EWanWepay.getInstance().onActivityResult(this, requestCode, resultCode, data);
                } else {
                    /***
                     * 支付页面返回处理
                     * <p/>
                     * 当银联支付插件返回时，将继续执行该方法
                     */
                    String msg = "";
                    /**
                     * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                     */
                    String str = data.getExtras().getString("pay_result");
                    // success passes 106 to the pay-result listener and cancel passes 105. fail
                    // shows its tip without a listener call, and an unknown value leaves msg
                    // empty. After the tip, ActivityHelper.finishAll is posted to the UI thread.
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
                    showTip(msg);
                  
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityHelper.finishAll();
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception, for example getExtras returning null or the extra being missing,
                // reports 105 to the listener.
                e.printStackTrace();
                if (CwPlatform.getInstance().getPayResultListener() != null) {
                    CwPlatform.getInstance().getPayResultListener().callback(105);
                }
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean z1;
        // Back reports 105 to the pay-result listener, finishes this activity and consumes the
        // key. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CwPlatform.getInstance().getPayResultListener() != null) {
                CwPlatform.getInstance().getPayResultListener().callback(105);
            }
            finish();
            z1 = true;
        } else {
            z1 = super.onKeyDown(keyCode, event);
        }
        return z1;
    }
    
    private void payWithWeixin(final ResponsePay pay) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds the pay info from the order number and the server parameters. payType
                    // then picks the WepayPartner constant: Hfb_Weixin gets one partner and
                    // Nowpay_Weixin the other.
                    EWanWepayInfo payinfo = new EWanWepayInfo();
                    payinfo.setOrdernum(pay.getOrdernum());
                    payinfo.setParams(pay.getParameter());
                    EWanWepay.WepayPartner wepayPartner;
                    if (PayType.Hfb_Weixin.equals(payType)) {
                        wepayPartner = EWanWepay.WepayPartner.Heepay;
                    } else {
                        wepayPartner = EWanWepay.WepayPartner.Nowpay;
                    }

                    // Success reports 106 and finishes only this activity. Failure shows a tip and
                    // calls ActivityHelper.finishAll without a listener call. Cancel reports 105
                    // and also calls ActivityHelper.finishAll.
                    EWanWepay.getInstance().pay(PayCenterWithNoSelectActivity.this, wepayPartner, payinfo, new EWanWepayListener() {
                        @Override
                        public void onSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (CwPlatform.getInstance().getPayResultListener() != null) {
                                        CwPlatform.getInstance().getPayResultListener().callback(106);
                                    }
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFail(int code, String message) {
                            String msg = "支付失败！";
                            showTip(msg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityHelper.finishAll();
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            String msg = "支付失败！";
                            showTip(msg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (CwPlatform.getInstance().getPayResultListener() != null) {
                                        CwPlatform.getInstance().getPayResultListener().callback(105);
                                    }
                                    ActivityHelper.finishAll();
                                }
                            });
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while posting the runnable are only logged.
            e.printStackTrace();
        }
    }
}
