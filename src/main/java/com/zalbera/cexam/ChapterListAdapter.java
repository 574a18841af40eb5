/*
 * Builds the rows of the home expandable list directly from MainActivity's shared lists on every
 * call, so changes to those lists appear once the list redraws. Each row is a new TextView; group
 * rows use larger text and less indent than child rows.
 */
package com.zalbera.cexam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Home list: the groups of MainActivity.chapterGroups and the children of chapterChildren. The
 * child id is the child position, which onChildClick branches on.
 */
class ChapterListAdapter extends BaseExpandableListAdapter {
	final Context context;
	final MainActivity activity;

	ChapterListAdapter(Context context, MainActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	public int getGroupCount() {
		return activity.chapterGroups.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Each entry of chapterChildren must be an ArrayList belonging to the group at the same
		// index; if chapterChildren is shorter than chapterGroups, an IndexOutOfBoundsException is
		// thrown here.
		return ((ArrayList) activity.chapterChildren.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return activity.chapterGroups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) activity.chapterChildren.get(groupPosition))
				.get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and repeat across groups (child 0 of every group has id 0),
		// which matches hasStableIds returning false.
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is ignored, so every row that is shown gets a fresh TextView; the text comes
		// from String.valueOf, so a null entry shows as "null".
		TextView text = new TextView(context);
		text.setText(String.valueOf(getGroup(groupPosition)));
		text.setTextSize(18);
		text.setPadding(20, 16, 10, 16);
		return text;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView text = new TextView(context);
		text.setText(String.valueOf(getChild(groupPosition, childPosition)));
		text.setTextSize(16);
		text.setPadding(50, 12, 10, 12);
		return text;
	}

	/**
	 * Every child is selectable, which lets taps reach the child-click listener.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
