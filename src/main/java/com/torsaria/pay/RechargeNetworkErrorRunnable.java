/*
 * Shows a long network-error toast using the given AlipayTopUpTask's context; the toast must be
 * shown from the UI thread.
 */
package com.torsaria.pay;

import android.widget.Toast;

class RechargeNetworkErrorRunnable implements Runnable {
	final AlipayTopUpTask task;

	RechargeNetworkErrorRunnable(AlipayTopUpTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.context,
				"网络异常！请您尝试重新进入支付系统或稍后支付！", Toast.LENGTH_LONG).show();
	}
}
