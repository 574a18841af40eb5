/*
 * Shows the bundled about page: loads about.htm from assets into aboutWebView and switches
 * bottomFlipper to child 10.
 */
package com.zalbera.cexam;

import android.view.View;

class AboutSoftClickListener implements View.OnClickListener {
	final MainActivity activity;

	AboutSoftClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.aboutWebView.loadUrl("file:///android_asset/about.htm");
		activity.bottomFlipper.setDisplayedChild(10);
	}
}
