package com.zalbera.cexam;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class LayoutToggleListener implements View.OnClickListener {
	final MainActivity activity;

	LayoutToggleListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int backgroundColor;
		int textColor;
		if (activity.getLayoutFlag().equalsIgnoreCase("1")) {
			activity.saveLayoutFlag("0");
			v.setBackgroundResource(R.drawable.usage_list_dark);
			backgroundColor = Color.WHITE;
			textColor = Color.BLACK;
		} else {
			activity.saveLayoutFlag("1");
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
