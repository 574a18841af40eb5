/*
 * Click handler that shows child 9 of MainActivity's bottom flipper in place of the current page.
 */
package com.zalbera.cexam;

import android.view.View;

class BackAboutListener implements View.OnClickListener {
	final MainActivity activity;

	BackAboutListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.bottomFlipper.setDisplayedChild(9);
	}
}
