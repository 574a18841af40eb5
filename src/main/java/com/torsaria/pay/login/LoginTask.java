/*
 * Posts the user name and password, plus a register flag when registering, to the billing base URL
 * in the background. Then, on the UI thread, it parses the XML reply, saves the account through
 * AccountDatabase on success and notifies the register and login listeners.
 */
package com.torsaria.pay.login;

import android.content.Context;
import android.os.AsyncTask;

import com.torsaria.pay.HttpPoster;
import com.torsaria.pay.PayConfig;
import com.torsaria.pay.PayTools;

import org.w3c.dom.Document;

/**
 * 异步线程：在计费服务器上登录（或注册）余额钱包账户，成功时保存账户。
 */
public class LoginTask extends AsyncTask<Void, Void, Boolean> {
	final Context context;
	final LoginUser user;
	final PayLoginListener listener;
	final boolean register;
	final String orderId;
	final RegisterResultListener registListener;
	String response = "";

	/**
	 * Plain login, with no register flag, order id or register listener.
	 */
	public LoginTask(Context context, LoginUser user, PayLoginListener listener) {
		this(context, user, listener, false, null, null);
	}

	LoginTask(Context context, LoginUser user, PayLoginListener listener,
			boolean register, String orderId, RegisterResultListener registListener) {
		this.context = context;
		this.user = user;
		this.listener = listener;
		this.register = register;
		this.orderId = orderId;
		this.registListener = registListener;
	}

	protected Boolean doInBackground(Void... params) {
		try {
			// Each form value is DES-encoded through PayTools with the same key.
			String value = "username=" + PayTools.getDesEncodeString(user.getUserName(), "12345678");
			value += "&password=" + PayTools.getDesEncodeString(user.getPassword(), "12345678");
			if (register)
				value += "&register=" + PayTools.getDesEncodeString("1", "12345678");
			response = new HttpPoster(context).postForm(PayConfig.getBaseUrl() + "?", value);
		} catch (Exception e) {
			// A failed request leaves response empty, which onPostExecute reports as a failure.
			e.printStackTrace();
		}
		return false;
	}

	protected void onPostExecute(Boolean result) {
		String code = "";
		String description = "";
		String money = "";
		try {
			if (!PayTools.isNull(response)) {
				Document root = PayTools.buildDocument(response);
				code = PayTools.getNodeTrimValue(root.getElementsByTagName("Result_Code"));
				description = PayTools.getNodeTrimValue(root.getElementsByTagName("Result_String"));
				money = PayTools.getNodeTrimValue(root.getElementsByTagName("Result_money"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the exact code "success" counts; an empty or unparseable reply leaves code empty
		// and so fails.
		boolean success = "success".equals(code);
		if (success)
			new AccountDatabase(context).save(user.getUserName(), user.getPassword());
		if (register && registListener != null)
			registListener.onPayResult(orderId, code, description);
		if (listener != null)
			listener.onLoginResult(success ? 0 : 11, user.getUserName(), success ? money : "");
	}
}
