/*
 * Dialog button handler that only closes the pick-question dialog; the activity it holds is not
 * used.
 */
package com.zalbera.cexam;

import android.content.DialogInterface;

class PickQuestionCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	PickQuestionCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
