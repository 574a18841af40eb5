/*
 * Posts the DES-encoded user name to the billing base URL in the background and hands the balance
 * to a BalanceListener on the UI thread.
 */
package com.torsaria.pay.login;

import android.content.Context;
import android.os.AsyncTask;

import com.torsaria.pay.HttpPoster;
import com.torsaria.pay.PayConfig;
import com.torsaria.pay.PayTools;

import org.w3c.dom.Document;

/**
 * 异步线程：按用户名查询余额钱包的余额。
 */
public class PayCheckTask extends AsyncTask<Void, Void, Boolean> {
	final Context context;
	final LoginUser user;
	final BalanceListener listener;
	String response = "";

	public PayCheckTask(Context context, LoginUser user, BalanceListener listener) {
		this.context = context;
		this.user = user;
		this.listener = listener;
	}

	protected Boolean doInBackground(Void... params) {
		try {
			response = new HttpPoster(context).postForm(PayConfig.getBaseUrl() + "?",
					"username=" + PayTools.getDesEncodeString(user.getUserName(), "12345678"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void onPostExecute(Boolean result) {
		String balance = "";
		try {
			// balance stays empty when the request failed, when the XML cannot be parsed or when
			// Result_Code is not "success", so in those cases the listener gets an empty string.
			if (!PayTools.isNull(response)) {
				Document root = PayTools.buildDocument(response);
				if ("success".equals(PayTools.getNodeTrimValue(root.getElementsByTagName("Result_Code"))))
					balance = PayTools.getNodeTrimValue(root.getElementsByTagName("Result_money"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (listener != null)
			listener.onBalance(balance);
	}
}
