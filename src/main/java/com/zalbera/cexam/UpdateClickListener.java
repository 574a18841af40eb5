/*
 * Opens the store page for this app's own package through a market: link, and shows a toast when
 * no app can handle it.
 */
package com.zalbera.cexam;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	final MainActivity activity;

	UpdateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The app has no update address: the phone's app store shows whether a newer version exists.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException e) {
			activity.showToast("未找到应用商店，无法检查更新");
		}
	}
}
