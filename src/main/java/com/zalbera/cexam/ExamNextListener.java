/*
 * Moves the exam to the next question; at ksCount it refuses and asks the user to submit instead.
 */
package com.zalbera.cexam;

import android.view.View;

class ExamNextListener implements View.OnClickListener {
	final MainActivity activity;

	ExamNextListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// ksId runs from 1 to ksCount, so the last question has no next one.
		if (activity.ksId >= activity.ksCount) {
			activity.showToast("已经是最后一题了，请交卷!");
			return;
		}
		activity.ksId++;
		activity.loadExamQuestion();
	}
}
