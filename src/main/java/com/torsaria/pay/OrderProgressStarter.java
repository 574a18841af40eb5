/*
 * Creates a ProgressDialog on the TenpayTopUpTask's context with a connecting message, shows it,
 * and stores it in that task's progressDialog field.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class OrderProgressStarter implements Runnable {
    final TenpayTopUpTask task;

    OrderProgressStarter(TenpayTopUpTask task) {
        this.task = task;
    }

    public void run() {
        task.progressDialog = new ProgressDialog(task.context);
        task.progressDialog.setMessage("正在连接充值服务...");
        task.progressDialog.show();
    }
}
