/*
 * Click handler that brings MainActivity's bottom flipper back to its first child, index 0.
 */
package com.zalbera.cexam;

import android.view.View;

class BackTutorialListener implements View.OnClickListener {
	final MainActivity activity;

	BackTutorialListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.bottomFlipper.setDisplayedChild(0);
	}
}
