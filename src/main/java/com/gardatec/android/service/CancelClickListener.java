/*
 * Cancel-button handler for the download dialog; it reaches into the dialog's task field, so that
 * task must exist before the button can be clicked.
 */
package com.gardatec.android.service;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final DownloadDialog dialog;

	CancelClickListener(DownloadDialog downloadDialog) {
		this.dialog = downloadDialog;
	}

	/**
	 * Stops the running download, then cancels the dialog so its OnCancelListener runs.
	 */
	public void onClick(View v) {
		dialog.mDownloadAsyncTask.cancel(true);
		dialog.cancel();
	}
}
