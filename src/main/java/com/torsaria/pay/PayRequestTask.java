/*
 * Runs a payment request off the UI thread. onPreExecute posts a ProgressDialogStarter to show a
 * blocking progress dialog. doInBackground builds an encoded query string from the order fields
 * and sends it, and onPostExecute parses the XML reply on the UI thread. The raw reply passes
 * between the two phases through the response field. A "success" code starts an OrderQueryTask
 * with the returned pay ID; any other code goes to the listener, and an empty reply or a parse
 * failure shows a retry dialog.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;

import org.w3c.dom.Document;

/**
 * 异步线程：请求支付系统，获得支付ID，然后查询订单。
 */
class PayRequestTask extends AsyncTask<Void, Integer, Boolean> {
	/**
	 * Supplies cached request parameters and the device udid here, and its static utility sends
	 * the request.
	 */
	PayConnect connect;

	Context context; // 上下文
	ProgressDialog progressDialog; // 连接服务器的进度
	/**
	 * Written by the background phase and read in handleResponse; if it is still empty there, the
	 * failure dialog is shown.
	 */
	String response = ""; // 网络请求返回值
	PayResultListener callback; // 支付回调
	
	String orderId = ""; // 客户端下单号
	String userId = ""; // 客户端用户ID
	float amount = 0; // 支付金额
	String goodsName = ""; // 商品名称
	String goodsDesc = ""; // 商品描述
	String notifyUrl = ""; // 服务器回调地址
	String errorMessage = "";
	
	public PayRequestTask(PayConnect connect, Context context, String orderId, String userId, float amount, String goodsName,
			String goodsDesc, String notifyUrl, PayResultListener callback) {
		super();

		this.connect = connect;
		this.context = context;
		this.orderId = orderId;
		this.userId = userId;
		this.amount = amount;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.notifyUrl = notifyUrl;
		this.callback = callback;
	}

	/**
	 * Starts from connect.payParams, fetched with getPayParams when empty, and appends each field
	 * encoded by PayTools.getDesEncodeString with the same key. The two free-text goods fields are
	 * URL-encoded as UTF-8 instead. Always returns false; handleResponse ignores the result and
	 * reads response.
	 */
	protected Boolean sendPayRequest(Void... params) {
		try {
			String paramStr = "";
			String url = connect.payParams;
			if(PayTools.isNull(url))
				url = connect.getPayParams(context);
			
			paramStr = url + "&username=" + PayTools.getDesEncodeString(PayConnect.PAY_NAME, "12345678");
			paramStr += "&user_id=" + PayTools.getDesEncodeString(userId, "12345678");
			// The float is turned into a string by concatenation, so 10 becomes "10.0" before
			// encoding; the same value is sent again as user_price.
			paramStr += "&amount=" + PayTools.getDesEncodeString(amount + "", "12345678");
			paramStr += "&pay_type=" + PayTools.getDesEncodeString("5", "12345678");
			paramStr += "&user_type=" + PayTools.getDesEncodeString("3", "12345678");
			paramStr += "&order_id=" + PayTools.getDesEncodeString(orderId, "12345678");
			paramStr += "&udid=" + PayTools.getDesEncodeString(connect.udid, "12345678");
			paramStr += "&url=" + PayTools.getDesEncodeString(notifyUrl, "12345678");
			paramStr += "&user_price=" + PayTools.getDesEncodeString(amount + "", "12345678");
			paramStr += "&goodsName=" + URLEncoder.encode(goodsName, "UTF-8");
			paramStr += "&goodsDesc=" + URLEncoder.encode(goodsDesc, "UTF-8");
			response = PayConnect.utility.sendRequest(PayConfig.getValueP(), paramStr);
		}
		catch (Exception e) {
			e.printStackTrace();
			// A failure leaves response empty, so the UI phase shows the connection-failure
			// dialog.
			errorMessage = e.getMessage();
		}
		return false;
	}

	/**
	 * Dismisses the progress dialog first. It then reads the result code, description and pay ID,
	 * trying two capitalisations of each tag and keeping the first non-empty value.
	 */
	protected void handleResponse(Boolean result) {
		try {
			String code = "";
			String payUuid = "";
			String message = "";
			String description = "";
			
			if(progressDialog != null)
				progressDialog.cancel();
			
			if (!PayTools.isNull(response)) {
				Document document = PayTools.buildDocument(response);
				if (document != null && (document.getElementsByTagName("Result_Code") != null ||
						document.getElementsByTagName("result_code") != null)) {
					code = PayTools.getNodeTrimValue(document.getElementsByTagName("Result_Code"));
					if(PayTools.isNull(code)) {
						code = PayTools.getNodeTrimValue(document.getElementsByTagName("result_code"));
						Log.d("response", "result_code: " + code);
					}
					
					description = PayTools.getNodeTrimValue(document.getElementsByTagName("Result_String"));
					if (PayTools.isNull(description)) {
						description = PayTools.getNodeTrimValue(document.getElementsByTagName("result_string"));
					}
					
					// 服务器分配给客户端的一个支付系统ID
					payUuid = PayTools.getNodeTrimValue(document.getElementsByTagName("pay_uuid"));
					if(PayTools.isNull(payUuid)) {
						payUuid = PayTools.getNodeTrimValue(document.getElementsByTagName("Pay_Uuid"));
					}
					
					// Both the code and the description must be present, so a reply with a code
					// but no description counts as a failed request.
					if(PayTools.isNull(code) || PayTools.isNull(description)) {
						message = "请求支付服务器失败，请重试。";
						PayTools.showDialog(context, "提示", message, android.R.drawable.ic_dialog_info);
					}
					else {
						Log.d("response", "code and string isn't null");
						if ("success".equals(code)) { 
							// Chains the order lookup on the UI thread so it uses the pay ID this
							// reply just assigned.
							OrderQueryTask task = new OrderQueryTask(connect, context,
									callback, payUuid, orderId, PayConnect.orderQueryParam, goodsName);
							task.execute(); // 请求成功，查询订单
						} else {
							// With no listener a failure code cannot be reported, so the user is
							// asked to retry instead.
							if(callback != null)
								callback.onPayFinish(context, orderId, 11,
										description, 5, 0, goodsName);
							else
								PayTools.showDialog(context, "提示", "无法回调，请重试。", android.R.drawable.ic_dialog_info);
						}
					}
				}
				else {
					Toast.makeText(context, "document is null", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				 // 服务器网络故障
				PayTools.showDialog(context, "提示", "连接支付服务器失败，请重试。", android.R.drawable.ic_dialog_info);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Cancelling here covers an exception thrown before the first dismissal ran.
			if(progressDialog != null)
				progressDialog.cancel();
			PayTools.showDialog(context, "提示", "连接支付服务器失败，请重试！",
					android.R.drawable.ic_dialog_info);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return sendPayRequest(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResponse(result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is created in a Runnable posted to the looper of the thread that called
		// execute(), so it appears only after onPreExecute returns. progressDialog can still be
		// null later, which is why both dismissals check it.
		new Handler().post(new ProgressDialogStarter(this));
		super.onPreExecute();
	}

}
