/*
 * Selects search mode 0 and unticks the choice radio, so the two radios behave as one group.
 */
package com.zalbera.cexam;

import android.view.View;

class OperationRadioListener implements View.OnClickListener {
	final MainActivity activity;

	OperationRadioListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.searchMode = 0;
		activity.choiceRadio.setChecked(false);
	}
}
