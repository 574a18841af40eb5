/*
 * Signs an order and submits it through the Alipay SDK's PayTask in the background, then forwards
 * the SDK's result to AlipayPayment's handler as message 1. onPreExecute shows a scanning dialog,
 * startPayment runs in the background, and finishPayment closes that dialog and may show a waiting
 * one.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;

class AlipayOrderTask extends AsyncTask {
	final AlipayPayment core;
	ProgressDialog progressDialog;

	public AlipayOrderTask(AlipayPayment core) {
		super();
		this.core = core;
	}

	protected Boolean startPayment(Void... params) {
		try {
			// Without partner and seller configured, no order is built and the scanning dialog is
			// cancelled before the message.
			if (!core.isConfigured()) {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				PayTools
						.showDialog(
								(Activity) core.context,
								"提示",
								"缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。",
								android.R.drawable.ic_dialog_info);
				return false;
			} else {
				try {
					String info = core.buildOrderString();
					// 全为签名类型
					String signType = core.signType();
					String sign = core.sign(signType, info);
					// The signature is URL-encoded before it is embedded in quotes in the order
					// string.
					sign = URLEncoder.encode(sign);
					info += "&sign=\"" + sign + "\"&" + core.signType();
					// PayTask.pay blocks until the SDK returns its result, so this call must stay
					// on the background thread.
					String result = new PayTask((Activity) core.context)
							.pay(info);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					// Message 1 is the only what that AlipayHandler acts on.
					core.handler.sendMessage(msg);
				} catch (Exception e) {
					PayTools.showDialog(core.context, "提示", "Failure calling remote service",
							android.R.drawable.ic_dialog_info);
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			PayTools.showDialog(core.context, "提示",
					"连接支付服务器失败，请重试！", android.R.drawable.ic_dialog_info);
			return false;
		}
		return true;
	}

	protected void finishPayment(Boolean success) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		// Clears any dialog AlipayPayment still shows before deciding whether to show the paying
		// dialog.
		core.dismissDialog();
		// 支付结果仍在排队时才显示，结果到达后由 AlipayHandler 关闭
		if (success && core.handler.hasMessages(1))
			core.progressDialog = PayTools.showProgress(core.context, null,
					"正在支付", false, true);
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return startPayment((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishPayment((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		// Created here on the main thread, before the background step can cancel it.
		progressDialog = new ProgressDialog(core.context);
		progressDialog.setMessage("正在扫描安全支付工具...");
		progressDialog.show();
		super.onPreExecute();
	}
}
