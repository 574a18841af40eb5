/*
 * Carries the arguments of one PayTools.showDialog call so it can be replayed on the main thread;
 * PayTools posts it when called off the main looper, and run calls showDialog again from there.
 */
package com.torsaria.pay;

import android.content.Context;
import android.content.DialogInterface;

class DialogShowRunnable implements Runnable {
	final Context context;
	final String title;
	final String message;
	final int iconResId;
	final DialogInterface.OnClickListener ok;

	DialogShowRunnable(Context context, String title, String message, int iconResId, DialogInterface.OnClickListener ok) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.iconResId = iconResId;
		this.ok = ok;
	}

	public void run() {
		PayTools.showDialog(this.context, this.title, this.message, this.iconResId, this.ok);
	}
}
