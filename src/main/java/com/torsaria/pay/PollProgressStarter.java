/*
 * Creates a ProgressDialog on a PayResultPollTask's context with a top-up-in-progress message,
 * shows it, and stores it in that task's progressDialog field.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class PollProgressStarter implements Runnable {
    final PayResultPollTask task;

    PollProgressStarter(PayResultPollTask payResultPollTask) {
        this.task = payResultPollTask;
    }

    public void run() {
        task.progressDialog = new ProgressDialog(task.context);
        task.progressDialog.setMessage("正在充值...");
        task.progressDialog.show();
    }
}
