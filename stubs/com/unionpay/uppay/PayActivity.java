// Stand-in for the UnionPay plug-in's pay screen (outside SDK): returns UPPayAssistEx.result as "pay_result".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", getIntent().getStringExtra("tn") == null ? "fail" : UPPayAssistEx.result);
		setResult(RESULT_OK, data);
		finish();
	}
}
