/*
 * Opens the question behind a tapped search result: bankIdx turns the row position into a record
 * number, which becomes recordNo before resetDatabase(), loadQuestion() and the flip to child 3.
 */
package com.zalbera.cexam;

import android.view.View;
import android.widget.AdapterView;

class SelectionResultClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	/**
	 * Indexed directly by the row position, so it needs one entry for every row in the list.
	 */
	final int[] bankIdx;

	SelectionResultClickListener(MainActivity activity, int[] bankIdx) {
		this.activity = activity;
		this.bankIdx = bankIdx;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 0 is the "无记录" row.
		if (bankIdx[position] == 0) {
			return;
		}
		MainActivity.recordNo = bankIdx[position];
		activity.resetDatabase();
		activity.loadQuestion(MainActivity.recordNo);
		activity.bottomFlipper.setDisplayedChild(3);
	}
}
