/*
 * Makes one request to the pay-check endpoint with the shared base parameters. When the XML reply
 * carries resultCode '1', it reports the finished payment to the PayResultListener with its order
 * id, message, pay type, bill and goods name. Empty replies and exceptions are only logged as a
 * failed check, and any other resultCode is ignored.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.w3c.dom.Document;

/**
 * 查询支付结果并通知监听器
 */
class PayResultCheckTask extends AsyncTask<Void, Integer, Boolean> {
	final BalanceConnect connect;

	// 服务器之间通讯时返回的字符串
	String responseText = "";

	Context context;
	PayResultListener listener;

	public PayResultCheckTask(BalanceConnect balanceConnect, Context context,
			PayResultListener listener) {
		super();
		this.connect = balanceConnect;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... arg) {
		try {
			// Unlike the polling tasks there is no retry: one failed request leaves responseText
			// null or empty.
			String postStuff = this.connect.baseParams;
			if (PayTools.isNull(postStuff)) {
				postStuff = this.connect.buildBaseParams(context);
			}

			this.responseText = BalanceConnect.httpPoster.postForm(PayConfig.getPayCheckUrl(),
					postStuff);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			if (PayTools.isNull(this.responseText)) {
				Log.w("LOGIN_PAY_SDK", "check server failed");
			} else {
				Document responseDoc = PayTools.buildDocument(this.responseText);

				if (responseDoc == null
						|| responseDoc.getElementsByTagName("resultCode") == null) {
				} else {
					String order_ID = PayTools.getNodeTrimValue(responseDoc
							.getElementsByTagName("order_id"));
					String resultCode = PayTools.getNodeTrimValue(responseDoc
							.getElementsByTagName("resultCode"));
					String resultString = PayTools.getNodeTrimValue(responseDoc
							.getElementsByTagName("resultString"));
					String goodsName = PayTools.getNodeTrimValue(responseDoc
							.getElementsByTagName("Goods_Name"));
					String payTypeValue = PayTools.getNodeTrimValue(responseDoc
							.getElementsByTagName("Pay_Type"));

					if ("1".equals(resultCode)) {
						if (listener != null) {
							// A Pay_Type that is missing or not numeric falls back to 0, so 'abc'
							// gives 0 while '2' gives 2.
							int payType = 0;
							try {
								payType = Integer.parseInt(payTypeValue);
							} catch (Exception pe) {
								pe.printStackTrace();
							}
							String payBillText = PayTools.getNodeTrimValue(responseDoc
									.getElementsByTagName("pay_bill"));
							// There is no fallback here: a pay_bill that does not parse as a float
							// jumps to the outer catch, so the listener is not called and only the
							// warning is logged.
							float payBill = Float.parseFloat(payBillText);
							listener.onPayFinish(this.context, order_ID,
									0, resultString,
									payType, payBill, goodsName);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.w("LOGIN_PAY_SDK", "check server failed");
		}
	}
}
