/*
 * Creates and shows the connecting progress dialog, storing it in the task so that
 * handlePaycoResponse can cancel it.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class ShowPaycoProgressRunnable implements Runnable {
	final PaycoOrderTask task;

	ShowPaycoProgressRunnable(PaycoOrderTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressDialog = new ProgressDialog(task.context);
		task.progressDialog.setMessage("正在连接充值服务...");
		task.progressDialog.show();
	}
}
