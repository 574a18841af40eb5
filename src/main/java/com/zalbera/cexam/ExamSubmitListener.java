/*
 * Works out the score and time text that ExamSubmitListener shows on flipper child 13.
 */
package com.zalbera.cexam;

import android.view.View;

/**
 * Submits the exam: stops the clock, scores the answers in examAnswerMarks against maxScore and shows
 * the score and the time used on the result screen.
 */
class ExamSubmitListener implements View.OnClickListener {
	final MainActivity activity;

	ExamSubmitListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.isTimerRunning = false;
		int right = 0;
		// Only indexes 1 to ksCount are counted, which matches the numbering that
		// EnterExamListener sets up.
		for (int i = 1; i <= activity.ksCount; i++) {
			if (MainActivity.examAnswerMarks[i] == 1) {
				right++;
			}
		}
		// Multiplying before dividing keeps whole-number precision, rounded down: 7 right of 10
		// with maxScore 100 gives 70, and 2 of 3 gives 66; a ksCount of 0 throws
		// ArithmeticException.
		int score = right * activity.maxScore / activity.ksCount;
		activity.scoreText.setText(score + "分");
		activity.analysisLabel.setText("共" + activity.ksCount + "题，答对" + right + "题，用时"
				+ MainActivity.formatNumber((int) (activity.elapsedTime / 60), "00") + ":"
				+ MainActivity.formatNumber((int) (activity.elapsedTime % 60), "00"));
		activity.bottomFlipper.setDisplayedChild(13);
	}
}
