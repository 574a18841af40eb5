/*
 * Handles message 100, which carries a JSON string with statusCode, info and result. A missing or
 * non-"0" status is reported as a failure to both payment.listener and payment.callback. Status
 * "0" is reported as success to the listener, or, when there is none, checked through a
 * TenpayTopUpResultTask for the callback.
 */
package com.torsaria.pay;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultHandler extends Handler {
	final TenpayPayment payment;
	
	PayResultHandler(TenpayPayment payment) {
		this.payment = payment;
	}

	public void handleMessage(Message msg) {
		try {
			// Stays -1 when statusCode is missing or not numeric; for example, "abc" reports -1.
			int resultCode = -1;
			String statusCode = null;
			String info = null;
			String result = null;
			switch (msg.what) {
			case 100:
				String jsonString = ((String) msg.obj);
				// Malformed JSON leaves all three fields null, which routes the message to the
				// failure branch.
				try {
					JSONObject json = new JSONObject(jsonString);
					if (json != null) {
						statusCode = json.getString("statusCode");
						info = json.getString("info");
						result = json.getString("result");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String resultInfo = "statusCode = " + statusCode + ", info = "
						+ info + ", result = " + result;
				if (PayTools.isNull(statusCode) || !"0".equals(statusCode)) {
					try {
						resultCode = Integer.parseInt(statusCode);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (payment.listener != null) {
						payment.listener.onPayFinish(payment.context,
								payment.orderId, resultCode, info, 4,
								payment.amount, payment.goodsName);
					}
					if (payment.callback != null) {
						payment.callback.onPayResult(payment.context, resultCode, info, "0", "0",
								payment.orderId, 5);
					}
					break;
				}
				// The listener takes priority: the break skips the callback path, so the top-up
				// check runs only when no listener is set.
				if (payment.listener != null) {
					payment.listener.onPayFinish(payment.context,
							payment.orderId, 0, "支付成功", 4,
							payment.amount, payment.goodsName);
					break;
				}
				if (payment.callback != null) {
					(new TenpayTopUpResultTask(payment,
							payment.context, payment.callback, payment.appId, payment.orderId))
							.execute(new Void[0]);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
