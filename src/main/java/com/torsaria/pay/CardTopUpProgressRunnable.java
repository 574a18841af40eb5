/*
 * Creates a non-cancelable progress dialog for CardTopUpTask, stores it in the task's
 * progressDialog field and shows it; handleResult later cancels it or hands it to polling.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class CardTopUpProgressRunnable implements Runnable {
  final CardTopUpTask task;

  CardTopUpProgressRunnable(CardTopUpTask task) {
    this.task = task;
  }

  public void run() {
    task.progressDialog = new ProgressDialog(task.context);
    task.progressDialog.setMessage("正在充值，请稍候...");
    task.progressDialog.setCancelable(false);
    task.progressDialog.show();
  }
}
