/*
 * Highlights the tapped tab through TutorialTabListener.highlight, then switches bottomFlipper to
 * child 9.
 */
package com.zalbera.cexam;

import android.view.View;

class AboutTabListener implements View.OnClickListener {
	final MainActivity activity;

	AboutTabListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		TutorialTabListener.highlight(activity, v);
		activity.bottomFlipper.setDisplayedChild(9);
	}
}
