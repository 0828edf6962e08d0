/*
 * Runs a prepaid-card top-up screen for the card type passed in the launching intent. It shows
 * that type's denominations as radio buttons, pre-selects one, and keeps a live line of text
 * showing how much currency the chosen amount converts to. The pay button checks the serial,
 * password and session, then asks the user to confirm. It then creates an order on the platform
 * and, depending on the action code returned, hands the order to one of two payment senders. Both
 * senders report the outcome back to the platform. Selection state lives in selectedAmount and
 * exchangeRate, which the conversion text, the confirmation text and the order subject all read.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cw.platform.base.ActivityHelper;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.pay.GbkPayRequest;
import com.cw.platform.pay.PayCallback;
import com.cw.platform.pay.PayErrorMessages;
import com.cw.platform.pay.PayRequest;
import com.cw.platform.pay.PayResponse;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.PayMethodType;
import com.cw.platform.model.PayType;
import com.cw.platform.model.PayType2;
import com.cw.platform.model.ResponsePay;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.ClickGuard;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.ResourceLoader.StringIds;
import com.cw.platform.util.ResourceLoader.ViewIds;
import com.cw.platform.util.StringUtils;
import com.cw.platform.logic.ProtocolRequests;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Screen for paying with a prepaid card; it also serves as the click listener for the title cancel
 * button, the pay button and the rules link.
 */
