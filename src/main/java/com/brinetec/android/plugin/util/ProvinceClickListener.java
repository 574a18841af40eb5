/*
 * Opens the province picker on click. It loads the prompt string by name from the host package,
 * then shows a popup list over the given button with the province texts and Integer tags. When
 * that popup closes, a ProvinceDismissListener reads the selected tag from the same button and
 * uses provinceIds to fill referenceButton.
 */
package com.brinetec.android.plugin.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

class ProvinceClickListener implements View.OnClickListener {

	private final Activity activity;
	
	private final Resources resources;
	
	private final String packageName;
	
	private final Button button;
	
	private final String[] itemTexts;
	
	private final Integer[] itemTags;
	
	private final Button referenceButton;
	
	private final int[] provinceIds;

	ProvinceClickListener(Activity activity, Resources resources,
			String packageName, Button button, String[] itemTexts,
			Integer[] itemTags,	Button referenceButton, int[] provinceIds) {
		
		this.activity = activity;
		this.resources = resources;
		this.packageName = packageName;
		this.button = button;
		this.itemTexts = itemTexts;
		this.itemTags = itemTags;
		this.referenceButton = referenceButton;
		this.provinceIds = provinceIds;
	}

	@Override
	public void onClick(View v) {
		
		final String prompt = activity.getResources().getString(
				resources.getIdentifier("brinetec_select_province", "string", packageName));
		
		BrinetecPopupWindow window = BrinetecPopupWindow.popBrinetecSpinner(activity, prompt, button, itemTexts, itemTags);
		// The listener fires on every dismiss, including an outside touch or back press, and in
		// that case the button keeps its earlier tag.
		window.setOnDismissListener(new ProvinceDismissListener(this, button, activity, referenceButton, provinceIds));
	}
}
