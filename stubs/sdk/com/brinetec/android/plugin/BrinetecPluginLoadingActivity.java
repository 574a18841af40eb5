/*
 * Stand-in for the entry Activity of the outside bank-card payment plugin (a billing service that
 * no registry serves). It shows nothing and makes no payment: it reads the "upPay.Req" order XML,
 * answers with the "com.wppay.bankpay.receiver" broadcast of an unpaid result (respCode 0001,
 * the order amount echoed as merchantOrderAmt) under the extra "upPay.Rsp", and finishes.
 */
package com.brinetec.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BrinetecPluginLoadingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String request = getIntent().getStringExtra("upPay.Req");
		String amount = "0";
		int start = request == null ? -1 : request.indexOf("<merchantOrderAmt>");
		if (start >= 0) {
			amount = request.substring(start + "<merchantOrderAmt>".length(), request.indexOf("</merchantOrderAmt>"));
		}
		Intent reply = new Intent("com.wppay.bankpay.receiver");
		reply.putExtra("upPay.Rsp", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upPay.Rsp><respCode>0001</respCode>"
				+ "<respDesc>用户取消支付</respDesc><merchantOrderAmt>" + amount + "</merchantOrderAmt></upPay.Rsp>");
		sendBroadcast(reply);
		finish();
	}
}
