/*
 * Sends an order's chosen pay type to the server in the background and may send it once more
 * afterwards. The answer is kept in response. When it is empty and the shared PayConnect's
 * needConfirm flag is still set, handleResult calls confirm again and clears the flag, so an empty
 * answer triggers at most one retry while the flag stays cleared.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

class PayConfirmTask extends AsyncTask<Void, Void, Boolean> {
	final PayConnect payConnect;
	String response = "";
	Context context;
	String orderId = "";
	int payType = 0;
	
	public PayConfirmTask(PayConnect connect,Context context,String orderId,int payType) {
		payConnect = connect;
		this.context = context;
		this.orderId = orderId;
		this.payType = payType;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		return sendPayType(voids);
	}
	
	private Boolean sendPayType(Void... arg1) {
		try {
			String param = payConnect.baseParams;
			if(PayTools.isNull(param))
				param = payConnect.buildParams(this.context);
			// Order id and pay type are DES-encoded like the other protocol parameters.
			param += "&order_id=" + PayTools.getDesEncodeString(orderId, "12345678");//订单号
			param += "&pay_type=" + PayTools.getDesEncodeString(payType+"", "12345678");
			response = PayConnect.httpHelper.sendRequest(PayConfig.getValueL(), param);
			Log.e("tagg",response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	private void handleResult(Boolean result) {
		try {
			Log.e("tagg",response);
			if (!PayTools.isNull(response)) {
			if ("0".equals(response)) {
			}
			}else{
				if(payConnect.needConfirm){
					payConnect.confirm(orderId, payType);
					payConnect.needConfirm = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
