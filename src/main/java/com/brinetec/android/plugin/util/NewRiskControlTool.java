/*
 * Refills a dependent picker button with the entries of a string-array resource and clears any
 * earlier choice; provinceId is static state shared by the class.
 */
package com.brinetec.android.plugin.util;

import android.app.Activity;
import android.widget.Button;

/**
 * Keeps the chosen province and sets up the dependent picker.
 */
public class NewRiskControlTool {

	static int provinceId;

	// id is the string-array resource of the chosen province's cities
	static void select(Activity activity, Button referenceButton, int id) {
		String[] texts = activity.getResources().getStringArray(id);
		// Tags are just the positions 0..n-1, so an array of three cities gives the tags 0, 1 and
		// 2.
		Integer[] tags = new Integer[texts.length];
		for (int i = 0; i < tags.length; i++) {
			tags[i] = i;
		}
		// Clearing the text and tag drops any city picked under a previous province.
		referenceButton.setText("");
		referenceButton.setTag(null);
		referenceButton.setOnClickListener(new SpinnerClickListener(activity, null, referenceButton, texts, tags));
	}
}
