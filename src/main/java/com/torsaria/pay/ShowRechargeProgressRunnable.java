/*
 * Creates and shows the connecting progress dialog for an AlipayTopUpTask, storing it in the
 * task's progressDialog field.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class ShowRechargeProgressRunnable implements Runnable {
	final AlipayTopUpTask task;

	ShowRechargeProgressRunnable(AlipayTopUpTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressDialog = new ProgressDialog(task.context);
		task.progressDialog.setMessage("正在连接充值服务...");
		task.progressDialog.show();
	}
}
