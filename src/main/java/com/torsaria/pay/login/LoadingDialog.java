/*
 * Wraps a ProgressDialog. Each show creates a new dialog and replaces the held reference, so
 * setMessage and dismiss act only on the latest one, and both do nothing before the first show.
 */
package com.torsaria.pay.login;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框。
 */
public class LoadingDialog {
	ProgressDialog dialog;

	public LoadingDialog() {
	}

	public void show(Context context, String message) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.show();
	}

	public void showLoading(Context context, String message) {
		show(context, message);
	}

	public void setMessage(String message) {
		if (dialog != null)
			dialog.setMessage(message);
	}

	public void dismiss() {
		try {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
