/*
 * Receives a wallet recharge outcome, including the amount recharged, the new balance, the order
 * and the pay type.
 */
package com.torsaria.pay.login;

import android.content.Context;

/**
 * 余额钱包充值结果回调。
 */
public interface TopUpCallback {
	void onPayResult(Context context, int resultCode, String message,
			String rechargedAmount, String balance, String orderId, int payType);
}
