/*
 * Runs entirely on the click: it saves the typed code, dismisses progressDialog, and lets
 * isActivated() judge the saved code, so the check reads what saveRegsn just stored.
 */
package com.zalbera.cexam;

import android.view.View;

/**
 * Enters a registration code. The code is kept only if isActivated() accepts it; otherwise the
 * code stored before is put back. Nothing here makes or derives a code.
 */
class RegisterButtonListener implements View.OnClickListener {
	final MainActivity activity;

	RegisterButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String code = activity.regsnEdit.getText().toString();
		// An empty field stops here, before anything is saved or any dialog opens.
		if (code.length() == 0) {
			activity.showToast("请输入注册码!");
			return;
		}
		// Kept so that a refused code cannot overwrite a code that works.
		String previous = activity.getRegsn();
		activity.showActivateDialog();
		activity.saveRegsn(code);
		activity.progressDialog.dismiss();
		if (activity.isActivated()) {
			activity.showToast("激活成功，感谢您的支持!");
		} else {
			activity.saveRegsn(previous);
			activity.showToast("激活失败，注册码错误!");
		}
	}
}
