/*
 * Polls the order-status endpoint in the background until the server gives a non-empty answer
 * other than '0', then parses the XML reply on the UI thread. A resultCode of '1' hands the order
 * and the still-open progress dialog to PayStatusPollTask. Any other code cancels the dialog,
 * reports failure code 11 to the TopUpCallback and shows the server's message. Requests go through
 * the shared BalanceConnect.httpPoster and reuse BalanceConnect.baseParams.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torsaria.pay.login.TopUpCallback;

import org.w3c.dom.Document;

/**
 * 查询订单结果状态
 */
class OrderStatusTask extends AsyncTask<Void, Integer, Boolean> {
	final BalanceConnect connect;
	String responseText = "";
	Context context;
	String orderId = "";
	String userId;
	String goodsDesc;
	String goodsName;
	String payType;
	String payUuid;
	ProgressDialog progressDialog;
	TopUpCallback callback;

	public OrderStatusTask(BalanceConnect balanceConnect, String userId, Context context,
			String orderId, String goodsName, String goodsDesc, String payType, String payUuid,
			TopUpCallback callback, ProgressDialog progressDialog) {
		super();
		this.connect = balanceConnect;
		this.context = context;
		this.orderId = orderId;
		this.userId = userId;
		this.goodsDesc = goodsDesc;
		this.goodsName = goodsName;
		this.payType = payType;
		this.payUuid = payUuid;
		this.progressDialog = progressDialog;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... arg) {
		try {
			// Cached base parameters are reused and are rebuilt from the context only when empty.
			String params = this.connect.baseParams;
			if (PayTools.isNull(params)) {
				params = this.connect.buildBaseParams(context);
			}
			params += "&order_id="
					+ PayTools.getDesEncodeString(orderId, "YOUR_KEY");

			params += "&pay_type="
					+ PayTools.getDesEncodeString("" + this.payType, "YOUR_KEY");

			// 最多重试20次，间隔逐步加长
			for (int iLoop = 0; iLoop < 20; iLoop++) {
				try {
					this.responseText = BalanceConnect.httpPoster.postForm(
							PayConfig.getOrderStatusUrl(), params);
				} catch (Exception ex) {
					this.responseText = "";
					ex.printStackTrace();
				}
				// An empty reply or '0' counts as not ready. Waits are 5 s after attempts 0–4, 10
				// s after 5–9 and 20 s after 10–19, so twenty misses take 25+50+200 = 275 s. A
				// wait also follows the last attempt before the loop ends.
				if (PayTools.isNull(this.responseText)
						|| "0".equals(this.responseText)) {
					if (iLoop < 5) {
						Thread.sleep(5 * 1000);
					} else if (iLoop < 10) {
						Thread.sleep(10 * 1000);
					} else {
						Thread.sleep(20 * 1000);
					}
				} else {
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The return value is always false; onPostExecute decides everything from responseText.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			// This uses the same not-ready test as the loop, so running out of retries ends here
			// with a failure toast.
			if (PayTools.isNull(this.responseText) || "0".equals(this.responseText)) {
				if (this.progressDialog != null) {
					this.progressDialog.cancel();
				}

				Toast.makeText(this.context, "获取充值状态失败", Toast.LENGTH_LONG)
						.show();
			} else {
				Document responseDoc = PayTools.buildDocument(this.responseText);

				if (responseDoc == null
						|| responseDoc.getElementsByTagName("order_id") == null) {
					if (this.progressDialog != null) {
						this.progressDialog.cancel();
					}
					Toast.makeText(this.context, "获取充值状态失败", Toast.LENGTH_LONG)
							.show();
				} else {
					String resultOrderId = PayTools.getNodeTrimValue(responseDoc
							.getElementsByTagName("order_id"));
					String resultCode = PayTools.getNodeTrimValue(responseDoc
							.getElementsByTagName("resultCode"));
					String resultString = PayTools.getNodeTrimValue(responseDoc
							.getElementsByTagName("resultString"));
					PayTools.getNodeTrimValue(responseDoc
							.getElementsByTagName("pay_bill"));
					PayTools.getNodeTrimValue(responseDoc
							.getElementsByTagName("Goods_Name"));
					// resultOrderId comes from the reply, while the failure callback below reports
					// the orderId this task was given.
					if ("1".equals(resultCode)) {
						// The progress dialog is not cancelled on this path; it is passed on to
						// the polling task.
						new PayStatusPollTask(this.connect, context, this.callback,
								this.payUuid, resultOrderId, progressDialog)
								.execute();
					} else {
						if (this.progressDialog != null) {
							this.progressDialog.cancel();
						}

						if (callback != null) {
							callback.onPayResult(context,
									11, resultString,
									"0", "0", orderId, 5);
						}
						Toast.makeText(this.context, resultString,
								Toast.LENGTH_LONG).show();
					}
				}

			}
		} catch (Exception ex) {
			// Exceptions only close the progress dialog; no toast or callback is issued.
			if (this.progressDialog != null) {
				this.progressDialog.cancel();
			}
			ex.printStackTrace();
		}

	}
}
