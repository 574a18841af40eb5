/*
 * Cancel listener that holds a TenpayPayment; cancelling the dialog it is set on runs no code
 * here.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class TopUpTenpayInstallCancelListener implements DialogInterface.OnCancelListener {
	final TenpayPayment payment;

	TopUpTenpayInstallCancelListener(TenpayPayment payment) {
		this.payment = payment;
	}

	public void onCancel(DialogInterface dialog) {
	}
}
