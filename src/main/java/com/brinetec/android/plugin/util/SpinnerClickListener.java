/*
 * Shows a popup list with a fixed prompt over the given button on each click, building a new
 * window every time. The Integer tags are the values that setData stores on the button.
 */
package com.brinetec.android.plugin.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

class SpinnerClickListener implements View.OnClickListener {

	private final Activity activity;

	private final String prompt;

	private final Button button;

	private final String[] itemTexts;

	private final Integer[] itemTags;

	SpinnerClickListener(Activity activity, String prompt,
			Button button, String[] itemTexts, Integer[] itemTags) {

		this.activity = activity;
		this.prompt = prompt;
		this.button = button;
		this.itemTexts = itemTexts;
		this.itemTags = itemTags;
	}

	@Override
	public void onClick(View v) {

		BrinetecPopupWindow.popBrinetecSpinner(activity, prompt, button, itemTexts, itemTags);
	}
}
