/*
 * Polls the query endpoint for the outcome of a Tenpay top-up and reports it to a TopUpCallback.
 * pollResult runs on the background thread and retries until the server returns something other
 * than empty or 0, storing the last reply in response. onQueryResult then parses it on the UI
 * thread. The channel value is read from the outTradeNo of the TenpayPayment passed in.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.torsaria.pay.login.TopUpCallback;

import org.w3c.dom.Document;

class TenpayTopUpResultTask extends AsyncTask {
	final TenpayPayment payRequest;
	Context context;
	TopUpCallback resultCallback;
	ProgressDialog progressDialog;
	String uuid;
	String orderId;
	String response;

	public TenpayTopUpResultTask(TenpayPayment payRequest, Context context,
			TopUpCallback resultCallback, String payUuid, String orderNo) {
		super();
		response = "";
		orderId = "";
		uuid = "";
		this.payRequest = payRequest;
		this.context = context;
		uuid = payUuid;
		orderId = orderNo;
		this.resultCallback = resultCallback;
	}

	protected Boolean pollResult(Void... params) {
		try {
			StringBuffer sb = new StringBuffer();
			// The buffer is reused: after the next line data holds pay_uuid and app_id. Each later
			// line clears the buffer and rebuilds from data plus one field, ending as pay_uuid,
			// app_id, order_id and channel.
			String data = sb.append("pay_uuid=").append(PayTools.getDesEncodeString(uuid,"12345678")).toString();
			data = sb.append("&app_id=").append(PayTools.getDesEncodeString("YOUR_APP_ID","12345678")).toString();
			sb.setLength(0);
			data = sb.append(data).append("&order_id=").append(PayTools.getDesEncodeString(orderId,"12345678")).toString();
			sb.setLength(0);
			data = sb.append(data).append("&channel=").append(PayTools.getDesEncodeString(payRequest.outTradeNo,"12345678")).toString();
			try {
				// poll up to 20 times, waiting longer between later attempts
				for (int i = 0; i < 20; i++) {
					try {
						// A failed request counts as an empty reply, so it is retried rather than
						// ending the loop.
						response = new HttpPoster(context).sendRequest(PayConfig.getQueryUrl(), data);
					} catch (Exception e) {
						response = "";
						e.printStackTrace();
					}

					// Attempts 0-4 wait 5 s, 5-9 wait 10 s and 10-19 wait 20 s, so a reply that
					// never comes costs 25+50+200 = 275 s of sleeping, including one sleep after
					// the last attempt.
					if (PayTools.isNull(response) || "0".equals(response)) {
						if (i < 5) {
							Thread.sleep(5000L);
						} else if (i < 10) {
							Thread.sleep(10000L);
						} else {
							Thread.sleep(20000L);
						}
					} else {
						break;
					}
				}
			} catch (Exception er) {
				// An interrupted sleep lands here and ends polling with whatever response holds.
				er.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void onQueryResult(Boolean result) {
		try {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			if (PayTools.isNull(response)) {
				PayTools.showDialog(context, "提示",
						"连接充值服务器失败，请重试。", android.R.drawable.ic_dialog_info);
				return;
			}
			Document doc = PayTools.buildDocument(response);
			if (doc != null && doc.getElementsByTagName("Result_Code") != null) {
				String payResult = PayTools.getNodeTrimValue(doc
						.getElementsByTagName("Result_Code"));
				String payDesc = PayTools.getNodeTrimValue(doc
						.getElementsByTagName("Result_String"));
				String payValue = PayTools.getNodeTrimValue(doc
						.getElementsByTagName("Result_money"));
				String curBalance = PayTools.getNodeTrimValue(doc
						.getElementsByTagName("All_money"));
				// A reply missing Result_Code or Result_String produces no callback. Status 0
				// carries the top-up amount and balance, status 11 carries zeros, and both use pay
				// type 4.
				if (!PayTools.isNull(payResult) && !PayTools.isNull(payDesc)) {
					if ("success".equals(payResult)) {
						resultCallback.onPayResult(context, 0, payDesc, payValue,
								curBalance, orderId, 4);
					} else {
						resultCallback.onPayResult(context, 11, payDesc, "0",
								"0", orderId, 4);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！",
					android.R.drawable.ic_dialog_info);
		}
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return pollResult((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onQueryResult((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		new Handler().post(new TenpayTopUpResultProgressRunnable(this));
		super.onPreExecute();
	}
}
