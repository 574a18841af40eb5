/*
 * Highlights the tutorial tab and flips bottomFlipper to child 0. Its static highlight is the
 * routine the other tab listeners call before switching.
 */
package com.zalbera.cexam;

import android.view.View;

class TutorialTabListener implements View.OnClickListener {
	final MainActivity activity;

	TutorialTabListener(MainActivity activity) {
		this.activity = activity;
	}

	// Clears the five bottom tabs and highlights the one clicked; shared by the five tab listeners.
	static void highlight(MainActivity activity, View tab) {
		// Resource 0 removes the background, so only the clicked tab stays highlighted; a new tab
		// needs a line of its own here.
		activity.tutorialLayout.setBackgroundResource(0);
		activity.wrongLayout.setBackgroundResource(0);
		activity.compilerLayout.setBackgroundResource(0);
		activity.registerLayout.setBackgroundResource(0);
		activity.aboutLayout.setBackgroundResource(0);
		tab.setBackgroundResource(R.drawable.tab_two_highlight);
	}

	public void onClick(View v) {
		highlight(activity, v);
		activity.bottomFlipper.setDisplayedChild(0);
	}
}
