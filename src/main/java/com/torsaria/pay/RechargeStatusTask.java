/*
 * Polls a recharge-status server for one order in the background and reports the outcome through a
 * TopUpCallback. onPreExecute posts a progress dialog, queryStatus retries a DES-encoded query
 * until a usable reply lands in response, and showResult parses that reply as XML on the UI
 * thread, closes the dialog and calls the listener. The Boolean result is ignored; only response
 * decides the outcome.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.torsaria.pay.login.TopUpCallback;

import org.w3c.dom.Document;

class RechargeStatusTask extends AsyncTask<Void, Void, Boolean> {
	final BalanceConnect connect;
	String response = "";
	/**
	 * Set asynchronously by RechargeProgressRunnable through the handler, so it may still be null
	 * when showResult runs.
	 */
	ProgressDialog progressDialog;
	Context context;
	TopUpCallback listener;
	String orderId = "";
	String payUuid = "";
	
	public RechargeStatusTask(BalanceConnect connect, Context context,TopUpCallback listener,String payUuid,String orderId) {
		this.connect = connect;
		this.context = context;
		this.payUuid = payUuid;
		this.orderId = orderId;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		return queryStatus(voids);
	}
	
	private Boolean queryStatus(Void... params) {
		try {
			String query = "";
			query += "pay_uuid=" + PayTools.getDesEncodeString(payUuid, "12345678");
			query += "&app_id=" + PayTools.getDesEncodeString("YOUR_APP_ID", "12345678");
			query += "&order_id=" + PayTools.getDesEncodeString(orderId, "12345678");
			query += "&channel=" + PayTools.getDesEncodeString(connect.channel, "12345678");
			// Poll the server, waiting longer between later attempts
			for (int i = 0; i < 20; i++) {
				try {
					response = BalanceConnect.httpHelper.sendRequest(PayConfig.getValueQ(), query);
				} catch (Exception e) {
					response = "";
					e.printStackTrace();
				}
				// An empty reply or "0" counts as not ready yet; a failed request was already
				// reset to empty, so it is retried too.
				if (!PayTools.isNull(response) && !"0".equals(response)) {
					break;
				}
				// The wait is 5 s after attempts 0-4, 10 s after 5-9 and 20 s after 10-19, so 20
				// unanswered attempts take about 25+50+200 = 275 s; an interrupt during sleep
				// jumps to the outer catch and ends polling.
				if (i < 5)
					Thread.sleep(5000);
				else if (i < 10)
					Thread.sleep(10000);
				else
					Thread.sleep(20000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	private void showResult(Boolean result) {
		try {
			if (progressDialog != null)
				progressDialog.cancel();
			if (PayTools.isNull(response)) {
				PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试。",
						android.R.drawable.ic_dialog_info);
				return;
			}
			Document document = PayTools.buildDocument(response);
			// A reply that doesn't parse returns silently, with no dialog and no callback.
			if (document == null
					|| document.getElementsByTagName("Result_Code") == null) {
				return;
			}
			String resultCode = PayTools.getNodeTrimValue(document
					.getElementsByTagName("Result_Code"));//状态码
			String resultString = PayTools.getNodeTrimValue(document
					.getElementsByTagName("Result_String"));//返回结果
			String resultMoney = PayTools.getNodeTrimValue(document
					.getElementsByTagName("Result_money"));//充值面额
			String allMoney = PayTools.getNodeTrimValue(document
					.getElementsByTagName("All_money"));//充值金额

			// Removes a thousands separator, e.g. "1,200" becomes "1" + "200" = "1200".
			if(!PayTools.isNull(allMoney)&&allMoney.contains(",")){
				String []parts = allMoney.split(",");
				allMoney = parts[0] + parts[1];
			}
			if (PayTools.isNull(resultCode)
					|| PayTools.isNull(resultString)) {
				return;
			}
			// Success reports code 0 with the server's amounts; any other code reports 11 with
			// both amounts "0". Both pass 6 as the last argument.
			if ("success".equals(resultCode)) {
				if (listener != null)
					listener.onPayResult(context, 0,resultString,resultMoney,allMoney,orderId,6);
			} else
				if (listener != null)
					listener.onPayResult(context, 11,resultString,"0","0",orderId,6);
		} catch (Exception e) {
			e.printStackTrace();
			if (progressDialog != null)
				progressDialog.cancel();
			PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！",
					android.R.drawable.ic_dialog_info);
		}
	}

	@Override
	protected void onPreExecute() {
		connect.handler.post(new RechargeProgressRunnable(this));
		super.onPreExecute();
	}
}
