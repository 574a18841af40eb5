/*
 * Creates and shows the "top-up in progress" dialog on the handler's thread, storing it on the
 * task so onQueryResult can cancel it.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class TenpayTopUpResultProgressRunnable implements Runnable  {

	final TenpayTopUpResultTask task;
	TenpayTopUpResultProgressRunnable(TenpayTopUpResultTask task) {
		this.task=task;
	}

	@Override
	public void run() {
        task.progressDialog = new ProgressDialog(task.context);
        task.progressDialog.setMessage("正在充值...");
        task.progressDialog.show();
	}
}
