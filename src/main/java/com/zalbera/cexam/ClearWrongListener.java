/*
 * Empties the wrong-question book by setting every isWrong of -1 back to 0, then reloads that
 * list.
 */
package com.zalbera.cexam;

import android.view.View;

class ClearWrongListener implements View.OnClickListener {
	final MainActivity activity;

	ClearWrongListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// resetDatabase is called before the shared handle is used, as every writer to selectTable
		// here does.
		activity.resetDatabase();
		DatabaseHolder.database.execSQL("update selectTable set isWrong=0 where isWrong=-1");
		activity.loadWrongQuestions();
	}
}
