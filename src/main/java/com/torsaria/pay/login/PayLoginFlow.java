/*
 * Shows LoginResultDialog for a card payment that exceeded the order, and offers login only when
 * the user is not logged in.
 */
package com.torsaria.pay.login;

import android.content.Context;

import com.torsaria.pay.PayResultListener;
import com.torsaria.pay.PayTools;

/**
 * 充值卡面额大于订单金额：支付成功，余额存入余额钱包；未登录时可登录或注册。
 */
public class PayLoginFlow extends LoginResultDialog {
	public PayLoginFlow() {
	}

	public void start(Context context, boolean loggedIn, String orderId,
			String resultCode, String resultString, String payType,
			float cardValue, float orderAmount, String goodsName,
			PayResultListener listener, PayLoginListener loginListener,
			RegisterResultListener registListener) {
		// The balance line is cardValue minus orderAmount; for example, a 50 card on a 30 order
		// reports 20 put into the wallet.
		String message = "充值卡面额 " + PayTools.getDecFormat(cardValue) + " 元，订单金额 "
				+ PayTools.getDecFormat(orderAmount) + " 元，余额 "
				+ PayTools.getDecFormat(cardValue - orderAmount) + " 元存入余额钱包。";
		if (!loggedIn)
			message += "\n请登录或注册余额钱包账户。";
		// The result code passed on is always 0, and payType must be numeric or parseInt throws.
		open(context, "支付成功", message, !loggedIn, orderId, 0, resultString,
				Integer.parseInt(payType), orderAmount, goodsName, listener,
				loginListener, registListener);
	}
}
