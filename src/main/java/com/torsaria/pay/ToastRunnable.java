/*
 * Runnable that shows a long toast with the TenpayTopUpTask's context, meant to be posted to a
 * thread with a Looper.
 */
package com.torsaria.pay;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final TenpayTopUpTask owner;

	ToastRunnable(TenpayTopUpTask owner) {
		this.owner = owner;
	}

	public void run() {
		Toast.makeText(this.owner.context,
				"",
				Toast.LENGTH_LONG).show();
	}
}
