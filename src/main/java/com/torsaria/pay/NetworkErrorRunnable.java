/*
 * Wraps a long network-error toast, built from the CardTopUpTask's context, in a Runnable.
 */
package com.torsaria.pay;

import android.widget.Toast;

class NetworkErrorRunnable implements Runnable {
  final CardTopUpTask task;

  NetworkErrorRunnable(CardTopUpTask task) {
    this.task = task;
  }

  public void run() {
    Toast.makeText(task.context, "网络异常！请您尝试重新进入支付系统或稍后支付！", Toast.LENGTH_LONG).show();
  }
}
