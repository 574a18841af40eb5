/*
 * Toggles the stored wrong flag between "1" and "0" and sets the button background to match: green
 * for "1", dark for "0".
 */
package com.zalbera.cexam;

import android.view.View;

class WrongToggleListener implements View.OnClickListener {
	final MainActivity activity;

	WrongToggleListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Any stored value other than "1" counts as off, so this click turns the flag on.
		if (activity.getWrongFlag().equalsIgnoreCase("1")) {
			activity.saveWrongFlag("0");
			v.setBackgroundResource(R.drawable.usage_list_dark);
		} else {
			activity.saveWrongFlag("1");
			v.setBackgroundResource(R.drawable.usage_list_green);
		}
	}
}
