package com.torsaria.pay;

import android.app.ProgressDialog;

class ProgressShowRunnable implements Runnable  {

	final BalanceQueryTask2 task;
	ProgressShowRunnable(BalanceQueryTask2 balanceQueryTask2) {
		task=balanceQueryTask2;
	}

	@Override
	public void run() {
        task.progressDialog = new ProgressDialog(task.context);
        task.progressDialog.setMessage("正在充值...");
        task.progressDialog.show();
	}
}
