/*
 * Receives cancellation of the Tenpay service install dialog for a TenpayPayment; cancelling has
 * no effect, since onCancel is empty.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class TenpayInstallCancelListener implements DialogInterface.OnCancelListener {
	final TenpayPayment payment;

	TenpayInstallCancelListener(TenpayPayment payment) {
		this.payment = payment;
	}

	public void onCancel(DialogInterface dialog) {
	}
}
