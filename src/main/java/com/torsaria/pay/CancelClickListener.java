package com.torsaria.pay;

import android.content.DialogInterface;

class CancelClickListener implements
		android.content.DialogInterface.OnClickListener {
	
	final BalanceConnect _this;
	CancelClickListener(BalanceConnect balanceConnect) {
		_this=balanceConnect;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
