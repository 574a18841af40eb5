/*
 * Opens the paper behind a tapped search result row. Parallel arrays give each row's paper id and
 * class, and the paper opens on its class's tab of flipper child 15, with the question number
 * shown in place of the timer.
 */
package com.zalbera.cexam;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

class OperationResultClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	/**
	 * Indexed by list position along with paperClasses, so both arrays must be at least as long as
	 * the list.
	 */
	final int[] paperIds;
	final int[] paperClasses;

	OperationResultClickListener(MainActivity activity, int[] paperIds, int[] paperClasses) {
		this.activity = activity;
		this.paperIds = paperIds;
		this.paperClasses = paperClasses;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 0 is the "无记录" row.
		if (paperIds[position] == 0) {
			return;
		}
		TopBarPrevListener.openPaper(activity, paperIds[position]);
		// class 1, 2 and 3 (fill-in, correction, programming) are tabs 0, 1 and 2.
		((TabHost) activity.findViewById(R.id.myTabHost)).setCurrentTab(paperClasses[position] - 1);
		// The question number stays in place of the timer row until BackNotSelectListener brings
		// the timer back.
		activity.bottomFlipper.setDisplayedChild(15);
		activity.timeLayout.setVisibility(View.GONE);
		activity.questionNumber.setVisibility(View.VISIBLE);
	}
}
