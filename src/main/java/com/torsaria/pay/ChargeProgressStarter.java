/*
 * Creates a ProgressDialog on the task's context with a connecting message, shows it, and stores
 * it in the task's progressDialog field.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class ChargeProgressStarter implements Runnable {
    final TclTopUpTask task;

    ChargeProgressStarter(TclTopUpTask task) {
        this.task = task;
    }

    public void run() {
        task.progressDialog = new ProgressDialog(task.context);
        task.progressDialog.setMessage("正在连接充值服务...");
        task.progressDialog.show();
    }
}
