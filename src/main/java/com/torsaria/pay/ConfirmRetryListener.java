/*
 * Confirm-button handler for the low-denomination warning: it cancels the dialog held by the
 * ConfirmPayClickListener that created it, then submits the card payment with the serial and
 * password captured when the warning was raised. The rest of the order is read from that listener,
 * and selectedAmount is read at click time.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class ConfirmRetryListener implements DialogInterface.OnClickListener {
	final ConfirmPayClickListener confirmListener;
	final String serialNumber;
	final String password;

	ConfirmRetryListener(ConfirmPayClickListener confirmPayClickListener,
			String serialNumber, String password) {
		confirmListener = confirmPayClickListener;
		this.serialNumber = serialNumber;
		this.password = password;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		confirmListener.dialog.cancel();
		PayConnect.getInstance(confirmListener.context).payByCard(confirmListener.context, confirmListener.dialog,
				confirmListener.orderId, confirmListener.userId, serialNumber, password,
				RechargeCardView.selectedAmount, confirmListener.goodsName, confirmListener.goodsDesc,
				confirmListener.notifyUrl, confirmListener.amount, confirmListener.resultListener);
	}
}
