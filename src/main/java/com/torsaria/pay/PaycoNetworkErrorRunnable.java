/*
 * Shows a long network-error toast on the task's context; it is posted to the UI thread when no
 * user name is set.
 */
package com.torsaria.pay;

import android.widget.Toast;

class PaycoNetworkErrorRunnable implements Runnable {
	final PaycoOrderTask task;

	PaycoNetworkErrorRunnable(PaycoOrderTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.context,
				"网络异常！请您尝试重新进入支付系统或稍后支付！", Toast.LENGTH_LONG).show();
	}
}
