/*
 * Shows or hides the exam time notice on each tap; any state other than VISIBLE, including
 * INVISIBLE, becomes VISIBLE.
 */
package com.zalbera.cexam;

import android.view.View;

class NoticeImageListener implements View.OnClickListener {
	final MainActivity activity;

	NoticeImageListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.examTimeNotice.getVisibility() == View.VISIBLE) {
			activity.examTimeNotice.setVisibility(View.GONE);
		} else {
			activity.examTimeNotice.setVisibility(View.VISIBLE);
		}
	}
}
