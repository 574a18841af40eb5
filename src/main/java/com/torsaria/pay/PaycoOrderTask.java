/*
 * Places a top-up order on a background thread, then launches the bank-pay plugin. onPreExecute
 * posts a progress dialog. doInBackground sends the payment request and then the order request,
 * each built from BalanceConnect's base parameters plus DES-encoded fields. onPostExecute checks
 * the order reply before it reads the payment reply. On success it starts
 * BrinetecPluginLoadingActivity and registers an UpPayReceiver for the result broadcast; any other
 * result code goes to the TopUpCallback.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.torsaria.pay.login.TopUpCallback;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

class PaycoOrderTask extends AsyncTask<Void, Void, Boolean> {
	String payResponse = "";
	String orderResponse;
	String orderNo = "";
	String userId = "";
	float amount = 0;
	String goodsName = "";
	String goodsDesc = "";
	String syncUrl = "";
	/**
	 * Filled from the order reply's pay_uuid; the receiver is registered only when this is
	 * non-empty.
	 */
	String payUuid = "";
	String errorMessage = "";
	Context context;
	TopUpCallback callback;
	ProgressDialog progressDialog;
	final BalanceConnect balanceConnect;

	public PaycoOrderTask(BalanceConnect bc, Context context, String orderNo,
			String userId, float amount, String goodsName, String goodsDesc,
			String syncUrl, TopUpCallback callback) {
		this.balanceConnect = bc;
		this.context = context;
		this.orderNo = orderNo;
		this.userId = userId;
		this.amount = amount;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.syncUrl = syncUrl;
		this.callback = callback;
	}

	/**
	 * Returns false when PAY_NAME is unset, after posting the toast (which needs context to be an
	 * Activity), or when any step throws.
	 */
	protected Boolean requestPaycoOrder(Void... params) {
		try {
			String url;
			if (PayTools.isNull(PayConnect.PAY_NAME)) {
				((Activity)context).runOnUiThread(new PaycoNetworkErrorRunnable(this));
				return false;
			}
			// Both requests start from the cached baseParams, which is built from context only
			// while it is empty.
			url = balanceConnect.baseParams;
			if (PayTools.isNull(url)) {
				url = balanceConnect.buildBaseParams(context);
			}
			url += "&order_id="+PayTools.getDesEncodeString(orderNo, "12345678");
			url += "&user_id="+PayTools.getDesEncodeString(userId, "12345678");
			url += "&amount="+PayTools.getDesEncodeString(amount+"", "12345678");
			url += "&sync_url="+PayTools.getDesEncodeString(syncUrl, "12345678");
			url += "&goodsName="+URLEncoder.encode(goodsName, "UTF-8");
			url += "&goodsDesc="+URLEncoder.encode(goodsDesc, "UTF-8");
			
			payResponse = BalanceConnect.httpHelper.request(PayConfig.getValueK(), url);
			
			url = balanceConnect.baseParams;
			if (PayTools.isNull(url)) {
				url = balanceConnect.buildBaseParams(context);
			}
			
			url += "&username="+PayTools.getDesEncodeString(PayConnect.PAY_NAME, "12345678");
			url += "&user_id="+PayTools.getDesEncodeString(userId, "12345678");
			url += "&amount="+PayTools.getDesEncodeString(amount+"", "12345678");
			url += "&pay_type="+PayTools.getDesEncodeString(""+1, "12345678");
			url += "&user_type="+PayTools.getDesEncodeString(""+1, "12345678");
			url += "&app_id="+PayTools.getDesEncodeString("YOUR_APP_ID", "12345678");
			url += "&order_id="+PayTools.getDesEncodeString(orderNo, "12345678");			
			url += "&udid="+PayTools.getDesEncodeString(balanceConnect.udid, "12345678");
			url += "&goodsName="+URLEncoder.encode(goodsName, "UTF-8");
			url += "&goodsDesc="+URLEncoder.encode(goodsDesc, "UTF-8");
			orderResponse = BalanceConnect.httpHelper.request(PayConfig.getValueP(), url);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = e.getMessage();
			PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！",
					android.R.drawable.ic_dialog_info);
		}
		return false;
	}

	/**
	 * When result is false, this only closes the dialog, since the failure was already reported
	 * during the request.
	 */
	protected void handlePaycoResponse(Boolean result) {
		try {
			
			if(progressDialog!=null) progressDialog.cancel();
			
			if (result) {
				if (!PayTools.isNull(this.payResponse)) {
					// The order reply is read first: unless its Result_Code is exactly success,
					// the busy dialog is shown and no payment starts.
					Document doc = PayTools.buildDocument(orderResponse);
					if (doc != null) {
						NodeList nl = doc.getElementsByTagName("Result_Code");
						if (nl != null) {
							payUuid = PayTools.getNodeTrimValue(doc.getElementsByTagName("pay_uuid"));
						}
					}
					// 生成订单失败时不发起支付
					if (doc == null || !"success".equals(PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_Code")))) {
						PayTools.showDialog(context, "提示", "充值服务器繁忙，请稍后再试！", android.R.drawable.ic_dialog_info);
						return;
					}
					
					doc = PayTools.buildDocument(this.payResponse);
					if (doc != null) {
						NodeList nl = doc.getElementsByTagName("Result_Code");
						if (nl != null) {
							String resultCode = PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_Code"));
							String resultMsg = PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_String"));
							String goodsName = PayTools.getNodeTrimValue(doc.getElementsByTagName("Goods_Name"));
																					
							if (!PayTools.isNull(resultCode)&&!PayTools.isNull(resultMsg)) {
								// 0000 means the payment request was accepted: Result_Xml is
								// DES-decrypted and URL-decoded, then SubmitOrder.Req is renamed
								// to upPay.Req before it goes to the plugin.
								if ("0000".equals(resultCode)) {
									String resultXml = PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_Xml"));
									if (!PayTools.isNull(resultMsg)) {
										String decrypted = new DesCipher("12345678").decryptString(resultXml);
										String decodeStr = URLDecoder.decode(decrypted,"UTF-8");
										String xml = decodeStr.replaceAll("SubmitOrder.Req", "upPay.Req");
										
										Intent i = new Intent(
												context,
												BrinetecPluginLoadingActivity.class);
										i.putExtra("upPay.Req", xml);

										context.startActivity(i);
										// The receiver listens for the bank-pay broadcast action
										// and carries the order data and payUuid it needs to
										// report the outcome.
										IntentFilter intentFilter = new IntentFilter();
										intentFilter
										.addAction("com.wppay.bankpay.receiver");

										if (!PayTools.isNull(payUuid)) {
											context.registerReceiver(new UpPayReceiver(balanceConnect, orderNo,
													callback,amount,goodsName,goodsDesc,userId, BalanceConnect.payChannel,payUuid), intentFilter);
										}
									}
								} else {
									// Numeric codes are parsed, so 1001 stays 1001 while E01
									// becomes -1; the amounts are reported as "0".
									if(callback!=null){
										callback.onPayResult(context, resultCode.matches("\\d+") ? Integer.parseInt(resultCode) : -1, resultMsg, "0", "0", orderNo, 1);
									}
								}
							}
						}
					}
				} else {
					PayTools.showDialog(context, "提示",
										"连接充值服务器失败，请重试。",
										android.R.drawable.ic_dialog_info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			if(progressDialog!=null) progressDialog.cancel();
			PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！",
					android.R.drawable.ic_dialog_info);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return requestPaycoOrder(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handlePaycoResponse(result);
	}
	
	@Override
	protected void onPreExecute() {
		// Because the dialog is created later through uiHandler, progressDialog may still be null
		// when the response is handled, so it is null-checked there.
		balanceConnect.uiHandler.post(new ShowPaycoProgressRunnable(this));
		super.onPreExecute();
	}
}
