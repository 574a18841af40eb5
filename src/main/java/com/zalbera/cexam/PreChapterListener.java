/*
 * Works out the current group and page just as NextChapterListener does, then opens the page
 * before it.
 */
package com.zalbera.cexam;

import android.view.View;

/**
 * Previous page of the open group, opened through onChildClick as NextChapterListener does.
 */
class PreChapterListener implements View.OnClickListener {
	final MainActivity activity;

	PreChapterListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int group = activity.isExerciseMode ? 1 : activity.isSectionMode ? 2 : 0;
		int number = group == 1 ? activity.exerciseNo : group == 2 ? activity.sectionNo
				: activity.chapterIndex;
		// Page numbers start at 1, so page 1 has no previous page.
		if (number <= 1) {
			activity.showToast("已经是第一章了!");
		} else {
			// Child position and id of page number-1 are both number-2.
			activity.onChildClick(activity.chapterListView, v, group, number - 2, number - 2);
		}
	}
}
