package com.torsaria.pay.login;

/**
 * 保存从充值对话框发起的充值所用的回调。
 */
public class PayCallbackHolder {
	private static PayCallback2 callback;

	public static PayCallback2 get() {
		return callback;
	}

	public static void set(PayCallback2 payCallback) {
		callback = payCallback;
	}
}
