package com.torsaria.pay;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ConfirmPayClickListener _this;

	CancelDialogListener(ConfirmPayClickListener confirmPayClickListener) {
		_this  = confirmPayClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
