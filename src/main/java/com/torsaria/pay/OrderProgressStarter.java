package com.torsaria.pay;

import android.app.ProgressDialog;

class OrderProgressStarter implements Runnable {
    final PayOrderTask2 task;

    OrderProgressStarter(PayOrderTask2 payOrderTask) {
        this.task = payOrderTask;
    }

    public void run() {
        task.progressDialog = new ProgressDialog(task.context);
        task.progressDialog.setMessage("正在连接充值服务...");
        task.progressDialog.show();
    }
}
