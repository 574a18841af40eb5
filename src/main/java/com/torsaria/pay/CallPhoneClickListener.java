/*
 * Click handler that asks a PayTools built around the PayView to start a phone call.
 */
package com.torsaria.pay;

import android.view.View;

class CallPhoneClickListener implements View.OnClickListener {
	final PayView view;

	CallPhoneClickListener(PayView view) {
		this.view = view;
	}

	public void onClick(View v) {
		new PayTools(this.view).callTel("");
	}
}
