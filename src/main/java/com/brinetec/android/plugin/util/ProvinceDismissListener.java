/*
 * Runs when the province popup closes. It stores the button's tag as the selected province index,
 * then passes the matching entry of ids to NewRiskControlTool.select. The tag must be a non-null
 * Integer inside ids' range; for example, tag 3 selects ids[3].
 */
package com.brinetec.android.plugin.util;

import android.app.Activity;
import android.widget.Button;
import android.widget.PopupWindow;

class ProvinceDismissListener implements PopupWindow.OnDismissListener {

	final ProvinceClickListener clickListener;
	
	private final Button button;
	private final Activity activity;
	private final Button referenceButton;
	private final int[] ids;

	ProvinceDismissListener(ProvinceClickListener clickListener,
			Button button, Activity activity, Button referenceButton, int[] ids) {
		this.clickListener = clickListener;
		this.button = button;
		this.activity = activity;
		this.referenceButton = referenceButton;
		this.ids = ids;
	}

	@Override
	public void onDismiss() {
		
		NewRiskControlTool.provinceId = (Integer)button.getTag();
		NewRiskControlTool.select(activity, referenceButton, ids[NewRiskControlTool.provinceId]);
	}
}
