/*
 * Shows BalanceQueryTask's loading indicator with the task's context and a fixed loading message.
 */
package com.torsaria.pay;

class LoadingDialogRunnable implements Runnable {
	private final BalanceQueryTask holder;
	LoadingDialogRunnable(BalanceQueryTask holder){
		this.holder = holder;
	}
	public void run() {
		this.holder.progressDialog.showLoading(holder.context, "加载中，请稍后...");
	}
}
