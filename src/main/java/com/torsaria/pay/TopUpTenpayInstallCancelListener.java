package com.torsaria.pay;

import android.content.DialogInterface;

class TopUpTenpayInstallCancelListener implements DialogInterface.OnCancelListener {
	final TenpayPayment callback;

	TopUpTenpayInstallCancelListener(TenpayPayment callback) {
		this.callback = callback;
	}

	public void onCancel(DialogInterface dialog) {
	}
}
