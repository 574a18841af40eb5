/*
 * On click, shows a dropdown popup for one risk-control field, using the control's tips as the
 * prompt. The itemValues strings are passed as the popup's tags, so the value at the chosen index
 * is the one setData stores on the button.
 */
package com.brinetec.android.plugin.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.brinetec.android.plugin.http.objects.RiskControl;

class RiskControlClickListener implements View.OnClickListener {

	private final Activity activity;

	private final RiskControl control;

	private final Button button;

	private final String[] itemTexts;

	private final String[] itemValues;

	RiskControlClickListener(Activity activity, RiskControl control,
			Button button, String[] itemTexts, String[] itemValues) {

		this.activity = activity;
		this.control = control;
		this.button = button;
		this.itemTexts = itemTexts;
		this.itemValues = itemValues;
	}

	@Override
	public void onClick(View v) {

		BrinetecPopupWindow.popBrinetecSpinner(activity, control.getTips(), button, itemTexts, itemValues);
	}
}
