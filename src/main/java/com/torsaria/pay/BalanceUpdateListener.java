/*
 * Stores a loaded balance in PayConnect.PAY_BALANCE and shows or hides PayView's static balance
 * row to match, then refreshes the adapter. It returns early until both the adapter and the
 * balance view exist.
 */
package com.torsaria.pay;

import android.content.Context;
import android.view.View;

import com.torsaria.pay.login.CheckResultListener;

class BalanceUpdateListener implements CheckResultListener {
	final PayView view;

	BalanceUpdateListener(PayView view) {
		this.view = view;
	}

	@Override
	public void onBalanceLoaded(Context context, String balance) {
		if ((this.view.payAdapter == null)
				|| (PayView.balanceView == null)) {
			return;
		}
		// Empty input counts as zero; unparseable text keeps the previous PAY_BALANCE.
		if (PayTools.isNull(balance)) balance = "0";
		try {
			PayConnect.PAY_BALANCE = Float.parseFloat(balance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A zero balance hides the whole row rather than showing 0.
		if (PayConnect.PAY_BALANCE == 0.0F) {
			PayView.balanceLayout.setVisibility(View.GONE);
		} else {
			PayView.balanceLayout.setVisibility(View.VISIBLE);
			if (PayView.balanceView != null) {
				PayView.balanceView.setText("" + "" + PayTools.getDecFormat(PayConnect.PAY_BALANCE)
						+ "" + "");
				this.view.payAdapter.notifyDataSetChanged();
			}
		}
	}
}
