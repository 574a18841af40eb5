/*
 * Runnable, posted from RechargeStatusTask.onPreExecute, that creates and shows the recharge
 * progress dialog with a system-alert window type and stores it back into the task so the task can
 * cancel it later.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.view.WindowManager;

class RechargeProgressRunnable implements Runnable {
	private final RechargeStatusTask task;
	RechargeProgressRunnable(RechargeStatusTask task){
		this.task = task;
	}
	@Override
	public void run() {
		task.progressDialog = new ProgressDialog(task.context);
		task.progressDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		task.progressDialog.setMessage("正在充值...");
		task.progressDialog.show();
	}
}
