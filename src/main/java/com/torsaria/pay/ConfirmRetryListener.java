package com.torsaria.pay;

import android.content.DialogInterface;

class ConfirmRetryListener implements DialogInterface.OnClickListener {
	final ConfirmPayClickListener _this;
	final String serialNumber;
	final String AccPwd;

	ConfirmRetryListener(ConfirmPayClickListener confirmPayClickListener,
			String serialNumber, String AccPwd) {
		_this = confirmPayClickListener;
		this.serialNumber = serialNumber;
		this.AccPwd = AccPwd;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		_this.dialog.cancel();
		PayConnect.getInstance(_this.context).payByCard(_this.context, _this.dialog,
				_this.appId, _this.orderNo, serialNumber, AccPwd,
				RechargeCardView.selectedAmount, _this.userId, _this.extra,
				_this.token, _this.amount, _this.resultListener);
	}
}
