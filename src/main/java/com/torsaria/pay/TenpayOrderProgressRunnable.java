package com.torsaria.pay;

import android.app.ProgressDialog;

class ShowProgressTask implements Runnable {
	final PayOrderTask task;

	ShowProgressTask(PayOrderTask payOrderTask) {
		this.task = payOrderTask;
	}

	@Override
	public void run() {
		task.progressDialog = new ProgressDialog(task.context);
		task.progressDialog.setMessage("正在连接支付服务...");
		task.progressDialog.show();
	}
}
