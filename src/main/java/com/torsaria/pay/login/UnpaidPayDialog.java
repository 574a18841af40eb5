/*
 * Opens LoginResultDialog for an unsuccessful card payment; the login fields appear only when the
 * user is not logged in and offerLogin is true.
 */
package com.torsaria.pay.login;

import android.content.Context;

import com.torsaria.pay.PayResultListener;

/**
 * 充值卡支付未成功的结果对话框；未登录时可登录或注册。
 */
public class UnpaidPayDialog extends LoginResultDialog {
	public UnpaidPayDialog() {
	}

	public void show(Context context, boolean loggedIn, boolean offerLogin,
			String orderId, String resultCode, String message, String payType,
			float amount, String goodsName, String title,
			PayResultListener listener, PayLoginListener loginListener,
			RegisterResultListener registListener) {
		// message serves as both the shown text and the reported result string; resultCode and
		// payType must be numeric.
		open(context, title, message, !loggedIn && offerLogin, orderId,
				Integer.parseInt(resultCode), message, Integer.parseInt(payType),
				amount, goodsName, listener, loginListener, registListener);
	}
}
