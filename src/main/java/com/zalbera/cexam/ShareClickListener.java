/*
 * Sends a plain-text recommendation that names productName through the system share sheet, where
 * the user picks the target app.
 */
package com.zalbera.cexam;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final MainActivity activity;

	ShareClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "我正在用“" + activity.productName + "”备考，推荐给你!");
		// createChooser shows the picker on every share instead of reusing a remembered default
		// app.
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
