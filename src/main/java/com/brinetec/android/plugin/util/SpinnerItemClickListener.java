/*
 * Passes the index of the clicked list item to the popup window's setData; the clicked view and
 * row id are not used.
 */
package com.brinetec.android.plugin.util;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
	final BrinetecPopupWindow popupWindow;

	SpinnerItemClickListener(BrinetecPopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		this.popupWindow.setData(position);
	}

}