public class PayCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key whose Serializable value must be a PayType; onCreate reads it, and the
     * amount setup switches on it.
     */
    public static final String CARD_TYPE_EXTRA = "intent_card_type";
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 返回按钮
     */
    private Button cancelButton;
    /**
     * 确认或其他按钮
     */
    private Button extraButton;
    /**
     * 信息说明
     */
    private TextView rulesLink;
    /**
     * amount
     */
    private RadioButton amountRadio1, amountRadio2, amountRadio3, amountRadio4, amountRadio5, amountRadio6, amountRadio7,
            amountRadio8;
    /**
     * 序列号
     */
    private EditText serialInput;
    /**
     * 密码
     */
    private EditText passwordInput;
    /**
     * 选择金额
     */
    private RelativeLayout secondRow, thirdRow;
    /**
     * 金额换算说明
     */
    private TextView totalView;
    /**
     * 充值按钮
     */
    private Button payButton;

    // 卡类型
    private PayType payType;

    // 当前选择的充值金额
    private String selectedAmount = "0";
    // 汇率
    private float exchangeRate = 1;

    /**
     * Log tag used by parseAmount and selectAmount.
     */
    private static final String TAG = PayCardActivity.class.getSimpleName();

    /**
     * Fixes the order of setup: the card type must be read before the amount options are built,
     * and the views must be found before either step touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With no intent, payType stays unset and the later switches on it have nothing to match.
        if (getIntent() != null) {
            payType = (PayType) getIntent().getSerializableExtra(CARD_TYPE_EXTRA);
        }
        // initViews needs the inflated layout, and initAmountOptions needs the views that
        // initViews finds.
        setContentView(ResourceLoader.LayoutIds.cardLayout);
        initViews();
        initAmountOptions();
        bindListeners();
    }

    /**
     * Looks up every view this screen uses from the layout; all later methods rely on these fields
     * being non-null.
     */
    private void initViews() {
        titleView = (TextView) findViewById(ViewIds.titleContentTv);
        cancelButton = (Button) findViewById(ViewIds.titleLeftBtn);
        extraButton = (Button) findViewById(ViewIds.titleRightBtn);
        // The right-hand title button has no role here, so it is hidden but still takes up its
        // space.
        extraButton.setVisibility(View.INVISIBLE);
        amountRadio1 = (RadioButton) findViewById(ViewIds.payCard10Rb);
        amountRadio2 = (RadioButton) findViewById(ViewIds.payCard30Rb);
        amountRadio3 = (RadioButton) findViewById(ViewIds.payCard50Rb);
        amountRadio4 = (RadioButton) findViewById(ViewIds.payCard100Rb);
        amountRadio5 = (RadioButton) findViewById(ViewIds.payCard300Rb);
        amountRadio6 = (RadioButton) findViewById(ViewIds.payCard500Rb);
        amountRadio7 = (RadioButton) findViewById(ViewIds.payCard1000Rb);
        amountRadio8 = (RadioButton) findViewById(ViewIds.payCard1500Rb);

        totalView = (TextView) findViewById(ViewIds.payCardRateTv);
        rulesLink = (TextView) findViewById(ViewIds.payCardIntroTv);
        // Underlines the rules text so it reads as a link; clicking it opens the rules dialog in
        // onClick.
        rulesLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serialInput = (EditText) findViewById(ViewIds.payCardSerialEt);
        passwordInput = (EditText) findViewById(ViewIds.payCardPwdEt);
        secondRow = (RelativeLayout) findViewById(ViewIds.payCardSecondLayout);
        thirdRow = (RelativeLayout) findViewById(ViewIds.payCardThirdLayout);

        payButton = (Button) findViewById(ViewIds.payCardGoPayBtn);
    }

    /**
     * Relabels the eight radio buttons with the denominations of the current card type and hides
     * the rows or buttons it does not use. It then selects either the first amount or the smallest
     * amount that covers AppConfig.chargeAmount. The labels written here are parsed back into
     * numbers by parseAmount and selectAmount, so each label must stay in the form "<digits>元".
     */
    private void initAmountOptions() {
        switch (payType) {
            case cucc: // 联通充值卡
            case whcucc:
                titleView.setText("联通充值卡");
                amountRadio1.setText("20元");
                amountRadio2.setText("30元");
                amountRadio3.setText("50元");
                amountRadio4.setText("100元");
                amountRadio5.setText("300元");
                amountRadio6.setText("500元");
                // The six amounts for this type fill the first two rows, so the third row is
                // removed from the layout.
                thirdRow.setVisibility(View.GONE);
                break;
            case cmcc: // 移动充值卡
            case whcmcc:
                titleView.setText("移动充值卡");
                amountRadio1.setText("10元");
                amountRadio2.setText("30元");
                amountRadio3.setText("50元");
                amountRadio4.setText("100元");
                amountRadio5.setText("300元");
                amountRadio6.setText("500元");
                thirdRow.setVisibility(View.GONE);
                break;
            case ctcc: // 电信充值卡
                titleView.setText("电信充值卡");
                amountRadio1.setText("50元");
                amountRadio2.setText("100元");
                // Only two amounts exist for this type. The third button in the first row becomes
                // invisible so the first two keep their positions, and rows two and three are
                // removed.
                amountRadio3.setVisibility(View.INVISIBLE);
                secondRow.setVisibility(View.GONE);
                thirdRow.setVisibility(View.GONE);
                break;
            case jcard: // 骏网一卡通
            case whjcard:
                titleView.setText("骏网一卡通");
                amountRadio1.setText("10元");
                amountRadio2.setText("20元");
                amountRadio3.setText("30元");
                amountRadio4.setText("50元");
                amountRadio5.setText("100元");
                amountRadio6.setText("500元");
                amountRadio7.setText("1000元");
                // This type uses seven amounts, so the third row is shown with its first button
                // visible and its second button invisible.
                amountRadio7.setVisibility(View.VISIBLE);
                amountRadio8.setVisibility(View.INVISIBLE);
                thirdRow.setVisibility(View.VISIBLE);
                break;
            // Any other card type keeps the layout's own labels and visibility.
            default:
                break;
        }
        // 默认选中第一个面值
        exchangeRate = findExchangeRate();
        // Default state: only the first button is checked, and its amount becomes selectedAmount.
        checkFirstAmount(true);
        selectAmount(amountRadio1);

        // 若有预设金额，选中不小于该金额的最小面值
        if (AppConfig.chargeAmount > 0) {
            // Clears the default check so that only the button picked below stays checked.
            checkFirstAmount(false);
            switch (payType) {
                case cucc: // 联通充值卡
                case whcucc:
                    // Example: with a preset of 40 and labels 20, 30 and 50, the checks 40<=20 and
                    // 40<=30 fail and 40<=50 passes, so the third button is checked and
                    // selectedAmount becomes "50".
                    if (AppConfig.chargeAmount <= parseAmount(amountRadio1)) {
                        amountRadio1.setChecked(true);
                        selectAmount(amountRadio1);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio2)) {
                        amountRadio2.setChecked(true);
                        selectAmount(amountRadio2);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio3)) {
                        amountRadio3.setChecked(true);
                        selectAmount(amountRadio3);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio4)) {
                        amountRadio4.setChecked(true);
                        selectAmount(amountRadio4);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio5)) {
                        amountRadio5.setChecked(true);
                        selectAmount(amountRadio5);
                    } else {
                        amountRadio6.setChecked(true);
                        selectAmount(amountRadio6);
                    }
                    break;
                case cmcc: // 移动充值卡
                case whcmcc:
                    if (AppConfig.chargeAmount <= parseAmount(amountRadio1)) {
                        amountRadio1.setChecked(true);
                        selectAmount(amountRadio1);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio2)) {
                        amountRadio2.setChecked(true);
                        selectAmount(amountRadio2);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio3)) {
                        amountRadio3.setChecked(true);
                        selectAmount(amountRadio3);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio4)) {
                        amountRadio4.setChecked(true);
                        selectAmount(amountRadio4);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio5)) {
                        amountRadio5.setChecked(true);
                        selectAmount(amountRadio5);
                    } else {
                        amountRadio6.setChecked(true);
                        selectAmount(amountRadio6);
                    }
                    break;
                case ctcc: // 电信充值卡
                    // Example: a preset of 60 fails 60<=50, so the second amount is chosen.
                    if (AppConfig.chargeAmount <= parseAmount(amountRadio1)) {
                        amountRadio1.setChecked(true);
                        selectAmount(amountRadio1);
                    } else {
                        amountRadio2.setChecked(true);
                        selectAmount(amountRadio2);
                    }
                    break;
                case jcard: // 骏网一卡通
                case whjcard:
                    if (AppConfig.chargeAmount <= parseAmount(amountRadio1)) {
                        amountRadio1.setChecked(true);
                        selectAmount(amountRadio1);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio2)) {
                        amountRadio2.setChecked(true);
                        selectAmount(amountRadio2);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio3)) {
                        amountRadio3.setChecked(true);
                        selectAmount(amountRadio3);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio4)) {
                        amountRadio4.setChecked(true);
                        selectAmount(amountRadio4);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio5)) {
                        amountRadio5.setChecked(true);
                        selectAmount(amountRadio5);
                    } else if (AppConfig.chargeAmount <= parseAmount(amountRadio6)) {
                        amountRadio6.setChecked(true);
                        selectAmount(amountRadio6);
                    } else {
                        amountRadio7.setChecked(true);
                        selectAmount(amountRadio7);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns a button label such as "100元" into 100 by removing every "元" and parsing the rest. If
     * the text is not a number, it logs the failure and returns 0. Since the preset is greater
     * than 0, such a button can never satisfy the preset comparison.
     */
    private int parseAmount(RadioButton radioButton) {
        String amountStr = radioButton.getText().toString();
        int amount = 0;
        try {
            amount = Integer.parseInt(amountStr.replace("元", ""));
        } catch (Exception e) {
            LogHelper.info(TAG, "按钮获取金额失败。");
        }
        return amount;
    }

    /**
     * The three title and action controls go to this activity's onClick. All eight amount buttons
     * share amountClickListener, which keeps the two kinds of click handling apart.
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        rulesLink.setOnClickListener(this);
        amountRadio1.setOnClickListener(amountClickListener);
        amountRadio2.setOnClickListener(amountClickListener);
        amountRadio3.setOnClickListener(amountClickListener);
        amountRadio4.setOnClickListener(amountClickListener);
        amountRadio5.setOnClickListener(amountClickListener);
        amountRadio6.setOnClickListener(amountClickListener);
        amountRadio7.setOnClickListener(amountClickListener);
        amountRadio8.setOnClickListener(amountClickListener);
    }

    /**
     * Keeps exactly one amount checked in code: it unchecks all eight buttons, then checks the one
     * that was clicked and makes its amount the selection, which also refreshes the conversion
     * text.
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkFirstAmount(false);
            if (v.equals(amountRadio1)) {
                amountRadio1.setChecked(true);
                selectAmount(amountRadio1);
            } else if (v.equals(amountRadio2)) {
                amountRadio2.setChecked(true);
                selectAmount(amountRadio2);
            } else if (v.equals(amountRadio3)) {
                amountRadio3.setChecked(true);
                selectAmount(amountRadio3);
            } else if (v.equals(amountRadio4)) {
                amountRadio4.setChecked(true);
                selectAmount(amountRadio4);
            } else if (v.equals(amountRadio5)) {
                amountRadio5.setChecked(true);
                selectAmount(amountRadio5);
            } else if (v.equals(amountRadio6)) {
                amountRadio6.setChecked(true);
                selectAmount(amountRadio6);
            } else if (v.equals(amountRadio7)) {
                amountRadio7.setChecked(true);
                selectAmount(amountRadio7);
            } else if (v.equals(amountRadio8)) {
                amountRadio8.setChecked(true);
                selectAmount(amountRadio8);
            }
        }
    };

    /**
     * Handles the cancel button, the pay button and the rules link.
     */
    @Override
    public void onClick(View v) {
        // The keyboard is hidden even when the click is then dropped as too rapid by ClickGuard.
        hideKeyboard();
        if (ClickGuard.isRapidClick())
            return;

        if (v.equals(cancelButton)) {
            finish();
        } else if (v.equals(payButton)) {
            String serial = serialInput.getText().toString();
            String pwd = passwordInput.getText().toString();
            // validateInput has already shown the reason for a rejection, so the handler just
            // stops here.
            if (!validateInput(serial, pwd)) {
                return;
            }

            // The cast truncates toward zero. The check lowers the value by one only when
            // truncation rounded up, which gives a floor. Example: "30" at rate 0.85 gives 25.5,
            // which truncates to 25; 25 > 25.5 is false, so 25 is kept.
            float rstAmount = Float.parseFloat(selectedAmount) * exchangeRate;
            int coin = (int) rstAmount;
            if (coin > rstAmount) {
                coin -= 1; // 向下取整
            }

            String title = "确认您的购买";
            // The confirmation text is formatted from a resource, with the chosen amount and the
            // coin count followed by the platform's currency name.
            String detail = getResources().getString(StringIds.payTipDetail, selectedAmount, "" + coin + SessionCache.getPlatformInfo(this).getCurrencyName());
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPurchaseConfirmed();
                }
            };
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            // Only the OK button continues to order creation; cancel just closes the dialog.
            showAlert(Gravity.NO_GRAVITY, title, detail, "确定", okListener, "取消", cancelListener);

        } else if (v.equals(rulesLink)) {
            // Builds the rules dialog for the current card type. Any other type leaves the title
            // and detail empty.
            String title = "";
            String detail = "";

            switch (payType) {
                case cucc: // 联通充值卡
                case whcucc:
                    title = "中国联通一卡付";
                    detail = "（1）支持使用序列号为15位、密码19位阿拉伯数字的“中国联通”全国充值卡\n"
                            + "（2）目前只支持20元、30元、50元、100元、300元以及500元面额的联通一卡付\n"
                            + "（3）卡内金额将一次全额扣除，请务必使用与您持有面额相同的联通充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回\n"
                            + "（4）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能\n"
                            + "（5）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失\n"
                            + "（6）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。";
                    break;
                case cmcc: // 移动充值卡
                case whcmcc:
                    title = "中国移动充值卡";
                    detail = "（1）支持使用序列号为17位、密码18位阿拉伯数字的“中国移动”充值卡充值\n"
                            + "（2）目前只支持10元、30元、50元、100元、300元以及500元面额的移动充值卡\n"
                            + "（3）同时支持【浙江：卡号10位密码8位】【福建：卡号16位密码17位】【广东：卡号17位密码18位】【辽宁：卡号16位密码21位】四省地方中国移动充值卡充值，其他暂不支持\n"
                            + "（4）卡内金额将一次全额扣除，请务必使用与您持有面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回\n"
                            + "（5）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能\n"
                            + "（6）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失\n"
                            + "（7）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。";
                    break;
                case ctcc: // 电信充值卡
                    title = "中国电信充值卡";
                    detail = "（1）支持使用序列号为19位、密码18位阿拉伯数字，卡号第四位为1（全国卡）或2（广东卡）的中国电信11888充值卡\n"
                            + "（2）目前只支持50元和100元面额的电信充值卡\n"
                            + "（3）卡内金额将一次全额扣除，请务必使用与您持有面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回\n"
                            + "（4）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能\n"
                            + "（5）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失\n"
                            + "（6）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。";
                    break;
                case jcard: // 骏网一卡通
                case whjcard:
                    title = "骏网一卡通";
                    detail = "（1）本充值仅支持官方正式的骏网卡。\n" + "（2）卡号、密码都是16位的阿拉伯数字。\n" + "（3）充值金额必须与卡面金额保持一致，否则可能导致支付失败及财产损失。\n"
                            + "（4）不能使用特定游戏专属充值卡支付。 特定游戏包括大唐风云、传说、蜗牛、猫扑一卡通、九鼎、雅典娜、山河等游戏。";
                    break;
                default:
                    break;
            }

            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            // Shows a single OK button; the second button gets an empty label and no listener.
            showAlert(Gravity.NO_GRAVITY, title, detail, "确定", okListener, "", null);
        }
    }

    /**
     * Creates the platform order for the current selection. It shows a loading indicator first,
     * which the failure paths and the payment senders later dismiss.
     */
    private void onPurchaseConfirmed() {
        showLoading("支付请求中...");
        // The subject uses a plain int cast, which matches the floored value from onClick for the
        // non-negative amounts these labels produce.
        String subject = "" + (int) (Float.parseFloat(selectedAmount) * exchangeRate)
                + SessionCache.getPlatformInfo(this).getCurrencyName();
        // Sends the selected face value and the preset charge amount as strings, plus the serial
        // and password read again from the inputs at this moment. The user and session ids come
        // from the cached account that validateInput checked.
        ProtocolRequests.createPayOrder(this, SessionCache.getAccount(this).getUserId(),
                SessionCache.getAccount(this).getSessionId(), payType, PayMethodType.other, subject,
                SessionCache.getChannelInfo().getChannelId(), selectedAmount, "" + AppConfig.chargeAmount,
                serialInput.getText().toString(), passwordInput.getText().toString(), "", "0", new ResultCallback() {
                    @Override
                    public void onSuccess(BaseResponse2 response) {
                        // The returned action code picks the payment path: 1 goes to startPay and
                        // 2 goes to submitCardOrder. Any other code or response type does nothing
                        // further in this callback.
                        if (response instanceof ResponsePay) {
                            ResponsePay pay = (ResponsePay) response;
                            if (pay.getAction() == 1) {
                                startPay(pay);
                            } else if (pay.getAction() == 2) {
                                submitCardOrder(pay);
                            }
                        }
                    }

                    @Override
                    public void onFail(int reasonId, String reason) {
                        dismissLoading();
                        showToast(reason);
                    }
                });
    }

    /**
     * 提交支付请求并上报结果
     */
    private void startPay(ResponsePay submitRet) {
        // Sends the order through PayRequest, which is expected to return an Integer status. A
        // status of 200 shows the success dialog. Other statuses show a toast: a generic one when
        // PayErrorMessages maps the code to "-1", otherwise the mapped message. The status is then
        // reported to the platform against the order number whatever its value. Both report
        // callbacks are empty, so a failed report is not shown to the user.
        PayRequest.send(PayCardActivity.this, submitRet, new PayCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof Integer) {
                    dismissLoading();
                    Integer payRet = (Integer) obj;
                    if (200 == payRet) {
                        showSuccessDialog();
                    } else if ("-1".equals(PayErrorMessages.getMessage(payRet))) {
                        showToast("支付失败,请稍后重试.");
                    } else {
                        showToast("支付失败(原因:" + PayErrorMessages.getMessage(payRet) + ").");
                    }
                    // 向平台上报充值结果
                    ProtocolRequests.reportPayResult(
                            PayCardActivity.this,
                            SessionCache.getAccount(PayCardActivity.this).getUserId(),
                            SessionCache.getAccount(PayCardActivity.this).getSessionId(),
                            SessionCache.getChannelInfo().getChannelId(),
                            submitRet.getOrdernum(),
                            String.valueOf(payRet),
                            new ResultCallback() {
                                @Override
                                public void onSuccess(BaseResponse2 result) {

                                }

                                @Override
                                public void onFail(int reasonId, String reason) {

                                }
                            });
                }
            }

            @Override
            public void onFail(int reasonId, String reason) {
                // Transport failure from PayRequest: the loading indicator is dismissed and the
                // reason is shown as given.
                dismissLoading();
                showToast(reason);
            }
        });
    }

    /**
     * Sends the order through GbkPayRequest, which is expected to return a PayResponse. The
     * loading indicator is dismissed before the type check. Any PayResponse counts as submitted
     * and shows the success dialog. Its string form, URL-encoded, is reported to the platform
     * under the order id that the response carries.
     */
    private void submitCardOrder(ResponsePay submitRet) {
        GbkPayRequest.send(PayCardActivity.this, submitRet, new PayCallback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                if (obj instanceof PayResponse) {
                    final PayResponse payRet = (PayResponse) obj;
                    // Posts to the UI thread; showSuccessDialog also posts its own work, so either
                    // path works from whatever thread runs this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSuccessDialog();
                        }
                    });
                    // 向平台上报充值结果
                    payRet.toString();
                    String encodeString = "";
                    try {
                        // Encoding keeps the report value safe to pass as a URL parameter. UTF-8
                        // is a charset every Java platform must support, so the fallback to the
                        // raw string is only a formal branch.
                        encodeString = URLEncoder.encode(payRet.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        encodeString = payRet.toString();
                    }
                    ProtocolRequests.reportPayResult(
                            PayCardActivity.this,
                            SessionCache.getAccount(PayCardActivity.this).getUserId(),
                            SessionCache.getAccount(PayCardActivity.this).getSessionId(),
                            SessionCache.getChannelInfo().getChannelId(),
                            payRet.getOrder(),
                            encodeString,
                            new ResultCallback() {
                                @Override
                                public void onSuccess(BaseResponse2 result) {

                                }

                                @Override
                                public void onFail(int reasonId, String reason) {

                                }
                            });
                }
            }

            @Override
            public void onFail(int reasonId, String reason) {
                // Same failure handling as startPay: dismiss the loading indicator and show the
                // reason.
                dismissLoading();
                showToast(reason);
            }
        });
    }

    /**
     * 显示提交成功框
     */
    private void showSuccessDialog() {
        // Builds the dialog on the UI thread so it can be called from the payment callbacks. The
        // message adds the platform's service phone number from the session cache.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title = "提交成功";
                String content = "预计到账时间1-5分钟\n如果长时间没到账，请致电客服" + SessionCache.getPlatformInfo(PayCardActivity.this).getServicePhone();
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming closes every activity that ActivityHelper tracks, which ends
                        // the whole top-up flow, not just this screen.
                        ActivityHelper.finishAll();
                    }
                };
                showAlertDialog(false, Gravity.NO_GRAVITY, title, content, "确定", okListener, "", null);
            }
        });
    }

    /**
     * 选中的充值金额
     * 
     * @param checkRb
     */
    private void selectAmount(RadioButton checkRb) {
        // Takes the label text before the first "元" as the amount, so "300元" becomes "300". It
        // then redraws the conversion line using the current exchangeRate.
        String amount = checkRb.getText().toString();
        String[] array = amount.split("元");
        if (array != null && array.length > 0) {
            selectedAmount = array[0];
        } else {
            selectedAmount = "0";
        }
        LogHelper.info(TAG, "选择金额=" + selectedAmount);
        totalView.setText(buildRateSpan());
    }

    /**
     * 验证输入
     * 
     * @param serial
     * @param pwd
     */
    private boolean validateInput(String serial, String pwd) {
        // Checks run in order (serial, then password, then a logged-in session id), and each stops
        // at the first failure with its own toast. Only non-emptiness is checked, not the length
        // or format of the card data.
        if (StringUtils.isEmpty(serial)) {
            showToast("请输入卡号.");
            return false;
        } else if (StringUtils.isEmpty(pwd)) {
            showToast("请输入密码.");
            return false;
        } else {
            // A missing session id means the order request would have no valid session, so the
            // user is asked to log in first.
            String sessionId = SessionCache.getAccount(this).getSessionId();
            if (StringUtils.isEmpty(sessionId)) {
                showToast("请先登录游戏再操作.");
                return false;
            }
            return true;
        }
    }

    /**
     * 第一个金额选中
     * 
     * @param checked
     */
    private void checkFirstAmount(boolean checked) {
        // With true, only the first button ends up checked; with false, none are. Callers use
        // false before checking the button they want.
        if (checked) {
            amountRadio1.setChecked(true);
        } else {
            amountRadio1.setChecked(false);
        }
        amountRadio2.setChecked(false);
        amountRadio3.setChecked(false);
        amountRadio4.setChecked(false);
        amountRadio5.setChecked(false);
        amountRadio6.setChecked(false);
        amountRadio7.setChecked(false);
        amountRadio8.setChecked(false);
    }

    /**
     * 生成换算说明文本，到账数额标红
     */
    private Spannable buildRateSpan() {
        // Uses the same floor as onClick, so the conversion text matches the confirmation dialog.
        // Example: "50" at rate 10 gives 500.
        float rstAmount = Float.parseFloat(selectedAmount) * exchangeRate;
        int coin = (int) rstAmount;
        if (coin > rstAmount) {
            coin -= 1; // 向下取整
        }
        String amount = "" + coin;
        // Formats the conversion line from a resource with the amount, the coin count and the
        // currency name.
        String prefix = getResources().getString(StringIds.payRateBill, selectedAmount, amount, SessionCache.getPlatformInfo(this).getCurrencyName());
        // Colours the first occurrence of the coin count in the formatted text.
        int start = prefix.indexOf(amount);
        Spannable span = new SpannableString(prefix);
        // The red span covers exactly the digits of the coin count, from start to start plus its
        // length.
        span.setSpan(new ForegroundColorSpan(Color.RED), start, start + amount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    /**
     * Hides the keyboard on touches that no view consumes, such as taps on empty space, then
     * passes the event on to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard();
        return super.onTouchEvent(event);
    }

    /**
     * 寻找汇率转换
     */
    private float findExchangeRate() {
        // Scans the platform's rate list in order and returns the rate of the first entry whose
        // type id maps to this card type through PayType.fromInt. If nothing matches, it returns
        // 1, so the coin count equals the face value.
        List<PayType2> payTypes = SessionCache.getPlatformInfo(this).getPayRateList();
        for (int i = 0; i < payTypes.size(); i++) {
            PayType2 temp = payTypes.get(i);
            if (payType == PayType.fromInt(temp.getTypeId())) {
                return temp.getRate();
            }
        }
        return 1;
    }
}
