/*
 * Closes the payment activity when the order-timeout dialog's button is pressed, by finishing the
 * tapped listener's PayView.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class PayErrorDismissListener implements DialogInterface.OnClickListener {
	final PayClickListener parent;

	PayErrorDismissListener(PayClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.view.finish();
	}
}
