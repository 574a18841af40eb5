/*
 * Click handler that shows flipper child 0 and brings back the timer row in place of the question
 * number, undoing what OperationResultClickListener sets.
 */
package com.zalbera.cexam;

import android.view.View;

class BackNotSelectListener implements View.OnClickListener {
	final MainActivity activity;

	BackNotSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.bottomFlipper.setDisplayedChild(0);
		activity.timeLayout.setVisibility(View.VISIBLE);
		activity.questionNumber.setVisibility(View.GONE);
	}
}
