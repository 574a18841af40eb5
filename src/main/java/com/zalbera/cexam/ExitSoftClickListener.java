/*
 * Click handler that passes the exit request on to MainActivity.confirmExit.
 */
package com.zalbera.cexam;

import android.view.View;

class ExitSoftClickListener implements View.OnClickListener {
	final MainActivity activity;

	ExitSoftClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.confirmExit();
	}
}
