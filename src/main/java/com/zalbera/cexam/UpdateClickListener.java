package com.zalbera.cexam;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	final MainActivity activity;

	UpdateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The app has no update address, so there is nothing newer to offer.
		activity.showToast("已是最新版本");
	}
}
