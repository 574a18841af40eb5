/*
 * Background order request for the plain payment path. It builds the request from PayConnect's
 * shared parameters, sends it, and parses the XML reply on the main thread. Account values found
 * in the reply are decoded into PayConnect's static fields, and a Pay_Flag of "true" hands the
 * order to AlipayPayment. All order fields pass through getDesEncodeString with the same fixed key
 * string, except the goods name and description, which are URL-encoded.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;

import org.w3c.dom.Document;

class AlipayAccountTask extends AsyncTask<Void, Void, Boolean> {
	final PayConnect payConnect;
	ProgressDialog progressDialog;

	String response = "";
	Context context;
	String cpOrderNo = "";
	String userId = "";
	float price = 0;
	String goodsName = "";
	String goodsDesc = "";
	PayResultListener listener;
	String syncUrl = "";
	String outTradeNo = "";
	
	public AlipayAccountTask(PayConnect connect,Context context, String cpOrderNo,
			String userId, float price,String goodsName,String goodsDesc,String syncUrl,PayResultListener listener) {
		payConnect = connect;
		this.context = context;
		this.cpOrderNo = cpOrderNo;
		this.userId = userId;
		this.price = price;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.syncUrl = syncUrl;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		return requestOrder(voids);
	}

	private Boolean requestOrder(Void... arg1) {
		try {
			// Reuses the cached baseParams when they are set and builds them from the context
			// otherwise.
			String param = payConnect.baseParams;
			if(PayTools.isNull(param))
				param = payConnect.buildParams(this.context);
			// Each run gets a fresh outTradeNo; it is kept in a field because handleResponse
			// passes it to submitOrder.
			outTradeNo = PayTools.getOutTradeNo();
			param += "&out_trade_no=" + PayTools.getDesEncodeString(outTradeNo, "12345678");
			param += "&cp_order_no=" + PayTools.getDesEncodeString(cpOrderNo, "12345678");
			param += "&user_id=" + PayTools.getDesEncodeString(userId, "12345678");
			param += "&price=" + PayTools.getDesEncodeString(price+"", "12345678");
			param += "&sync_url=" + PayTools.getDesEncodeString(syncUrl, "12345678");
			Log.e("response","result : "+"&out_trade_no=" + PayTools.getDesEncodeString(outTradeNo, "12345678")+"   cp_order_no="+PayTools.getDesEncodeString(cpOrderNo, "12345678") );
			
			// UTF-8 URL encoding keeps Chinese goods text and separators such as & from breaking
			// the query string.
			param += "&goodsName=" + URLEncoder.encode(goodsName,"UTF-8");
			param += "&goodsDesc=" + URLEncoder.encode(goodsDesc,"UTF-8");
			
			// Any exception above leaves response empty, and handleResponse reports that as a
			// connection failure.
			response = PayConnect.httpHelper.sendRequest(PayConfig.getValueF(), param);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResponse(result);
	}

	//处理结果
	private void handleResponse(Boolean result) {
		try {
			// The progress dialog is closed first, on every path.
			if (progressDialog != null)
				progressDialog.cancel();

			// Success is judged from response alone; an empty reply means the request failed or
			// threw.
			if (PayTools.isNull(response)) {
				PayTools.showDialog(context, "提示", "连接支付服务器失败，请重试。",
						android.R.drawable.ic_dialog_info);
				return;
			}
			// A null document means the reply could not be parsed, and the task then returns
			// without any message.
			Document document = PayTools.buildDocument(response);
			if (document == null
					|| document.getElementsByTagName("Partner") == null)
				return;
			
			String accountId = PayTools.getNodeTrimValue(document
					.getElementsByTagName("Partner"));
			String sellerId = PayTools.getNodeTrimValue(document
					.getElementsByTagName("Seller"));
			String rsaPrivate = PayTools.getNodeTrimValue(document
					.getElementsByTagName("Rsa_private"));
			String rsaAlipayPublic = PayTools.getNodeTrimValue(document
					.getElementsByTagName("Rsa_alipay_public"));
			String noticeUrl = PayTools.getNodeTrimValue(document
					.getElementsByTagName("Notice_Url"));
			String payFlag = PayTools.getNodeTrimValue(document
					.getElementsByTagName("Pay_Flag"));
			String checkMessage = PayTools.getNodeTrimValue(document
					.getElementsByTagName("Check_Message"));
			
			// Each value is decoded only when present, so a missing tag keeps the value left by an
			// earlier request.
			if(!PayTools.isNull(accountId))
				PayConnect.partner = PayTools.getDesDecodeString(accountId, "12345678");
			if(!PayTools.isNull(sellerId))
				PayConnect.seller = PayTools.getDesDecodeString(sellerId, "12345678");
			if(!PayTools.isNull(rsaPrivate))
				PayConnect.rsaPrivateKey = PayTools.getDesDecodeString(rsaPrivate, "12345678");
			if(!PayTools.isNull(rsaAlipayPublic))
				PayConnect.publicKey = PayTools.getDesDecodeString(rsaAlipayPublic, "12345678");
			if(!PayTools.isNull(noticeUrl))
				PayConnect.notifyUrl = PayTools.getDesDecodeString(noticeUrl, "12345678");

			Log.e("response","result : partner_id="+PayConnect.partner+"   seller_id="+PayConnect.seller+"    rsa_alipay_public_key"+PayConnect.publicKey);
			
			// Order of outcomes: a Pay_Flag of "true" starts the payment; otherwise a
			// Check_Message text is shown as a toast; otherwise a generic busy dialog appears.
			if (!PayTools.isNull(payFlag)
					&& "true".equals(payFlag)) 
				new AlipayPayment(context,listener).submitOrder(userId, cpOrderNo, outTradeNo, price, goodsName,
						goodsDesc, PayConnect.appId, payConnect.channelId,payConnect.deviceId,PayConnect.notifyUrl);
			else if (!PayTools.isNull(checkMessage))
				Toast.makeText(context, checkMessage, Toast.LENGTH_LONG).show();
			else
				PayTools.showDialog(context, "提示", "支付服务器繁忙，请稍后再试！",
						android.R.drawable.ic_dialog_info);
		} catch (Exception e) {
			e.printStackTrace();
			if (progressDialog != null)
				progressDialog.cancel();
			// Errors anywhere above, in parsing, decoding or submitting, end in the same
			// connection-failure dialog.
			PayTools.showDialog(context, "提示", "连接支付服务器失败，请重试！",
					android.R.drawable.ic_dialog_info);
		}
	}

	@Override
	protected void onPreExecute() {
		// The progress dialog is posted through PayConnect's handler, with this task passed along,
		// so it appears after onPreExecute returns.
		payConnect.handler.post(new PayProgressRunnable(this));
		super.onPreExecute();
	}
}
