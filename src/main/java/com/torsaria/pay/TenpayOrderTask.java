/*
 * Places a Tenpay order with the payment server and, when the server accepts it, hands the
 * returned Tenpay id and partner to a new TenpayPayment. onPreExecute posts a progress dialog.
 * submitOrder then sends the DES-encoded order fields from the background thread and keeps the raw
 * reply in response, and onResultReceived parses it on the UI thread. A 0000 code starts the
 * Tenpay payment; otherwise the server's message, or a busy dialog, is shown.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

import org.w3c.dom.Document;

class TenpayOrderTask extends AsyncTask<Void, Integer, Boolean> {

	ProgressDialog progressDialog;
	/**
	 * Raw server reply; it stays empty when the request fails, which onResultReceived treats as a
	 * connection failure.
	 */
	String response = "";
	String orderId = "";
	String userId = "";
	float amount = 0.00f;
	String goodsName = "";
	String goodsDesc = "";
	Context context;
	PayResultListener listener;
	final PayConnect connect;
	String syncUrl = "";

	public TenpayOrderTask(PayConnect payConnect, Context context,
			String orderId, String userId, float amount, String goodsName,
			String goodsDesc, String syncUrl, PayResultListener listener) {

		this.connect = payConnect;
		this.context = context;
		this.orderId = orderId;
		this.userId = userId;
		this.amount = amount;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.syncUrl = syncUrl;
		this.listener = listener;
	}

	/**
	 * Always returns false; only response carries the outcome.
	 */
	protected Boolean submitOrder(Void... arg0) {
		try {
			// Cached URL parameters are reused when present, otherwise rebuilt from the context.
			String url = connect.urlParams;
			if (PayTools.isNull(url))
				url = connect.getUrlParams(context);

			url += "&order_id=" + PayTools.getDesEncodeString(orderId, "12345678");
			url += "&user_id=" + PayTools.getDesEncodeString(userId, "12345678");
			url += "&amount=" + PayTools.getDesEncodeString(this.amount + "", "12345678");
			url += "&sync_url=" + PayTools.getDesEncodeString(syncUrl, "12345678");
			url += "&goodsName=" + URLEncoder.encode(goodsName, "UTF-8");
			url += "&goodsDesc=" + URLEncoder.encode(goodsDesc, "UTF-8");

			response = PayConnect.connector.getResponse(PayConfig.getTenpayOrderUrl(), url);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void onResultReceived(Boolean result) {
		try {
			// progressDialog is set only once the posted runnable has run, hence the null check.
			if (progressDialog != null)
				progressDialog.cancel();

			if (PayTools.isNull(response)) {
				PayTools.showDialog(context, "提示", "连接支付服务器失败，请重试。", android.R.drawable.ic_dialog_info);
			} else {
				Document doc = PayTools.buildDocument(response);
				// If the reply does not parse into a document, nothing is shown to the user.
				if (doc != null && doc.getElementsByTagName("Result_Code") != null) {
					String resultCode = PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_Code"));
					String resultString = PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_String"));
					String partner = PayTools.getNodeTrimValue(doc.getElementsByTagName("Partner"));
					String tenpayId = PayTools.getNodeTrimValue(doc.getElementsByTagName("Tenpay_Id"));

					if (!PayTools.isNull(resultCode) && "0000".equals(resultCode)) {
						TenpayPayment tenpayPayment = new TenpayPayment(context, listener);
						// Arguments are positional: the Tenpay id becomes the token and Partner
						// the bargainor id. The last four values fill the syncUrl, payUuid,
						// outTradeNo and payTypeCode slots.
						tenpayPayment.startTenpayPay(userId, orderId,
								this.amount, goodsName, goodsDesc, tenpayId, partner, PayConnect.appId, connect.deviceId, connect.channelId, PayConnect.sdkVersion);
					} else if (!PayTools.isNull(resultString)) {
						Toast.makeText(context, resultString, Toast.LENGTH_LONG).show();
					} else
						PayTools.showDialog(context, "提示", "支付服务器繁忙，请稍后再试！",
								android.R.drawable.ic_dialog_info);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

			if (progressDialog != null)
				progressDialog.cancel();

			PayTools.showDialog(context, "提示", "连接支付服务器失败，请重试！", android.R.drawable.ic_dialog_info);
		}
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		return submitOrder(arg0);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onResultReceived(result);
	}

	@Override
	protected void onPreExecute() {
		connect.handler.post(new TenpayOrderProgressRunnable(this));
		super.onPreExecute();
	}

}
