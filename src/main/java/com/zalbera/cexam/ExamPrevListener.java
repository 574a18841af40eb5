/*
 * Moves the exam back one question; at question 1 it refuses and shows a toast.
 */
package com.zalbera.cexam;

import android.view.View;

class ExamPrevListener implements View.OnClickListener {
	final MainActivity activity;

	ExamPrevListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.ksId <= 1) {
			activity.showToast("已经是第一题了!");
			return;
		}
		activity.ksId--;
		activity.loadExamQuestion();
	}
}
