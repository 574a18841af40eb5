package com.torsaria.pay;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnCancelListener {
	final TenpayPaymentBase callback;

	ExitCancelListener(TenpayPaymentBase callback) {
		this.callback = callback;
	}

	public void onCancel(DialogInterface dialog) {
	}
}
