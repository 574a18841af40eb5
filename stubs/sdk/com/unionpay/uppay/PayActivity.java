/*
 * Stand-in for com.unionpay.uppay.PayActivity, the payment screen of the UnionPay SDK (an outside
 * billing SDK that no registry serves). It shows nothing and makes no payment: it finishes at once
 * with the result extra "pay_result" = "fail" when no transaction number was given, else "cancel".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("tn");
		Intent data = new Intent();
		data.putExtra("pay_result", tn == null || tn.length() == 0 ? "fail" : "cancel");
		setResult(RESULT_CANCELED, data);
		finish();
	}
}
