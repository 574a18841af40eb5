/*
 * Selects search mode 1 and unticks the operation radio, so the two radios behave as one group.
 */
package com.zalbera.cexam;

import android.view.View;

class ChoiceRadioListener implements View.OnClickListener {
	final MainActivity activity;

	ChoiceRadioListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.searchMode = 1;
		activity.operationRadio.setChecked(false);
	}
}
