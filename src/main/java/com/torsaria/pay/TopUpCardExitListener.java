/*
 * Dialog button handler that cancels the dialog it was built with, not the one passed to onClick,
 * and does nothing if that dialog is null or already hidden.
 */
package com.torsaria.pay;

import android.app.Dialog;
import android.content.DialogInterface;

class TopUpCardExitListener implements DialogInterface.OnClickListener {
	final BalanceConnect balanceConnect;
	final Dialog dialog;

	TopUpCardExitListener(BalanceConnect balanceConnect, Dialog dialog) {
		this.balanceConnect = balanceConnect;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.cancel();
		}
	}
}
