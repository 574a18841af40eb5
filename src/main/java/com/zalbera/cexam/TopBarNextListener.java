/*
 * Moves to the next paper through TopBarPrevListener.openPaper, but refuses past paper 109 and
 * refuses past paper 10 when isActivated() is false.
 */
package com.zalbera.cexam;

import android.view.View;

class TopBarNextListener implements View.OnClickListener {
	final MainActivity activity;

	TopBarNextListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Example: at paper 10 a user who is not activated is stopped, while at paper 9 the step
		// to 10 is allowed.
		if (MainActivity.tiKuIndex >= 109) {
			activity.showToast("已经是最后一套试题了!");
			return;
		}
		// Users who have not activated only see papers 1..10, as the search shows them.
		if (MainActivity.tiKuIndex >= 10 && !activity.isActivated()) {
			activity.showToast("系统检测到你是未激活用户，只能查看前10套题，赶紧激活吧!");
			return;
		}
		TopBarPrevListener.openPaper(activity, MainActivity.tiKuIndex + 1);
	}
}
