/*
 * Highlights the tapped tab, shows flipper child 7 and then asks MainActivity to open the compiler
 * installer.
 */
package com.zalbera.cexam;

import android.view.View;

class CompilerTabListener implements View.OnClickListener {
	final MainActivity activity;

	CompilerTabListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		TutorialTabListener.highlight(activity, v);
		activity.bottomFlipper.setDisplayedChild(7);
		activity.openCompilerInstaller();
	}
}
