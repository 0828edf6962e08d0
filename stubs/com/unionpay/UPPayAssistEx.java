// Stand-in for the UnionPay payment plug-in (outside SDK): answers unpaid unless a test sets the result.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** Result the plug-in hands back: "success", "fail" or "cancel". Only a test's own call changes it. */
	public static String result = "cancel";

	public static final int REQUEST_CODE = 10;

	/** Opens the plug-in's pay screen for trade number tn; its result comes back to onActivityResult. */
	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
