package com.torsaria.pay;

import android.app.ProgressDialog;

class ShowProgressRunnable2 implements Runnable {
  final RechargeTask2 task;

  ShowProgressRunnable2(RechargeTask2 task) {
    this.task = task;
  }

  public void run() {
    task.progressDialog = new ProgressDialog(task.context);
    task.progressDialog.setMessage("正在充值，请稍候...");
    task.progressDialog.setCancelable(false);
    task.progressDialog.show();
  }
}
