/*
 * Shows a progress dialog on the task's context and stores it in task.progressDialog, where the
 * task can later dismiss it.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class UuidQueryProgressRunnable implements Runnable {

	final PayUuidQueryTask task;

	UuidQueryProgressRunnable(PayUuidQueryTask payUuidQueryTask) {
		task = payUuidQueryTask;
	}

	@Override
	public void run() {
		task.progressDialog = new ProgressDialog(task.context);
		task.progressDialog.setMessage("正在充值...");
		task.progressDialog.show();
	}

}
