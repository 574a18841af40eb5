/*
 * Lets the chapter list deliver child clicks to MainActivity. The boolean it returns is passed
 * back unchanged, so the activity alone decides whether the click counts as handled.
 */
package com.zalbera.cexam;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * MainActivity.onChildClick under another name: hands the click on to it.
 */
class ChapterChildClickListener implements ExpandableListView.OnChildClickListener {
	final MainActivity activity;

	ChapterChildClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		return activity.onChildClick(parent, v, groupPosition, childPosition, id);
	}
}
