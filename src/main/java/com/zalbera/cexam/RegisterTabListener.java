/*
 * Highlights the clicked tab through TutorialTabListener.highlight, then flips bottomFlipper to
 * child 8.
 */
package com.zalbera.cexam;

import android.view.View;

class RegisterTabListener implements View.OnClickListener {
	final MainActivity activity;

	RegisterTabListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		TutorialTabListener.highlight(activity, v);
		activity.bottomFlipper.setDisplayedChild(8);
	}
}
