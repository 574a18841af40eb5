package com.torsaria.pay;

import android.app.ProgressDialog;

class ProgressShowRunnable implements Runnable  {

	final BalanceQueryTask2 _this;
	ProgressShowRunnable(BalanceQueryTask2 balanceQueryTask2) {
		_this=balanceQueryTask2;
	}

	@Override
	public void run() {
        _this.progressDialog = new ProgressDialog(_this.context);
        _this.progressDialog.setMessage("正在充值...");
        _this.progressDialog.show();
	}
}
