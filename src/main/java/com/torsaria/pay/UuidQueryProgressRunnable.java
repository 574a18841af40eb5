package com.torsaria.pay;

import android.app.ProgressDialog;

class ProgressShowRunnable2 implements Runnable {

	final PayUuidQueryTask task;

	ProgressShowRunnable2(PayUuidQueryTask payUuidQueryTask) {
		task = payUuidQueryTask;
	}

	@Override
	public void run() {
		task.progressDialog = new ProgressDialog(task.context);
		task.progressDialog.setMessage("正在充值...");
		task.progressDialog.show();
	}

}
