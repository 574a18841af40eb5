/*
 * Stores the tips flag and then dismisses the dialog passed at construction, so the flag is saved
 * before the dialog closes.
 */
package com.zalbera.cexam;

import android.app.Dialog;
import android.view.View;

class TipsDialogListener implements View.OnClickListener {
	final MainActivity activity;
	final Dialog dialog;

	TipsDialogListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// "1" keeps the full-screen guide from showing again (MainActivity.onChildClick).
		activity.saveTipsFlag("1");
		// The dialog comes from the constructor because this listener has no other reference to
		// it.
		dialog.dismiss();
	}
}
