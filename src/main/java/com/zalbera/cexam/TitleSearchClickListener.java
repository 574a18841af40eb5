/*
 * Flips bottomFlipper straight to child 4 and leaves the tab highlight unchanged.
 */
package com.zalbera.cexam;

import android.view.View;

class TitleSearchClickListener implements View.OnClickListener {
	final MainActivity activity;

	TitleSearchClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.bottomFlipper.setDisplayedChild(4);
	}
}
