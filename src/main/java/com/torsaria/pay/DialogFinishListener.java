/*
 * Dialog button handler that finishes the PayView activity whichever button was pressed.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnClickListener {
	final PayView view;

	DialogFinishListener(PayView view) {
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.view.finish();
	}
}
