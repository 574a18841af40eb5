/*
 * On a successful login (result code 0), saves the username in the private "com.torsaria.login"
 * preferences and copies the name and parsed balance into PayConnect's shared fields. It then
 * refreshes PayView's static balance row if that row has been built.
 */
package com.torsaria.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torsaria.pay.login.PayLoginListener;

class PayLoginCallback implements PayLoginListener {
	final PayView payView;
	
	PayLoginCallback(PayView payView) {
		this.payView = payView;
	}
	
	@Override
	public void onLoginResult(int resultCode, String username, String balance) {
		if (resultCode == 0) {
			SharedPreferences settings = payView.getSharedPreferences(
					"com.torsaria.login", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("last_paylogin_username", username);
			// commit writes synchronously, so the username is stored before the balance handling
			// below.
			editor.commit();
			// The username is saved even when it is empty; only the shared fields and the balance
			// row are skipped.
			if (PayTools.isNull(username) || PayTools.isNull(balance)) {
				return;
			}
			try {
				PayConnect.PAY_NAME = username;
				PayConnect.PAY_BALANCE = Float.parseFloat(balance);
			} catch (Exception e) {
				// 余额无法识别时不沿用上一位用户的余额
				PayConnect.PAY_BALANCE = 0;
				e.printStackTrace();
			}
			// balanceLayout exists only after the adapter has drawn row 4; until then, the stored
			// balance is applied when that row is built.
			if (PayView.balanceLayout == null) {
				return;
			}
			if (PayConnect.PAY_BALANCE == 0) {
				PayView.balanceLayout.setVisibility(View.GONE);
			} else {
				PayView.balanceLayout.setVisibility(View.VISIBLE);
				if (PayView.balanceView != null) {
					PayView.balanceView
							.setText("￥"
									+ PayTools
											.getDecFormat(PayConnect.PAY_BALANCE)
									+ "）");
					payView.payAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
