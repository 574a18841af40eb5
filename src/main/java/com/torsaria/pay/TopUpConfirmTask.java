/*
 * Background task that sends an order id and pay type to the billing server and then, on the UI
 * thread, asks BalanceConnect to confirm the order once when no response came back.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.AsyncTask;

class TopUpConfirmTask extends AsyncTask<Void, Void, Boolean> {
	String result = "";
	String orderId = "";
	int payType = 0;
	Context context;
	final BalanceConnect balanceConnect;
	
	
	public TopUpConfirmTask(BalanceConnect balanceConnect, Context context, String orderId, int payType){
		this.balanceConnect = balanceConnect;
		this.context = context;
		this.orderId = orderId;
		this.payType = payType;
	}

	protected Boolean requestPayType(Void... params) {
		try {			
			// Reuses the cached base parameters and builds them only when empty; both appended
			// values are DES-encoded through PayTools.
			String request = balanceConnect.baseParams;
			if (PayTools.isNull(request)) {
				request = balanceConnect.buildBaseParams(context);
			}
			
			request += "&order_id="+PayTools.getDesEncodeString(orderId, "12345678");
			request += "&pay_type="+PayTools.getDesEncodeString(payType+"", "12345678");
			
			// Any exception leaves result empty, which handleQueryResult treats as no response.
			result = BalanceConnect.httpHelper.request(PayConfig.getValueL(), request);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void handleQueryResult(Boolean result) {
		try {
			if (!PayTools.isNull(this.result)) {
				if ("0".equals(this.result)) {
				}
			}else {
				// Clearing needConfirm after confirm means a second empty response does not
				// trigger another confirm.
				if (balanceConnect.needConfirm) {
					balanceConnect.confirm(orderId, payType);
					
					balanceConnect.needConfirm = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return requestPayType(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleQueryResult(result);
	}
}
