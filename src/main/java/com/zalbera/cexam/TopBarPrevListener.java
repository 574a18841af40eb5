/*
 * Steps back one paper and stops at paper 1. It also holds openPaper, the routine both top-bar
 * arrows use to switch papers.
 */
package com.zalbera.cexam;

import android.view.View;

class TopBarPrevListener implements View.OnClickListener {
	final MainActivity activity;

	TopBarPrevListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (MainActivity.tiKuIndex <= 1) {
			activity.showToast("已经是第一套试题了!");
			return;
		}
		openPaper(activity, MainActivity.tiKuIndex - 1);
	}

	// Shows paper number: its counter, title and the four tabs.
	static void openPaper(MainActivity activity, int number) {
		// tiKuIndex is static, so every reader sees the current paper; ksPaperNo keeps a copy on
		// the activity.
		MainActivity.tiKuIndex = number;
		activity.ksPaperNo = MainActivity.tiKuIndex;
		activity.questionNumber.setText(MainActivity.tiKuIndex + "/109");
		activity.titleNotSelect.setText(" 第" + activity.ksPaperNo + "套试题");
		// Both numbers are set before the four tab loaders run, so each loader reads the new
		// paper.
		activity.loadFillBlankTab();
		activity.loadWrongTab();
		activity.loadProgramTab();
		activity.loadAnalysisTab();
	}
}
