/*
 * Builds a non-cancelable progress dialog with an empty message for OrderQueryTask, stores it in
 * the task's progressDialog field and shows it.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class OrderQueryProgressRunnable implements Runnable {
	final OrderQueryTask owner;

	OrderQueryProgressRunnable(OrderQueryTask owner) {
		this.owner = owner;
	}

	public void run() {
		owner.progressDialog = new ProgressDialog(owner.context);
		owner.progressDialog
				.setMessage("");
		owner.progressDialog.setCancelable(false);
		owner.progressDialog.show();
	}
}
