package com.torsaria.pay;

class LoadingToastRunnable implements Runnable {
	private final BalanceQueryTask holder;
	LoadingToastRunnable(BalanceQueryTask holder){
		this.holder = holder;
	}
	public void run() {
		this.holder.progressDialog.showLoading(holder.context, "加载中，请稍后...");
	}
}
