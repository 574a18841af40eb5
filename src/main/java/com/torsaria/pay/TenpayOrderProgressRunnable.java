/*
 * Creates and shows the "connecting to payment service" dialog, storing it on the task so
 * TenpayOrderTask can cancel it when its reply arrives.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class TenpayOrderProgressRunnable implements Runnable {
	final TenpayOrderTask task;

	TenpayOrderProgressRunnable(TenpayOrderTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressDialog = new ProgressDialog(task.context);
		task.progressDialog.setMessage("正在连接支付服务...");
		task.progressDialog.show();
	}
}
