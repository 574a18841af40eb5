package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;

import java.net.URLEncoder;

/**
 * 充值卡支付：先提交充值卡，再按 PayStatusTask 轮询支付状态
 */
class CardPayTask extends PayStatusTask {
	final String cardNum;
	final String cardPwd;
	final int cardValue;
	final String goodsDesc;
	final String syncUrl;

	CardPayTask(PayConnect connect, Context context, String orderId, String userId, String cardNum, String cardPwd,
			int cardValue, String goodsName, String goodsDesc, String syncUrl, float amount,
			ProgressDialog progressDialog, PayResultListener listener) {
		super(connect, amount, goodsName, context, orderId, userId, PayConnect.appId, "3", progressDialog, listener);
		this.cardNum = cardNum;
		this.cardPwd = cardPwd;
		this.cardValue = cardValue;
		this.goodsDesc = goodsDesc;
		this.syncUrl = syncUrl;
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		try {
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
			PayConnect.connector.getResponse(PayConfig.getCardRechargeUrl(), url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.doInBackground(arg0);
	}
}
