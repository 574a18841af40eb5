/*
 * Only opens the question picker through showPickQuestionDialog(); the clicked view is unused.
 */
package com.zalbera.cexam;

import android.view.View;

class TopBarSelectListener implements View.OnClickListener {
	final MainActivity activity;

	TopBarSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showPickQuestionDialog();
	}
}
