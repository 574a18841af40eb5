/*
 * Negative-button handler for the low-denomination warning built in ConfirmPayClickListener: it
 * cancels only that warning, leaving the dialog held by ConfirmPayClickListener open so the user
 * can choose another amount.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ConfirmPayClickListener confirmListener;

	CancelDialogListener(ConfirmPayClickListener confirmPayClickListener) {
		confirmListener  = confirmPayClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
