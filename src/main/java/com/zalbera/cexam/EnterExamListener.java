/*
 * Starts an exam of set ksClass. It clears the answer marks, points at question 1, counts the
 * set's questions, restarts the clock and opens the first question on flipper child 12.
 */
package com.zalbera.cexam;

import android.database.DatabaseUtils;
import android.view.View;

import java.util.Arrays;

class EnterExamListener implements View.OnClickListener {
	final MainActivity activity;

	EnterExamListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Exam questions are numbered from 1, which matches how submit reads examAnswerMarks from
		// index 1.
		activity.ksId = 1;
		Arrays.fill(MainActivity.examAnswerMarks, 0);
		// ksCount holds the number of questions in exam set ksClass.
		activity.resetDatabase();
		// Counts the selectTable rows whose class equals ksClass; the value is passed as a bound
		// argument.
		activity.ksCount = (int) DatabaseUtils.queryNumEntries(DatabaseHolder.database,
				"selectTable", "class=?", new String[] { String.valueOf(activity.ksClass) });
		activity.elapsedTime = 0;
		activity.isTimerRunning = true;
		// Removing pending ticks first keeps a second start from running two clocks at once.
		activity.examClockHandler.removeMessages(0);
		activity.examClockHandler.sendEmptyMessageDelayed(0, 1000);
		activity.loadExamQuestion();
		activity.bottomFlipper.setDisplayedChild(12);
	}
}
