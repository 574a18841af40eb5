/*
 * Keeps the home list to one expanded group by collapsing every other group whenever a group
 * expands.
 */
package com.zalbera.cexam;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final MainActivity activity;

	GroupExpandListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onGroupExpand(int groupPosition) {
		// Only one group stays open.
		for (int i = 0; i < activity.chapterGroups.size(); i++) {
			if (i != groupPosition) {
				activity.chapterListView.collapseGroup(i);
			}
		}
	}
}
