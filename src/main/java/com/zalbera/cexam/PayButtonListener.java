package com.zalbera.cexam;

import android.view.View;

class ActionButtonListener implements View.OnClickListener {
	final MainActivity activity;

	ActionButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startPayment();
	}
}
