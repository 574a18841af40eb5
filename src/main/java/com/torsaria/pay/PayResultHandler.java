package com.torsaria.pay;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultHandler extends Handler {
	final TenpayPaymentBase callback;
	
	PayResultHandler(TenpayPaymentBase callback) {
		this.callback = callback;
	}

	public void handleMessage(Message msg) {
		try {
			int amount = -1;
			String statusCode = null;
			String info = null;
			String result = null;
			switch (msg.what) {
			case 100:
				String jsonString = ((String) msg.obj);
				try {
					JSONObject mJSONObject = new JSONObject(jsonString);
					if (mJSONObject != null) {
						statusCode = mJSONObject.getString("statusCode");
						info = mJSONObject.getString("info");
						result = mJSONObject.getString("result");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String resultInfo = "statusCode = " + statusCode + ", info = "
						+ info + ", result = " + result;
				if (PayTools.isNull(statusCode) || !"0".equals(statusCode)) {
					try {
						amount = Integer.parseInt(statusCode);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (callback.listener != null) {
						callback.listener.onPayFinish(callback.context,
								callback.userId, amount, info, 4,
								callback.amount, callback.goodsName);
					}
					if (callback.callback != null) {
						callback.callback.onPayResult(callback.context, amount, info, "0", "0",
								callback.userId, 5);
					}
					break;
				}
				if (callback.listener != null) {
					callback.listener.onPayFinish(callback.context,
							callback.userId, 0, "支付成功", 4,
							callback.amount, callback.goodsName);
					break;
				}
				if (callback.callback != null) {
					(new BalanceQueryTask2(callback,
							callback.context, callback.callback, callback.appId, callback.userId))
							.execute();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
