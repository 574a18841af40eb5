/*
 * Works out the current group and page from the activity's mode flags and opens the following
 * page.
 */
package com.zalbera.cexam;

import android.view.View;

/**
 * Next page of the open group (tutorial chapters, exercises 1..12; public basics 1..4). The page is
 * opened through onChildClick, so URL, title and the licence gate are exactly those of the list.
 */
class NextChapterListener implements View.OnClickListener {
	final MainActivity activity;

	NextChapterListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Exercise mode wins over section mode, and neither flag set means the tutorial chapters,
		// group 0.
		int group = activity.isExerciseMode ? 1 : activity.isSectionMode ? 2 : 0;
		int number = group == 1 ? activity.exerciseNo : group == 2 ? activity.sectionNo
				: activity.chapterIndex;
		// Page numbers start at 1: on exercise or chapter 12, or on section 4, there is no next
		// page.
		if (number >= (group == 2 ? 4 : 12)) {
			activity.showToast("已经是最后一章了!");
		} else {
			// Child position and id of page number+1 are both number.
			activity.onChildClick(activity.chapterListView, v, group, number, number);
		}
	}
}
