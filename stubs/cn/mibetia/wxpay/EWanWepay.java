// Stand-in for the WeChat pay plug-in (outside billing SDK): answers unpaid (cancel) unless a test sets paid.
package cn.mibetia.wxpay;

import android.app.Activity;
import android.content.Intent;

public class EWanWepay {

	public enum WepayPartner {
		Heepay, Nowpay
	}

	private static final EWanWepay instance = new EWanWepay();

	/** Set only by a test's own call. */
	public static boolean paid = false;

	public static EWanWepay getInstance() {
		return instance;
	}

	/** Pays the order through the partner; an order without number or params fails. */
	public void pay(Activity activity, WepayPartner partner, EWanWepayInfo info, EWanWepayListener listener) {
		if (info == null || info.getOrdernum() == null || info.getParams() == null) {
			listener.onFail(-1, "order info missing");
		} else if (paid) {
			listener.onSuccess();
		} else {
			listener.onCancel();
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
