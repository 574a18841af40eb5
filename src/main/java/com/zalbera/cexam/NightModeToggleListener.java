/*
 * Flips the saved night-mode flag and recolours the chapter web view and four text views: a black
 * background with light grey text when on, and white with black text when off.
 */
package com.zalbera.cexam;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class NightModeToggleListener implements View.OnClickListener {
	final MainActivity activity;

	NightModeToggleListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int backgroundColor;
		int textColor;
		// Any stored value other than "1" means day mode, so the first tap switches night mode on.
		if (activity.getNightModeFlag().equalsIgnoreCase("1")) {
			activity.saveNightModeFlag("0");
			// The button shows dark while off and green while on, the same signal
			// DrawToggleListener uses.
			v.setBackgroundResource(R.drawable.usage_list_dark);
			backgroundColor = Color.WHITE;
			textColor = Color.BLACK;
		} else {
			activity.saveNightModeFlag("1");
			v.setBackgroundResource(R.drawable.usage_list_green);
			backgroundColor = Color.BLACK;
			textColor = Color.LTGRAY;
		}
		// Night mode ("1") darkens the reading views of the chapter, practice and exam screens.
		activity.mainWebView.setBackgroundColor(backgroundColor);
		for (TextView view : new TextView[] { activity.questionTextView,
				activity.selectionText, activity.questionText, activity.optionsText }) {
			view.setBackgroundColor(backgroundColor);
			view.setTextColor(textColor);
		}
	}
}
