/*
 * Submits a recharge card for an order and continues with PayStatusTask's own background work and
 * result handling only if the card server answers code "1". On the worker thread the card fields
 * are DES-encoded into the request, and the answer's Result_Code and Result_String are kept in
 * cardCode and cardMessage. onPostExecute then runs on the UI thread and either closes the card
 * form or shows an error while leaving the form open for another try.
 */
package com.torsaria.pay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.net.URLEncoder;

import org.w3c.dom.Document;

/**
 * 充值卡支付：先提交充值卡，充值卡被接受后再按 PayStatusTask 轮询支付状态
 */
class CardPayTask extends PayStatusTask {
	final String cardNum;
	final String cardPwd;
	final int cardValue;
	final String goodsDesc;
	final String syncUrl;
	final Dialog dialog;
	// 充值卡提交的应答
	String cardCode = "";
	String cardMessage = "";

	CardPayTask(PayConnect connect, Context context, Dialog dialog, String orderId, String userId, String cardNum,
			String cardPwd, int cardValue, String goodsName, String goodsDesc, String syncUrl, float amount,
			ProgressDialog progressDialog, PayResultListener listener) {
		// Passes the shared PayConnect.appId and the fixed "3" up to PayStatusTask.
		super(connect, amount, goodsName, context, orderId, userId, PayConnect.appId, "3", progressDialog, listener);
		this.cardNum = cardNum;
		this.cardPwd = cardPwd;
		this.cardValue = cardValue;
		this.goodsDesc = goodsDesc;
		this.syncUrl = syncUrl;
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// Reuses the cached connection parameters when present, otherwise builds them through
			// getUrlParams.
			String url = connect.urlParams;
			if (PayTools.isNull(url))
				url = connect.getUrlParams(context);
			url += "&order_id=" + PayTools.getDesEncodeString(orderId, "12345678");
			url += "&user_id=" + PayTools.getDesEncodeString(userName, "12345678");
			url += "&amount=" + PayTools.getDesEncodeString("" + cardValue, "12345678");
			url += "&card_num=" + PayTools.getDesEncodeString(cardNum, "12345678");
			url += "&card_pwd=" + PayTools.getDesEncodeString(cardPwd, "12345678");
			url += "&sync_url=" + PayTools.getDesEncodeString(syncUrl, "12345678");
			url += "&goodsName=" + URLEncoder.encode(orderTitle, "UTF-8");
			url += "&goodsDesc=" + URLEncoder.encode(goodsDesc, "UTF-8");
			Document doc = PayTools.buildDocument(PayConnect.connector.getResponse(PayConfig.getCardRechargeUrl(), url));
			cardCode = PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_Code"));
			cardMessage = PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_String"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any code other than "1", including "" after an exception, stops here so the inherited
		// status work never starts.
		if (!"1".equals(cardCode))
			return false;
		return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The card form is closed only after acceptance; super.onPostExecute then handles the
		// inherited result.
		if ("1".equals(cardCode)) {
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			super.onPostExecute(result);
			return;
		}
		// 充值卡未被接受：表单留着再试
		if (progressDialog != null)
			progressDialog.cancel();
		// "10123" gets an extra hint to check serial and password, other non-empty messages are
		// shown as they are, and a null or empty message means no usable answer, so a
		// connection-failure dialog appears.
		if ("10123".equals(cardCode))
			Toast.makeText(context, cardMessage + "，请核查序列号和密码是否正确", Toast.LENGTH_LONG).show();
		else if (!PayTools.isNull(cardMessage))
			Toast.makeText(context, cardMessage, Toast.LENGTH_LONG).show();
		else
			PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试。", android.R.drawable.ic_dialog_info);
	}
}
