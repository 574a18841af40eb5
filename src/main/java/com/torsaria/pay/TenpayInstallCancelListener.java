package com.torsaria.pay;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnCancelListener {
	final TenpayPaymentBase payment;

	ExitCancelListener(TenpayPaymentBase payment) {
		this.payment = payment;
	}

	public void onCancel(DialogInterface dialog) {
	}
}
