/*
 * Runs a payment through an external cashier app, reached by an intent action, inside a
 * translucent activity that has no visible UI of its own. onCreate asks the server for an order
 * through ProtocolRequests.createPayOrder. The success response goes to a Handler, which splits
 * the returned key field, builds and signs a WeiBoRequest, and launches the cashier with request
 * code 2003. The signing key is kept in a field because onActivityResult needs it later to verify
 * the cashier's signed reply. Every outcome ends in a non-cancelable dialog whose button finishes
 * the activity.
 */
package com.cw.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.PayMethodType;
import com.cw.platform.model.PayType;
import com.cw.platform.model.ResponsePay;
import com.cw.platform.sign.CommFuns;
import com.cw.platform.sign.RequestParameterUtil;
import com.cw.platform.sign.SdkRes;
import com.cw.platform.sign.WeiBoRequest;
import com.cw.platform.util.LogHelper;
import com.google.gson.Gson;

/**
 *新浪支付页面
 */
public class SinaPayActivity extends BaseActivity {

    /**
     * 额外信息
     */
    private String customInfo;

    /**
     * 充值
     */
    private int chargeAmount;

    /**
     * 产品标题
     */
    private String productTitle;

    /**
     * 签名密钥
     */
    private String signKey;

    /**
     * 启动新浪支付页面
     *
     * @param context
     * @param customInfo
     * @param charge
     * @param productTitle
     */
    public static void startPay(Context context, String customInfo, int charge,
                         String productTitle) {
        // NEW_TASK lets a non-activity context such as the application start this screen.
        // CLEAR_TOP removes any activities above an existing instance of it.
        Intent intent = new Intent(context, SinaPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // These extra names must match the keys that onCreate reads back.
        intent.putExtra("customInfo", customInfo);
        intent.putExtra("charge", charge);
        intent.putExtra("productTitle", productTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window. With a translucent
        // theme and an empty TextView, the caller's screen stays visible behind the loading
        // indicator and dialogs.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        super.onCreate(savedInstanceState);

        setContentView(new TextView(this));

        customInfo = getIntent().getStringExtra("customInfo");
        // A missing charge defaults to 0, and that 0 is still sent as the order amount.
        chargeAmount = getIntent().getIntExtra("charge", 0);
        productTitle = getIntent().getStringExtra("productTitle");
        // Created in onCreate on the main thread, so handleMessage runs on the UI looper whatever
        // thread the network callback uses.
        final Handler orderHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // msg.obj is the BaseResponse2 from onSuccess. It must really be a ResponsePay
                // instance, or this cast throws ClassCastException.
                ResponsePay payInfo = (ResponsePay) msg.obj;
                // The key field holds three comma-separated values in a fixed order: member id,
                // signing key, merchant id. For example, "m1,k2,a3" gives memberId m1, signKey k2
                // and merAccountId a3. Fewer than three parts throws
                // ArrayIndexOutOfBoundsException.
                String[] strarray = payInfo.getSignKey().split("\\,");
                //用户的编号
                String memberId = strarray[0];
                signKey = strarray[1];
                //商户的编号
                String merAccountId = strarray[2];
                WeiBoRequest weiBoRequest = buildRequest(
                        SinaPayActivity.this, chargeAmount, merAccountId, memberId, payInfo.getOrdernum(),
                        productTitle, payInfo.getCallback());
                // 返回请求报文的签名
                String signMsg = RequestParameterUtil.buildSign(
                        weiBoRequest.getOrderInfo(), weiBoRequest.getSignData(),
                        signKey);
                //启动新浪支付
                startCashier(weiBoRequest.getOrderInfo(), signMsg);
            }
        };

        showLoading("支付请求中...");
        // The same integer amount is sent for both amount arguments as decimal strings; a charge
        // of 10 becomes "10" twice.
        ProtocolRequests.createPayOrder(this, SessionCache.getLogin(this).getUserId(), SessionCache.getLogin(this).getSessionId(),
                PayType.sinapay, PayMethodType.other, productTitle, SessionCache.getInstance().getChannelCode(),
                "" + chargeAmount, "" + chargeAmount, "", "", customInfo, "0", new ResultCallback() {
                    @Override
                    public void onSuccess(BaseResponse2 response) {
                        dismissLoading();
                        // The response is not handled here; it is forwarded to orderHandler, which
                        // moves the work onto the main thread.
                        orderHandler.obtainMessage(0, response).sendToTarget();
                    }

                    @Override
                    public void onFail(int errorCode, final String msg) {
                        dismissLoading();
                        // The failure dialog is shown on the UI thread, and its button finishes
                        // the activity, so a failed order leaves nothing behind.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showResultDialog("提示", msg);
                            }
                        });
                    }
                });
    }

    private void clearState() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2003 is the request code that startCashier passes, so only the cashier's reply is
        // handled here.
        if (requestCode == 2003) {// 新浪支付
            handlePayResult(resultCode, data);
        }
    }

    /**
     * 处理支付结果
     *
     * @param resCode
     * @param data
     */
    private void handlePayResult(int resCode, Intent data) {

        LogHelper.info("resCode", "onActivityResult" + resCode);
        // A reply counts only when RESULT_OK comes with extras. A cancel, or a reply with no
        // extras, shows the generic failure text.
        if (Activity.RESULT_OK == resCode && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            LogHelper.info("", bundle.getString("result"));
            Gson gson = new Gson();
            // The "result" extra is JSON parsed by Gson into SdkRes, and its head code and message
            // decide which dialog is shown.
            SdkRes res = gson.fromJson(bundle.getString("result"),
                    SdkRes.class);
            LogHelper.info("resCode", "res.head.code" + res.head.code);
            LogHelper.info("resCode", "res.head.msg" + res.head.msg);
            // Only code 100000 has its signature checked, against the signKey saved when the
            // request was built. Any other code shows the cashier's own message unchecked.
            if (res.head.code == 100000) {
                boolean checkSign = RequestParameterUtil.verifySign(res.signContent,
                        res.signature, signKey);
                if (checkSign) {
                    showResultDialog("提示", res.head.msg);
                } else {
                    showResultDialog("提示", "信息来源不明");
                }
            } else {
                showResultDialog("提示", res.head.msg);
            }
        } else {
            showResultDialog("提示", "支付失败");
        }
    }

    /**
     * 启动新浪支付服务
     *
     * @param info    订单信息
     * @param signMsg 签名
     */
    private void startCashier(final String info, final String signMsg) {
        // Called from the handler, which is already on the main thread, so runOnUiThread runs the
        // block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("com.sinapay.wqb.cashier.desk");
                Bundle bundle = new Bundle();
                // The signature is appended to the order info as one more parameter. For example,
                // "a=1&b=2" becomes "a=1&b=2&signMsg=XYZ".
                bundle.putString("order_info", info + "&" + "signMsg=" + signMsg);
                bundle.putInt("mode", 0);
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2003);
            }
        });
    }

    /**
     * The int charge is widened to float before it is converted into cents below.
     */
    private static WeiBoRequest buildRequest(Context ctx, float charge,
                                             String merchantAcctId, String memberId, String orderId,
                                             String productName, String callbackUrl) {
        WeiBoRequest weiBoRequest = new WeiBoRequest();
        weiBoRequest.setNeedConfig("1");
        //异步接口(服务器通知)
        weiBoRequest.setNotifyUrl(callbackUrl);
        //接口版本号
        weiBoRequest.setVersion("v2.3");
        weiBoRequest.setBankChannelType("1");
        weiBoRequest.setBalanceChannelType("1");
        weiBoRequest.setMerchantAcctId(merchantAcctId);
        weiBoRequest.setMemberId(memberId);
        weiBoRequest.setOrderId(orderId);
        // 金额以分为单位
        weiBoRequest.setOrderAmount(String.format("%.0f", charge * 100));
        weiBoRequest.setOrderTime(CommFuns.getTimestamp());
        weiBoRequest.setPayMode("1");
        weiBoRequest.setProductName(productName);
        // The MAC string, which is empty when none is reported, is Base64-encoded by CommFuns
        // before it is sent.
        weiBoRequest.setMacAddress(CommFuns.base64Encode(getMacAddress(ctx)));
        return weiBoRequest;
    }

    /**
     * 获取mac地址
     *
     * @param context android 上下文
     * @return 返回Mac Address
     * <uses-permission
     * android:name="android.permission.ACCESS_WIFI_STATE" />
     */
    private static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // A null MAC from WifiInfo becomes an empty string, so base64Encode always receives a
        // non-null value.
        String macAddress = "";
        if (info.getMacAddress() != null)
            macAddress = info.getMacAddress();
        return macAddress;
    }

    /**
     * 结果确认并finish()当前activity
     *
     * @param title
     * @param msg
     */
    private void showResultDialog(String title, String msg) {
        // Non-cancelable, so the back key cannot dismiss it. Its confirm button is the only way
        // out, and it finishes the activity.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SinaPayActivity.this)
                .setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SinaPayActivity.this.finish();
                    }

                });
        dialogBuilder.show();

    }
}
