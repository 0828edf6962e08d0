/*
 * Shows a full-screen payment confirmation inflated from ewan_supersdk_tx_payment_dialog and
 * reports the user's decision through a static TencentPayActListener. luanch packs balance, bill,
 * goods and product name into Intent extras and stores the listener before starting the activity.
 * onCreate reads the extras back, initCompoment fills the views and works out the amount shown on
 * the pay button, and setListener wires the close and pay views. Close and back report 0, pay
 * reports 1, and each then finishes.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.channel.UI.LoadResources;
import cn.mibetia.supersdk.openinternal.LogUtil;

public class TxPayActivity extends Activity {

	private static final String TAG = TxPayActivity.class.getSimpleName();

	public static final String balance_key = "balance";
	public static final String bill_key = "bill";
	public static final String goods_key = "goods";
	public static final String productname_key = "productname";

	/**
	 * Static so luanch can hand it over outside the Intent; it is shared by every instance, and
	 * each luanch call replaces the previous listener.
	 */
	private static SuperThirdSdkTencentMSDK.TencentPayActListener payListener;

	public static void luanch(Context context, String balance, String bill,
			String goods, String productName,
			SuperThirdSdkTencentMSDK.TencentPayActListener listener) {
		Intent startIntent = new Intent();
		// NEW_TASK lets a non-Activity Context start this screen; CLEAR_TOP clears any activities
		// above an existing instance in the task.
		startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startIntent.setClass(context, TxPayActivity.class);
		startIntent.putExtra(balance_key, balance);
		startIntent.putExtra(bill_key, bill);
		startIntent.putExtra(goods_key, goods);
		startIntent.putExtra(productname_key, productName);
		payListener = listener;
		context.startActivity(startIntent);
	}

	private String balanceMsg;
	private String billMsg;
	private String goodsMsg;
	private String productNameMsg;
	private TextView goodsMsgTv;
	private TextView billMsgTv;
	private TextView payBtnPreTv;
	private TextView payBtnMoneyTv;
	private TextView balanceTv;
	private LinearLayout payBtn;
	private TextView backTv;

	private int needMoney;
	private String payPre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LogUtil.i(TAG, "onCreate----");
		if (LoadResources.layout.ewan_supersdk_tx_payment_dialog == 0) {
			LoadResources.init(this);
		}
		// If the layout id is still missing after init, the screen closes without calling
		// payListener, unlike the close and back paths.
		if (LoadResources.layout.ewan_supersdk_tx_payment_dialog <= 0) {
			finish();
			return;
		}
		LogUtil.i(TAG, "onCreate-doing---");
		if (getIntent() != null) {
			balanceMsg = getIntent().getStringExtra(balance_key);
			billMsg = getIntent().getStringExtra(bill_key);
			goodsMsg = getIntent().getStringExtra(goods_key);
			productNameMsg = getIntent().getStringExtra(productname_key);
		}
		// initCompoment reads the four message fields, so it must run after the extras are copied;
		// setListener needs the views that initCompoment finds.
		initCompoment();
		setListener();
	}

	private void setListener() {
		backTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (payListener != null) {
					payListener.callback(0);
				}
				finish();
			}
		});

		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (payListener != null) {
					payListener.callback(1);
				}
				finish();
			}
		});
	}

	private void initCompoment() {
		LinearLayout activity_pay_center = (LinearLayout) LayoutInflater.from(
				this).inflate(
				LoadResources.layout.ewan_supersdk_tx_payment_dialog, null,
				false);
		setContentView(activity_pay_center);
		payBtn = (LinearLayout) activity_pay_center
				.findViewById(LoadResources.id.ewan_supersdk_tx_pay_confirm);
		billMsgTv = (TextView) activity_pay_center
				.findViewById(LoadResources.id.ewan_supersdk_tx_pay_detail_price);
		goodsMsgTv = (TextView) activity_pay_center
				.findViewById(LoadResources.id.ewan_supersdk_tx_pay_detail_name);
		payBtnPreTv = (TextView) activity_pay_center
				.findViewById(LoadResources.id.ewan_supersdk_tx_pay_confirm_pre);
		payBtnMoneyTv = (TextView) activity_pay_center
				.findViewById(LoadResources.id.ewan_supersdk_tx_pay_confirm_money);
		balanceTv = (TextView) activity_pay_center
				.findViewById(LoadResources.id.ewan_supersdk_tx_pay_detail_balance);
		backTv = (TextView) activity_pay_center
				.findViewById(LoadResources.id.ewan_supersdk_tx_pay_close);

		// For the product named 月卡 the goods text is blanked, so only the product name is shown.
		if (productNameMsg.equals("月卡")) {
			goodsMsg = "";
		}
		goodsMsgTv.setText(goodsMsg + productNameMsg);
		billMsgTv.setText(billMsg + "元");
		balanceTv.setText(balanceMsg + "元");
		// bill and balance must be whole-number strings, since Integer.parseInt throws
		// NumberFormatException otherwise. Example: bill 30 with balance 10 shows 还需 and 20元, the
		// shortfall; bill 6 with balance 10 shows 消费余额 and 6元, the full bill taken from the
		// balance.
		if (Integer.parseInt(billMsg) > Integer.parseInt(balanceMsg)) {
			payPre = "还需  ";
			needMoney = Integer.parseInt(billMsg)
					- Integer.parseInt(balanceMsg);

		} else {
			payPre = "消费余额  ";
			needMoney = Integer.parseInt(billMsg);
		}
		payBtnPreTv.setText(payPre);
		payBtnMoneyTv.setText(needMoney + "元");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Every back event, including key repeats, reports 0 and closes; here the listener is
		// called before finish, the reverse of ThirdMSDKLoginActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (payListener != null) {
				payListener.callback(0);
			}
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
