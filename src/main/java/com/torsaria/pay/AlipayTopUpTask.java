/*
 * Top-up through the payment SDK for the balance wallet, using two requests made in the
 * background. The first fetches the account values, kept in result; the second creates the
 * recharge order and its pay_uuid, kept in responseXml. On the main thread the order reply must
 * report success before the account reply is decoded into BalanceConnect's static fields and
 * AlipayPayment.submitOrder is called with payUuid. A missing PAY_NAME stops the task before any
 * request.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torsaria.pay.login.TopUpCallback;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

class AlipayTopUpTask extends AsyncTask<Void, Void, Boolean> {
	String result = "";
	String responseXml = "";
	String orderNo = "";
	String userId = "";
	float amount = 0;
	String goodsName = "";
	String goodsDesc = "";
	String syncUrl = "";
	String payUuid = "";
	String outTradeNo = "";
	Context context;
	TopUpCallback callback;
	ProgressDialog progressDialog;
	final BalanceConnect balanceConnect;

	public AlipayTopUpTask(BalanceConnect balanceConnect, Context context, String orderNo,
			String userId, float amount, String goodsName, String goodsDesc,
			String syncUrl, TopUpCallback callback) {
		this.balanceConnect = balanceConnect;
		this.context = context;
		this.orderNo = orderNo;
		this.userId = userId;
		this.amount = amount;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.syncUrl = syncUrl;
		this.callback = callback;
	}

	protected Boolean requestRecharge(Void... params) {
		try {
			// PAY_NAME fills the username field of the second request; without it nothing is sent.
			if (PayTools.isNull(PayConnect.PAY_NAME)) {
				((Activity)context).runOnUiThread(new RechargeNetworkErrorRunnable(this));
				return false;
			}
			
			// Cached base parameters are reused when set and rebuilt from the context otherwise.
			String url = balanceConnect.baseParams;
			if (PayTools.isNull(url)) {
				url = balanceConnect.buildBaseParams(context);
			}
			
			// Each run gets a fresh outTradeNo, which is later passed to submitOrder.
			outTradeNo = PayTools.getOutTradeNo();
			url += "&out_trade_no="+PayTools.getDesEncodeString(outTradeNo, "12345678");
			url += "&cp_order_no="+PayTools.getDesEncodeString(orderNo, "12345678");
			url += "&user_id="+PayTools.getDesEncodeString(userId, "12345678");
			url += "&price="+PayTools.getDesEncodeString(amount+"", "12345678");
			url += "&sync_url="+PayTools.getDesEncodeString(syncUrl, "12345678");
			url += "&goodsName="+URLEncoder.encode(goodsName, "UTF-8");
			url += "&goodsDesc="+URLEncoder.encode(goodsDesc, "UTF-8");
			
			// 支付宝账户信息
			result = BalanceConnect.httpHelper.request(PayConfig.getValueF(), url);
			
			// The base parameters are read again because url already carries the first request's
			// fields; appending to it would send those twice.
			url = balanceConnect.baseParams;
			if (PayTools.isNull(url)) {
				url = balanceConnect.buildBaseParams(context);
			}
			
			url += "&username="+PayTools.getDesEncodeString(PayConnect.PAY_NAME, "12345678");
			url += "&user_id="+PayTools.getDesEncodeString(userId, "12345678");
			url += "&amount="+PayTools.getDesEncodeString(amount+"", "12345678");
			// Fixed values, encoded the same way as the other fields.
			url += "&pay_type="+PayTools.getDesEncodeString(""+2, "12345678");
			url += "&user_type="+PayTools.getDesEncodeString(""+1, "12345678");
			url += "&app_id="+PayTools.getDesEncodeString("YOUR_APP_ID", "12345678");
			url += "&order_id="+PayTools.getDesEncodeString(orderNo, "12345678");			
			url += "&udid="+PayTools.getDesEncodeString(balanceConnect.udid, "12345678");
			url += "&goodsName="+URLEncoder.encode(goodsName, "UTF-8");
			url += "&goodsDesc="+URLEncoder.encode(goodsDesc, "UTF-8");

			// Pay UUID
			responseXml = BalanceConnect.httpHelper.request(PayConfig.getValueP(), url);
			// true only means both requests returned; their content is checked on the main thread.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！",
					android.R.drawable.ic_dialog_info);
		}
		// Reached only after an exception, whose dialog was already shown above.
		return false;
	}

	protected void handleRechargeResponse(Boolean result) {
		try {
			if(progressDialog!=null) progressDialog.cancel();

			// On false nothing more is shown here; the background step has already dealt with the
			// failure.
			if (!result) {
				return;
			}

			// Both replies are required; if either is empty, it counts as a connection failure.
			if (PayTools.isNull(this.result) || PayTools.isNull(responseXml)) {
				PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试。",
						android.R.drawable.ic_dialog_info);
				return;
			}
			
			Document doc = PayTools.buildDocument(responseXml);
			if (doc != null) {
				NodeList nl = doc.getElementsByTagName("Result_Code");
				if (nl != null) {
					// pay_uuid is read whenever the order reply parsed, before Result_Code is
					// checked.
					payUuid = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("pay_uuid"));
				}
			}
			// 生成订单失败时不发起支付
			if (doc == null || !"success".equals(PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_Code")))) {
				// Covers both an order reply that cannot be parsed and a Result_Code other than
				// success; no payment starts.
				PayTools.showDialog(context, "提示", "充值服务器繁忙，请稍后再试！", android.R.drawable.ic_dialog_info);
				return;
			}

			// The same variable now holds the parsed account reply.
			doc = PayTools.buildDocument(this.result);
			if (doc != null) {
				NodeList nl = doc.getElementsByTagName("Partner");
				if (nl != null) {
					String partner = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("Partner"));
					String rsaAlipayPublic = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("Rsa_alipay_public"));
					String rsaPrivate = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("Rsa_private"));
					String seller = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("Seller"));
					String notice = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("Notice_Url"));
					String payFlag = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("Pay_Flag"));
					String checkMessage = PayTools.getNodeTrimValue(doc
							.getElementsByTagName("Check_Message"));

					// Each value replaces BalanceConnect's static field only when present, so a
					// missing tag keeps the earlier value.
					if (!PayTools.isNull(partner)) {
						BalanceConnect.partner = PayTools.getDesDecodeString(partner, "12345678");
					}
					
					if (!PayTools.isNull(seller)) {
						BalanceConnect.seller = PayTools.getDesDecodeString(seller, "12345678");
					}
					
					if (!PayTools.isNull(rsaPrivate)) {
						BalanceConnect.rsaPrivateKey = PayTools.getDesDecodeString(rsaPrivate, "12345678");
					}
					
					if (!PayTools.isNull(rsaAlipayPublic)) {
						BalanceConnect.publicKey = PayTools.getDesDecodeString(rsaAlipayPublic, "12345678");
					}
					
					if (!PayTools.isNull(notice)) {
						BalanceConnect.notifyUrl = PayTools.getDesDecodeString(notice, "12345678");
					}

					// Same order of outcomes as the plain payment path: a Pay_Flag of true pays,
					// otherwise a Check_Message toast appears, otherwise the busy dialog.
					if (!PayTools.isNull(payFlag) &&payFlag.equals("true")) {
						// This submitOrder overload takes the top-up callback together with the
						// channel, account, key and payUuid of this recharge.
						new AlipayPayment(context,callback).submitOrder(userId, orderNo,
								outTradeNo, amount, goodsName, goodsDesc,BalanceConnect.payChannel,
								balanceConnect.payAccount, balanceConnect.payKey, "YOUR_APP_ID",payUuid);
					} else if (!PayTools.isNull(checkMessage)) {
						Toast.makeText(context, checkMessage, Toast.LENGTH_LONG).show();
					} else {
						PayTools.showDialog(context, "提示", "充值服务器繁忙，请稍后再试！",
								android.R.drawable.ic_dialog_info);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			// Errors during parsing or submission close the dialog and show the connection-failure
			// message.
			if(progressDialog!=null) progressDialog.cancel();
			PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！",
					android.R.drawable.ic_dialog_info);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return requestRecharge(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleRechargeResponse(result);
	}
	
	@Override
	protected void onPreExecute() {
		// The progress dialog is posted through the main-thread handler, with this task passed
		// along.
		balanceConnect.uiHandler.post(new ShowRechargeProgressRunnable(this));
		super.onPreExecute();
	}
}
