/*
 * Opens a tapped wrong question: the row position indexes wrongQuestionIds, the id becomes
 * recordNo, and the question loads after resetDatabase() before the flip to child 3.
 */
package com.zalbera.cexam;

import android.view.View;
import android.widget.AdapterView;

class WrongItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	WrongItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without wrong questions the only row is the "暂无记录!" notice.
		if (activity.hasWrongItems) {
			// Assumes that wrongQuestionIds lines up with the list rows, one entry for each row.
			MainActivity.recordNo = MainActivity.wrongQuestionIds[position];
			activity.resetDatabase();
			activity.loadQuestion(MainActivity.recordNo);
			activity.bottomFlipper.setDisplayedChild(3);
		}
	}
}
