package com.brinetec.android.plugin.util;

import android.widget.TextView;

/**
 * View holder for one list row, keeping its text view.
 */
public final class BrinetecPopupWindow$BrinetecSpinnerListAdapter$Item {
	
	final SpinnerListAdapter adapter;
	
	public BrinetecPopupWindow$BrinetecSpinnerListAdapter$Item(SpinnerListAdapter adapter) {
		this.adapter = adapter;
	}
    
	public TextView info;
}
