package com.zalbera.cexam;

import android.view.View;
import android.widget.AdapterView;

class OperationResultClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	final int[] paperIds;

	OperationResultClickListener(MainActivity activity, int[] paperIds) {
		this.activity = activity;
		this.paperIds = paperIds;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 0 is the "无记录" row.
		if (paperIds[position] == 0) {
			return;
		}
		TopBarPrevListener.openPaper(activity, paperIds[position]);
		activity.bottomFlipper.setDisplayedChild(15);
		activity.timeLayout.setVisibility(View.GONE);
		activity.questionNumber.setVisibility(View.VISIBLE);
	}
}
