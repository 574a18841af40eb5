package com.torsaria.pay;

import com.torsaria.pay.login.PayResultListener2;

class NoOpLoginCallback implements PayResultListener2 {
	final PayView payView;
	
	NoOpLoginCallback(PayView payView) {
		this.payView = payView;
	}
	
	@Override
	public void onPayResult(String orderId, String result, String info) {
	}
}
