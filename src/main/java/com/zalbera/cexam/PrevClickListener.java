/*
 * Steps practice back one question, stopping at 1, then loads that question and marks it
 * unanswered; there is no activation check going back.
 */
package com.zalbera.cexam;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
	final MainActivity activity;

	PrevClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (MainActivity.recordNo <= 1) {
			activity.showToast("已经是第一题了!");
			return;
		}
		MainActivity.recordNo--;
		activity.resetDatabase();
		activity.loadQuestion(MainActivity.recordNo);
		activity.isAnswered = false;
	}
}
