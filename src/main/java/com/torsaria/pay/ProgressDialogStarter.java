/*
 * Builds and shows a progress dialog that cannot be cancelled, and stores it in the task's
 * progressDialog field so the task can dismiss it later.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class ProgressDialogStarter implements Runnable {
	final PayRequestTask subject;
	
	ProgressDialogStarter(PayRequestTask subject)
	{
		this.subject = subject;
	}
	
	public void run() {
		subject.progressDialog = new ProgressDialog(subject.context);
        subject.progressDialog.setMessage("正在连接支付服务...");
        subject.progressDialog.setCancelable(false);
        subject.progressDialog.show();
	}
}
