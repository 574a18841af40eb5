/*
 * Checks a practice answer at once: the tapped box is kept and the other three are cleared, the
 * result text says whether the letter matches answerKey, and the analysis is revealed. Subclasses
 * change only the letter, and the exam boxes share markWrong.
 */
package com.zalbera.cexam;

import android.view.View;
import android.widget.CheckBox;

class OptionAListener implements View.OnClickListener {
	final MainActivity activity;
	final String letter;

	OptionAListener(MainActivity activity) {
		this(activity, "A");
	}

	OptionAListener(MainActivity activity, String letter) {
		this.activity = activity;
		this.letter = letter;
	}

	public void onClick(View v) {
		for (CheckBox box : new CheckBox[] { activity.optionACheck, activity.optionBCheck,
				activity.optionCCheck, activity.optionDCheck })
			if (box != v)
				box.setChecked(false);
		// The key is compared after trim and ignoring case, so an answerKey of "a " matches A.
		if (activity.answerKey.trim().equalsIgnoreCase(letter)) {
			activity.resultText.setText("恭喜你，回答正确!");
		} else {
			activity.resultText.setText("很遗憾，回答错误! 正确答案是: " + activity.answerKey.trim());
			markWrong(activity, MainActivity.recordNo);
		}
		activity.resultText.setVisibility(View.VISIBLE);
		activity.analysisTextView.setVisibility(View.VISIBLE);
		// Set for wrong answers too; the next and previous buttons clear it again.
		activity.isAnswered = true;
	}

	// A wrong answer goes to the wrong-question book while that switch is on.
	static void markWrong(MainActivity activity, int idx) {
		// Any flag other than "1" leaves the wrong-question book unchanged.
		if (activity.getWrongFlag().equalsIgnoreCase("1")) {
			activity.resetDatabase();
			// isWrong -1 puts a row in the book, and ClearWrongListener sets such rows back to 0;
			// idx is passed as a bound argument.
			DatabaseHolder.database.execSQL("update selectTable set isWrong=-1 where idx=?",
					new Object[] { idx });
		}
	}
}
