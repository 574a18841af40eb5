/*
 * Click handler that starts the payment flow through MainActivity.startPayment.
 */
package com.zalbera.cexam;

import android.view.View;

class PayButtonListener implements View.OnClickListener {
	final MainActivity activity;

	PayButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startPayment();
	}
}
