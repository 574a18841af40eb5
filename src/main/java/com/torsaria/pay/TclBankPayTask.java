/*
 * Requests a UnionPay transaction number from the payment server on a background thread, then
 * launches the UnionPay plug-in with it. doInBackground appends DES-encoded order fields to the
 * connection's base parameters and posts them. onPostExecute then parses the XML reply on the UI
 * thread. Only a Result_Code of 0000 with a non-empty TransNumber starts the plug-in. Any other
 * parsed reply is reported to the listener as a failure, and a reply that yields no document only
 * shows a dialog.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;

/**
 * 银联控件支付（类型6）：下单取得交易流水号后启动银联控件，结果由 PayView.onActivityResult 回调
 */
class TclBankPayTask extends AsyncTask<Void, Void, String> {
	final PayConnect connect;
	final Context context;
	final String orderId;
	final String userId;
	final float amount;
	final String goodsName;
	final String goodsDesc;
	final String syncUrl;
	final PayResultListener listener;

	TclBankPayTask(PayConnect connect, Context context, String orderId, String userId, float amount,
			String goodsName, String goodsDesc, String syncUrl, PayResultListener listener) {
		this.connect = connect;
		this.context = context;
		this.orderId = orderId;
		this.userId = userId;
		this.amount = amount;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.syncUrl = syncUrl;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// Reuses the cached base parameters, and builds them from the context only when none
			// are cached yet.
			String param = connect.baseParams;
			if (PayTools.isNull(param))
				param = connect.buildParams(context);
			// Each order field is DES-encoded with the same fixed key. goodsName and goodsDesc
			// below are only URL-encoded, so they must be non-null.
			param += "&orderTime=" + PayTools.getDesEncodeString(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "12345678");
			param += "&merId=" + PayTools.getDesEncodeString(PayConfig.getValueC(), "12345678");
			param += "&merchantOrderId=" + PayTools.getDesEncodeString(PayTools.getOutTradeNo(), "12345678");
			param += "&order_id=" + PayTools.getDesEncodeString(orderId, "12345678");
			param += "&user_id=" + PayTools.getDesEncodeString(userId, "12345678");
			param += "&amount=" + PayTools.getDesEncodeString(amount + "", "12345678");
			param += "&sync_url=" + PayTools.getDesEncodeString(syncUrl, "12345678");
			param += "&goodsName=" + URLEncoder.encode(goodsName, "UTF-8");
			param += "&goodsDesc=" + URLEncoder.encode(goodsDesc, "UTF-8");
			return PayConnect.httpClient.sendRequest(PayConfig.getValueD(), param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception above gives onPostExecute a null response.
		return null;
	}

	@Override
	protected void onPostExecute(String response) {
		Document doc = PayTools.buildDocument(response);
		if (doc == null) {
			PayTools.showDialog(context, "提示", "连接支付服务器失败，请重试。", android.R.drawable.ic_dialog_info);
			return;
		}
		String resultCode = PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_Code"));
		String transNumber = PayTools.getNodeTrimValue(doc.getElementsByTagName("TransNumber"));
		// The cast requires the task to have been created with an Activity context. The failure
		// callback passes status 11, pay type 6 and the server's Result_String.
		if ("0000".equals(resultCode) && !PayTools.isNull(transNumber))
			UPPayAssistEx.startPayByJAR((Activity) context, PayActivity.class, null, null, transNumber, "00");
		else if (listener != null)
			listener.onPayFinish(context, orderId, 11,
					PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_String")), 6, 0, goodsName);
	}
}
