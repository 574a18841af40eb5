/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (an outside billing SDK that no
 * registry serves). It shows nothing and makes no payment: pay() answers status 6001 (the user
 * cancelled). Its result carries the order it was given, as the SDK's results do: the signed order
 * content, then its sign_type, then the order's own signature (URL-decoded).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;

public class PayTask {

	/**
	 * Ignores the activity, over which the Alipay SDK would show its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		int signAt = orderInfo.indexOf("&sign=\"");
		int typeAt = orderInfo.indexOf("&sign_type=");
		String sign = orderInfo.substring(signAt + "&sign=\"".length(), typeAt - 1);
		return "resultStatus={6001};memo={用户中途取消};result={" + orderInfo.substring(0, signAt)
				+ orderInfo.substring(typeAt) + "&sign=\"" + URLDecoder.decode(sign) + "\"}";
	}
}
