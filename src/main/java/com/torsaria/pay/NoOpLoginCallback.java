/*
 * Accepts registration results and ignores them; the held PayView is never read.
 */
package com.torsaria.pay;

import com.torsaria.pay.login.RegisterResultListener;

class NoOpLoginCallback implements RegisterResultListener {
	final PayView payView;
	
	NoOpLoginCallback(PayView payView) {
		this.payView = payView;
	}
	
	@Override
	public void onPayResult(String orderId, String result, String info) {
	}
}
