/*
 * Click handler that finishes the PayView activity, whichever view was clicked.
 */
package com.torsaria.pay;

import android.view.View;

class ViewFinishClickListener implements View.OnClickListener {
	final PayView view;

	ViewFinishClickListener(PayView view) {
		this.view = view;
	}

	public void onClick(View v) {
		this.view.finish();
	}
}
