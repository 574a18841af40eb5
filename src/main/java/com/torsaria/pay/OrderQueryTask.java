/*
 * Polls the server for an order's final payment status and reports it to a PayResultListener.
 * onPreExecute posts a progress runnable. doInBackground sends the DES-encoded pay_uuid, app_id,
 * order_id and channel to PayConfig.getValueQ up to 20 times, pausing while replies are empty or
 * "0", and leaves the last reply in response. handleResult closes the progress dialog and reads
 * the result tags in either capitalisation. It calls onPayFinish with code 0 on success or 11
 * otherwise. It falls back to an info dialog when there is no listener or the reply is unusable.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import org.w3c.dom.Document;

class OrderQueryTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Written by the background thread and read on the UI thread once onPostExecute runs.
	 */
	String response = "";
	/**
	 * This class never assigns it; handleResult cancels it only when it is non-null.
	 */
	ProgressDialog progressDialog;
	String orderId = "";
	String payUuid = "";
	String extra = "";
	String appId;
	Context context;
	PayResultListener callback;
	final PayConnect payConnect;

	public OrderQueryTask(PayConnect payConnect, Context context,
			PayResultListener callback, String payUuid, String orderId,
			String appId, String extra) {
		this.payConnect = payConnect;
		this.context = context;
		this.payUuid = payUuid;
		this.orderId = orderId;
		this.appId = appId;
		this.extra = extra;
		this.callback = callback;
	}

	protected void onPreExecute() {
		new Handler().post(new OrderQueryProgressRunnable(this));
		super.onPreExecute();
	}

	protected Boolean doInBackground(Void... params) {
		try {
			String value = "";
			// Each field is DES-encoded on its own and joined with '&' in a fixed order: pay_uuid,
			// app_id, order_id, channel.
			value = value
					+ "pay_uuid="
					+ PayTools.getDesEncodeString(payUuid, "12345678");
			value += "&" + "app_id=" +
					PayTools.getDesEncodeString(appId, "12345678");
			value += "&" + "order_id=" +
					PayTools.getDesEncodeString(orderId, "12345678");
			value += "&" + "channel=" +
					PayTools.getDesEncodeString(payConnect.channel, "12345678");
			// Poll the server, waiting longer after each batch of failed attempts
			for (int i = 0; i < 20; i++) {
				try {
					this.response = PayConnect.requestSender.send(PayConfig.getValueQ(), value);
				} catch (Exception e) {
					response = "";
					e.printStackTrace();
				}
				if (PayTools.isNull(this.response) || "0".equals(this.response)) {
					// Attempts 0 to 4 wait 10 s, 5 to 9 wait 20 s and 10 to 19 wait 30 s, so
					// twenty empty replies sleep 50 + 100 + 300 = 450 seconds in total.
					if (i < 5) {
						Thread.sleep(10 * 1000);
					} else if (i < 10) {
						Thread.sleep(20 * 1000);
					} else {
						Thread.sleep(30 * 1000);
					}
				} else {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	protected void handleResult(Boolean result) {
		try {
			if (this.progressDialog != null) {
				this.progressDialog.cancel();
			}

			if (!PayTools.isNull(this.response)) {
				Document root = PayTools.buildDocument(this.response);
				if (root == null) {
					PayTools.showDialog(this.context, "",
							"",
							android.R.drawable.ic_dialog_info);
					return;
				}
				if ((root.getElementsByTagName("Result_Code") == null)
						&& (root.getElementsByTagName("result_code") == null)) {
					return;
				}
				String status = PayTools.getNodeTrimValue(root
						.getElementsByTagName("Result_Code"));
				// The upper-case tag wins; the lower-case spelling is read only when the first
				// lookup gives null, and the same rule holds for the three fields below.
				if (status == null) {
					status = PayTools.getNodeTrimValue(root
							.getElementsByTagName("result_code"));
				}
				String description = PayTools.getNodeTrimValue(root
						.getElementsByTagName("Result_String"));
				if (description == null) {
					description = PayTools.getNodeTrimValue(root
							.getElementsByTagName("result_string"));
				}
				String amount = PayTools.getNodeTrimValue(root
						.getElementsByTagName("Result_money"));
				if (amount == null) {
					amount = PayTools.getNodeTrimValue(root
							.getElementsByTagName("result_money"));
				}
				String balance = PayTools.getNodeTrimValue(root
						.getElementsByTagName("All_money"));
				if (balance == null) {
					balance = PayTools.getNodeTrimValue(root
							.getElementsByTagName("all_money"));
				}
				// Status and description are required, while amount and balance may be absent at
				// this point.
				if ((PayTools.isNull(status)) || (PayTools.isNull(description))) {
					PayTools.showDialog(this.context, "",
							"",
							android.R.drawable.ic_dialog_info);
					return;
				}
				if ("success".equals(status)) {
					if (this.callback != null) {
						// On success the amount must parse; a missing or malformed Result_money
						// throws and reaches the catch below, which shows the info dialog.
						this.callback.onPayFinish(this.context, this.orderId, 0,
								description, 5, Float.parseFloat(amount),
								this.extra);
					} else {
						PayTools
								.showDialog(
										this.context,
										"",
										"",
										android.R.drawable.ic_dialog_info);
					}
				} else if (this.callback != null) {
					// Every non-success status reports the fixed code 11 with a zero amount and
					// empty extra, dropping the server's own code.
					this.callback.onPayFinish(this.context, this.orderId, 11, description,
							5, 0.0F, "");
				} else {
					PayTools
							.showDialog(
									this.context,
									"",
									"",
									android.R.drawable.ic_dialog_info);
				}
			} else {
				PayTools
						.showDialog(this.context, "",
								"",
								android.R.drawable.ic_dialog_info);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Cancels again because the exception may have come before the first cancel ran.
			if (this.progressDialog != null) {
				this.progressDialog.cancel();
			}
			PayTools.showDialog(this.context, "",
					"",
					android.R.drawable.ic_dialog_info);
		}
	}
}
