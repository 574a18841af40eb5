/*
 * Applies a top-up result: on success it stores the returned balance in the shared
 * PayConnect.PAY_BALANCE, shows or hides PayView's static balance views, then confirms the order
 * through TorsariaConnect.
 */
package com.torsaria.pay;

import android.content.Context;
import android.view.View;

import com.torsaria.pay.login.TopUpCallback;
import com.torsaria.pay.login.TorsariaConnect;

public class PayViewBalanceCallback implements TopUpCallback {
	final PayView view;

	public PayViewBalanceCallback(PayView view) {
		this.view = view;
	}

	@Override
	public void onPayResult(Context context, int resultCode, String resultMsg,
			String rechargedAmount, String balance, String orderId,
			int payType) {
		// Any nonzero result code is ignored: no balance update and no confirmation.
		if (resultCode == 0) {
			try {
				PayConnect.PAY_BALANCE = Float.parseFloat(balance);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (PayConnect.PAY_BALANCE == 0) {
				PayView.balanceLayout.setVisibility(View.GONE);
			} else {
				PayView.balanceLayout.setVisibility(View.VISIBLE);
				if (PayView.balanceView != null) {
					PayView.balanceView.setText("￥" + PayTools.getDecFormat(PayConnect.PAY_BALANCE)
							+ "）");
				}
			}
			
			TorsariaConnect.getInstance(this.view).confirm(orderId, payType);
		}
	}
}
