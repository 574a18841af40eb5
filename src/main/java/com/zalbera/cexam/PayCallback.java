package com.zalbera.cexam;

import android.content.Context;

import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayResultListener;

/**
 * Result of PayConnect.pay started by MainActivity.startPayment. It never computes or saves a code.
 */
class PayCallback implements PayResultListener {
	final MainActivity activity;

	PayCallback(MainActivity activity) {
		this.activity = activity;
	}

	public void onPayFinish(Context context, String orderId, int resultCode,
			String resultString, int payType, float amount, String goodsName) {
		// The pay service's message is shown for every outcome, including failures.
		activity.showToast(resultString);
		// resultCode 0 means success: the order is confirmed, the pay view closed and the activity
		// refreshed; any other code only shows the message.
		if (resultCode == 0) {
			PayConnect.getInstance(context).confirm(orderId, payType);
			PayConnect.getInstance(context).closePayView(context);
			activity.refreshView();
		}
	}
}
