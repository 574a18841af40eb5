/*
 * Loads readme.htm from the app assets into aboutWebView, then flips bottomFlipper to child 10.
 */
package com.zalbera.cexam;

import android.view.View;

class ReadmeClickListener implements View.OnClickListener {
	final MainActivity activity;

	ReadmeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.aboutWebView.loadUrl("file:///android_asset/readme.htm");
		activity.bottomFlipper.setDisplayedChild(10);
	}
}
