package com.torsaria.pay;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final PayOrderTask2 owner;

	ToastRunnable(PayOrderTask2 owner) {
		this.owner = owner;
	}

	public void run() {
		Toast.makeText(this.owner.context,
				"",
				Toast.LENGTH_LONG).show();
	}
}
