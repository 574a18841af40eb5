/*
 * Static slot for the recharge callback; WapsPayFragment sets it just before it opens the recharge
 * dialog.
 */
package com.torsaria.pay.login;

/**
 * 保存从充值对话框发起的充值所用的回调。
 */
public class TopUpCallbackHolder {
	private static TopUpCallback callback;

	public static TopUpCallback get() {
		return callback;
	}

	public static void set(TopUpCallback topUpCallback) {
		callback = topUpCallback;
	}
}
