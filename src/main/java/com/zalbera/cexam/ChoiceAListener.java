/*
 * Handles a tap on an exam answer box. It keeps the four exam boxes mutually exclusive and records
 * the result for the current exam question in the shared examAnswerMarks array. A wrong pick is
 * also handed to the wrong-question book through OptionAListener.markWrong.
 */
package com.zalbera.cexam;

import android.view.View;
import android.widget.CheckBox;

class ChoiceAListener implements View.OnClickListener {
	final MainActivity activity;
	final String letter;

	ChoiceAListener(MainActivity activity) {
		this(activity, "A");
	}

	ChoiceAListener(MainActivity activity, String letter) {
		this.activity = activity;
		this.letter = letter;
	}

	public void onClick(View v) {
		for (CheckBox box : new CheckBox[] { activity.choiceACheck, activity.choiceBCheck,
				activity.choiceCCheck, activity.choiceDCheck })
			if (box != v)
				box.setChecked(false);
		// examAnswerMarks[ksId]: 1 = answered right, -1 = answered wrong, 0 = not answered.
		if (!((CheckBox) v).isChecked()) {
			// Unticking the box clears the mark, so the question is scored as unanswered on
			// submit.
			MainActivity.examAnswerMarks[activity.ksId] = 0;
		} else if (activity.answerKey.trim().equalsIgnoreCase(letter)) {
			// The key is compared after trim and ignoring case, so an answerKey of " b" matches
			// letter B.
			MainActivity.examAnswerMarks[activity.ksId] = 1;
		} else {
			MainActivity.examAnswerMarks[activity.ksId] = -1;
			// ksQuestionIdx is passed rather than ksId, because markWrong updates the selectTable
			// row by its idx.
			OptionAListener.markWrong(activity, activity.ksQuestionIdx);
		}
	}
}
