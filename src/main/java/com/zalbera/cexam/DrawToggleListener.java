/*
 * Flips the saved drawing switch between "1" and "0", shows the tapped button green for on and
 * dark for off, and shows or hides the four doodle buttons to match.
 */
package com.zalbera.cexam;

import android.view.View;

class DrawToggleListener implements View.OnClickListener {
	final MainActivity activity;

	DrawToggleListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int visibility;
		// Any stored value other than "1" counts as off, so the first tap turns drawing on.
		if (activity.getDrawingFlag().equalsIgnoreCase("1")) {
			activity.saveDrawingFlag("0");
			v.setBackgroundResource(R.drawable.usage_list_dark);
			visibility = View.GONE;
		} else {
			activity.saveDrawingFlag("1");
			v.setBackgroundResource(R.drawable.usage_list_green);
			visibility = View.VISIBLE;
		}
		// The doodle buttons of the practice and the exam screen show only while the switch is on.
		activity.practiceDrawButton.setVisibility(visibility);
		activity.practiceEraseButton.setVisibility(visibility);
		activity.examDrawButton.setVisibility(visibility);
		activity.examEraseButton.setVisibility(visibility);
	}
}
