/*
 * Main-thread receiver of the payment SDK's result string, sent as message 1. It cuts resultStatus
 * and memo out of the string, checks the signature with ResponseVerifier, and reports to whichever
 * callback AlipayPayment holds: the order listener, or the balance callback, which starts a status
 * query instead on success.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 解析支付宝服务器返回的数据
 */
class AlipayHandler extends Handler {
	AlipayPayment ap;

	AlipayHandler(AlipayPayment ap) {
		this.ap = ap;
	}

	public void handleMessage(Message message) {
		try{
			String result = (String) message.obj;
			switch (message.what) {
			case 1:
				String resultStatus = "";
				String memo = "";
				try {
					// 解析失败时，回调中的结果码为 -1
					resultStatus = "resultStatus={";
					// Takes the text between "resultStatus={" and "};memo="; for
					// resultStatus={9000};memo={ok};result={...} this gives 9000, and the next cut
					// gives memo ok.
					resultStatus = result.substring(result.indexOf("resultStatus=") + "resultStatus={".length(),
								result.indexOf("};memo="));
					// Same placeholder approach: if the memo cut throws, memo keeps this non-empty
					// text for the callbacks in the catch.
					memo = "memo={";
					memo = result.substring(result.indexOf("memo={") + "memo={".length(),
							result.indexOf("};result="));
					int verifyResult = 0;
					
					ResponseVerifier verifier;
					// The verification mode depends on which callback is present; balance top-ups
					// use "balance".
					if(ap.balanceCallback != null)
						verifier = new ResponseVerifier(result, "balance");
					else
						verifier = new ResponseVerifier(result, "normal");
					verifyResult = verifier.verifySignature();
					
					ap.dismissDialog();
					// A verifier result of 1 skips every callback and only shows the tampering
					// dialog.
					if(verifyResult == 1) {
						PayTools.showDialog((Activity)ap.context,
								"提示", "您的订单信息已被非法篡改。", android.R.drawable.ic_dialog_alert);
					}
					else {
						// 9000 is the only code treated as success.
						if(resultStatus.equals("9000")) {
							if(ap.resultListener != null) {
								ap.resultListener.onPayFinish(ap.context, ap.orderNo, 0, "支付成功", 2, ap.amount, ap.details);
							}
							else if(ap.balanceCallback != null) {
								// 查询充值结果
								PayUuidQueryTask payTask = new PayUuidQueryTask(ap, ap.context,
										ap.balanceCallback, ap.payUuid, ap.orderNo);
								payTask.execute();
							}
						}
						else {
							if(ap.resultListener != null) {
								// parseInt throws for a non-numeric status; the catch then reports
								// it as -1.
								ap.resultListener.onPayFinish(ap.context, ap.orderNo, Integer.parseInt(resultStatus), memo, 2, 0, ap.details);
							}
							if(ap.balanceCallback != null) {
								ap.balanceCallback.onPayResult(ap.context, Integer.parseInt(resultStatus), memo,
										"0", "0", ap.orderNo, 5);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The status comes from the cut text only when it is all digits; the
					// placeholder or any other text gives -1.
					int status = resultStatus.matches("\\d+") ? Integer.parseInt(resultStatus) : -1;
					if(ap.resultListener != null) {
						ap.resultListener.onPayFinish(ap.context, ap.orderNo, status, memo, 2, 0, ap.details);
					}
					if(ap.balanceCallback != null) {
						ap.balanceCallback.onPayResult(ap.context, status, memo,
								"0", "0", ap.orderNo, 5);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(message);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
