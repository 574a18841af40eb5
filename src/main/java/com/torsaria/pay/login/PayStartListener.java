/*
 * Notified once a recharge has been handed off; TopUpStartListener then closes the dialogs.
 */
package com.torsaria.pay.login;

/**
 * 充值已交给支付渠道。
 */
public interface PayStartListener {
	void onPayStarted();
}
