package com.torsaria.pay;

import android.app.ProgressDialog;

class ProgressShowRunnable2 implements Runnable {

	final PayUuidQueryTask _this;

	ProgressShowRunnable2(PayUuidQueryTask payUuidQueryTask) {
		_this = payUuidQueryTask;
	}

	@Override
	public void run() {
		_this.progressDialog = new ProgressDialog(_this.context);
		_this.progressDialog.setMessage("正在充值...");
		_this.progressDialog.show();
	}

}
