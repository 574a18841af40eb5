/*
 * Dialog button handler that cancels the dialog whose button was pressed, which fires that
 * dialog's cancel listener before dismissing it.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class CancelClickListener implements
		android.content.DialogInterface.OnClickListener {
	
	final BalanceConnect balanceConnect;
	CancelClickListener(BalanceConnect balanceConnect) {
		this.balanceConnect=balanceConnect;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
