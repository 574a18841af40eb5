/*
 * Receives a balance string, stores it in the shared PayConnect.PAY_BALANCE, and shows or hides
 * PayView's static balance row to match.
 */
package com.torsaria.pay;

import android.view.View;

import com.torsaria.pay.login.BalanceListener;

class BalanceCallback implements BalanceListener {
	final PayView payView;
	
	BalanceCallback(PayView payView) {
		this.payView = payView;
	}
	
	@Override
	public void onBalance(String balance) {
		if (PayTools.isNull(balance)) return;
		try {
			// A parse failure leaves PAY_BALANCE at its earlier value, and that value then decides
			// visibility below.
			PayConnect.PAY_BALANCE = Float.parseFloat(balance);
		} catch (Exception e) {
			e.printStackTrace();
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
				// Refreshing the adapter makes it rebuild the rows, so row 4 re-attaches the
				// balance layout with the new text.
				payView.payAdapter.notifyDataSetChanged();
			}
		}
	}
}
