/*
 * Highlights the tab, refreshes the list through loadWrongQuestions(), and only then flips
 * bottomFlipper to child 2.
 */
package com.zalbera.cexam;

import android.view.View;

class WrongTabListener implements View.OnClickListener {
	final MainActivity activity;

	WrongTabListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		TutorialTabListener.highlight(activity, v);
		activity.loadWrongQuestions();
		activity.bottomFlipper.setDisplayedChild(2);
	}
}
