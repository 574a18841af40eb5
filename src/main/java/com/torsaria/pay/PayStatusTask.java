/*
 * Polls a payment-status endpoint in the background, then reads the XML reply on the UI thread and
 * routes it to the result listener, a login flow or an unpaid-order dialog. The response field is
 * the only link between the two phases: doInBackground writes it, and onPostExecute reads it. The
 * Boolean result is always false and is ignored.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torsaria.pay.login.PayLoginFlow;
import com.torsaria.pay.login.UnpaidPayDialog;

import org.w3c.dom.Document;

class PayStatusTask extends AsyncTask<Void, Integer, Boolean> {

	ProgressDialog progressDialog;
	String response = "";
	String orderId = "";
	int pollCount;
	String sellerId, userName, payType, orderTitle;
	float amount = 0.00f;
	Context context;
	PayResultListener listener;
	final PayConnect connect;

	public PayStatusTask(PayConnect payConnect, float amount,
			String orderTitle, Context context, String orderId, 
			String userName, String sellerId, String payType,
			ProgressDialog progressDialog, PayResultListener listener) {

		this.connect = payConnect;
		this.context = context;
		this.orderId = orderId;
		this.orderTitle = orderTitle;
		this.amount = amount;
		this.sellerId = sellerId;
		this.userName = userName;
		this.payType = payType;
		this.progressDialog = progressDialog;
		this.listener = listener;
	}

	//轮询支付状态：最多查询20次，前5次每次间隔5秒，之后5次间隔10秒，其余间隔20秒，
	//返回非空且不为"0"的结果时停止查询
	protected Boolean pollPayStatus(Void... arg0) {
		try {
			// A cached query string on connect is used when present; otherwise it is built from
			// the context.
			String url = connect.urlParams;
			if (PayTools.isNull(url))
				url = connect.getUrlParams(context);

			// Order id and pay type are sent DES-encoded through PayTools.getDesEncodeString.
			url += "&order_id=" + PayTools.getDesEncodeString(orderId, "12345678");
			url += "&pay_type=" + PayTools.getDesEncodeString(payType+"", "12345678");

			// Worst case is 20 requests with 5×5 + 5×10 + 10×20 = 275 seconds of sleep, since a
			// sleep also follows the last failed attempt.
			for (pollCount = 0; pollCount < 20; pollCount++) {
				try {
					response = PayConnect.connector.getResponse(PayConfig.getPayStatusUrl(), url);
				} catch (Exception e) {
					response = "";
					e.printStackTrace();
				}
				if (PayTools.isNull(response) || "0".equals(response)) {
					if (pollCount < 5)
						Thread.sleep(5 * 1000);
					else if (pollCount < 10)
						Thread.sleep(10 * 1000);
					else
						Thread.sleep(20 * 1000);
				}else{
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	protected void onStatusResult(Boolean result) {
		try {

			// An empty or "0" reply after all attempts only shows a toast; the listener is not
			// called.
			if (PayTools.isNull(response) || "0".equals(response)) {
				if (progressDialog != null)
					progressDialog.cancel();
				Toast.makeText(context, "获取支付状态失败", Toast.LENGTH_LONG)
						.show();
			} else {
				Document doc = PayTools.buildDocument(response);
				if (doc != null
						&& doc.getElementsByTagName("order_id") != null) {
					String orderId = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("order_id"));
					String resultCode = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("resultCode"));
					String resultString = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("resultString"));
					String payBillText = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("pay_bill"));
					String goodName = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("Goods_Name"));
					String cardBillText = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("card_bill"));
					float cardBill = 0.0f;
					float payBill = 0.0f;
					// A pay_bill that fails to parse throws into the catch below, which only
					// cancels the dialog, so no callback is made.
					if (!"5".equals(resultCode)) {
						payBill = Float.parseFloat(payBillText);
					}
					if ("1".equals(resultCode)) {
						cardBill = Float.parseFloat(cardBillText);
					}
					if ("1".equals(resultCode)) {
						if (progressDialog != null)
							progressDialog.cancel();

						// Exact float comparison: amount 10.0 with card_bill "10.00" reports
						// success with code 0, while a card_bill above amount starts the login
						// flow to handle the balance.
						if (amount == cardBill) {
							/**
							 * 支付成功
							 */
							listener.onPayFinish(context, orderId, 0, resultString,
									3, payBill, goodName);
						} else if (cardBill > amount) {
							/**
							 * 有余额的情况
							 */
							if (PayTools.isNull(PayConnect.PAY_NAME)) {
								// The second argument is false when no PayConnect.PAY_NAME is set
								// and true otherwise; the same rule picks the flag for
								// UnpaidPayDialog.
								new PayLoginFlow().start(context, false,
										orderId, resultCode, resultString, "3",
										cardBill, amount, goodName,
										listener,
										PayView.getLoginResultListener(), PayView.getRegistResultListener());

							}
							else {
								new PayLoginFlow().start(context, true, orderId,
										resultCode, resultString, "3", cardBill,
										amount, goodName,
										listener,
										PayView.getLoginResultListener(), PayView.getRegistResultListener());
							}
						}
					}
					else if ("5".equals(resultCode)) {
						if (progressDialog != null)
							progressDialog.cancel();
						if (PayTools.isNull(PayConnect.PAY_NAME)) {
							new UnpaidPayDialog().show(context,
									false, true, orderId,
									"12", "未支付！", "3", payBill, goodName,
									"支付失败", listener,
									PayView.getLoginResultListener(), PayView.getRegistResultListener());
						} else {
							new UnpaidPayDialog().show(context,
									true, true, orderId,
									"12", "未支付！", "3", payBill, goodName,
									"支付失败", listener,
									PayView.getLoginResultListener(), PayView.getRegistResultListener());
						}
					}
					else {
						// Any other result code is reported as code 11 with an amount of 0.
						if (progressDialog != null)
							progressDialog.cancel();
						if (listener != null) {
							listener.onPayFinish(context, orderId, 11, resultString,
									3, 0, goodName);
						}
					}
				}
			}

		} catch (Exception e) {
			if (progressDialog != null)
				progressDialog.cancel();
			e.printStackTrace();
		}

	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		return pollPayStatus(arg0);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onStatusResult(result);
	}

}
