/*
 * Steps practice to the next question number, stopping at 1600 and at 10 for users who have not
 * activated, then loads that question and clears the answered flag.
 */
package com.zalbera.cexam;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final MainActivity activity;

	NextClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (MainActivity.recordNo >= 1600) {
			activity.showToast("已经是最后一题了!");
			return;
		}
		// Users who have not activated only practise questions 1..10, as the search shows them.
		if (MainActivity.recordNo >= 10 && !activity.isActivated()) {
			activity.showToast("系统检测到你是未激活用户，只能练习前10题，赶紧激活吧!");
			return;
		}
		MainActivity.recordNo++;
		activity.resetDatabase();
		activity.loadQuestion(MainActivity.recordNo);
		// Cleared after loading, so the new question starts out unanswered.
		activity.isAnswered = false;
	}
}
