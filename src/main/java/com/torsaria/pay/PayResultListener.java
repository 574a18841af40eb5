/*
 * Callback for payment results; PaidOrderCheckTask calls it with resultCode 0 and the amount
 * parsed from pay_bill.
 */
package com.torsaria.pay;

import android.content.Context;

public interface PayResultListener {
	/**
	 * resultCode 0 = paid
	 */
	void onPayFinish(Context context, String orderId, int resultCode, String resultString, int payType, float amount, String goodsName);
}
