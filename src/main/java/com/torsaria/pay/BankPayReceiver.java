package com.torsaria.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * One-shot receiver for the bank payment result broadcast. It pulls respCode, respDesc and
 * merchantOrderAmt out of the reply by plain substring search and reports success (code "0000") or
 * the numeric failure code to PayResultListener. It unregisters itself after any broadcast it
 * receives.
 */
public class BankPayReceiver extends BroadcastReceiver {
	String orderId = "";
	PayResultListener listener;
	float defaultAmount;
	String goodsName = "";
	String userId = "";
	String goodsDesc = "";
	String appId;
	final PayConnect payConnect;

	BankPayReceiver(PayConnect payConnect, String orderId, PayResultListener listener,
			float defaultAmount, String goodsName, String goodsDesc, String userId,
			String appId) {
		this.payConnect = payConnect;
		this.orderId = orderId;
		this.listener = listener;
		this.defaultAmount = defaultAmount;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.userId = userId;
		this.appId = appId;
	}

	public void onReceive(Context context, Intent intent) {
		if ("com.wppay.bankpay.receiver".equals(intent.getAction())) {
			String xml = intent.getExtras().getString("upPay.Rsp");

			if (!PayTools.isNull(xml)) {
				String status = "";
				String description = "";
				// Starts at the requested amount so a reply without a parseable merchantOrderAmt
				// still reports it. Parsing stops at the first missing tag, leaving later fields
				// at their defaults.
				float amount = this.defaultAmount;
				try {
					int start = xml.indexOf("<respCode>")
							+ "<respCode>".length();
					int end = xml.indexOf("</respCode>");
					status = xml.substring(start, end);
					start = xml.indexOf("<respDesc>")
							+ "<respDesc>".length();
					end = xml.indexOf("</respDesc>");
					description = xml.substring(start, end);
					start = xml.indexOf("<merchantOrderAmt>")
							+ "<merchantOrderAmt>".length();
					end = xml.indexOf("</merchantOrderAmt>");
					amount = Float.parseFloat(xml
							.substring(start, end));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ("0000".equals(status)) {					
					if (this.listener != null) {
						this.listener.onPayFinish(context, this.orderId, 0,
								description, 1, amount, this.goodsName);
					}
				} else {
					if (this.listener != null) {
						this.listener.onPayFinish(context, this.orderId,
								status.matches("\\d+") ? Integer.parseInt(status) : -1, description, 1, 0f,
								this.goodsName);
					}
				}
			} else {
				Toast.makeText(context, "", Toast.LENGTH_LONG).show();
			}
		}
		// Runs for every action, so the receiver handles at most one broadcast. Android throws
		// IllegalArgumentException if it is unregistered twice.
		context.unregisterReceiver(this);
	}
}
