package com.torsaria.pay;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnCancelListener {
	final TenpayPaymentBase callback;

	RetryCancelListener(TenpayPaymentBase callback) {
		this.callback = callback;
	}

	public void onCancel(DialogInterface dialog) {
	}
}
