/*
 * Asks the server, sending only the common parameters, about a paid order and reports it to the
 * listener. The background step only stores the raw XML answer in response. onPostExecute parses
 * it and calls onPayFinish with result code 0 when resultCode is "1". Network errors and other
 * answers are only logged, so the listener hears only of success.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.w3c.dom.Document;

class PaidOrderCheckTask extends AsyncTask<Void, Void, Boolean> {
	final PayConnect payConnect;
	String response = "";
	Context context;
	PayResultListener listener;

	public PaidOrderCheckTask(PayConnect connect,Context context,PayResultListener listener) {
		payConnect = connect;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return checkStatus(params);
	}

	private Boolean checkStatus(Void... params) {
		try {
			// Reuses PayConnect.baseParams, filling them through buildParams when empty.
			String param = payConnect.baseParams;
			if(PayTools.isNull(param))
				param = payConnect.buildParams(this.context);
			// If this throws, response stays "", which handleResult logs as a failed check.
			response = PayConnect.httpHelper.sendRequest(PayConfig.getValueM(), param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The outcome travels in response, not in the returned flag.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	private void handleResult(Boolean result) {
		try {
			// Stays 0 when Pay_Type is missing or not a number.
			int payType = 0;
			if(PayTools.isNull(this.response)){
				Log.w("LOGIN_PAY_SDK", "check server failed");
				return;
			}
			Document document = PayTools.buildDocument(this.response);
			if(document == null || document.getElementsByTagName("resultCode") == null)
				return;
			String orderId = PayTools.getNodeTrimValue(document.getElementsByTagName("order_id"));//订单号
			String resultCode = PayTools.getNodeTrimValue(document.getElementsByTagName("resultCode"));//状态码
			String resultString = PayTools.getNodeTrimValue(document.getElementsByTagName("resultString"));
			String productName = PayTools.getNodeTrimValue(document.getElementsByTagName("Goods_Name"));
			String payTypeValue = PayTools.getNodeTrimValue(document.getElementsByTagName("Pay_Type"));
			// Only success is reported; other codes, or a null listener, end silently.
			if("1".equals(resultCode) && listener!=null) {
				try {
					payType = Integer.parseInt(payTypeValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A missing or non-numeric pay_bill throws here and is caught below, so
				// onPayFinish is not called.
				float payBill = Float.parseFloat(PayTools.getNodeTrimValue(document.getElementsByTagName("pay_bill")));
				listener.onPayFinish(context, orderId, 0, resultString, payType, payBill, productName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.w("LOGIN_PAY_SDK", "check server failed");
		}
	}
}
