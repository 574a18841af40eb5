/*
 * Resets the dialog's progress views to their starting text and visibility, cancels the running
 * download task and starts a new one with the same URL and optional directory.
 */
package com.gardatec.android.service;

import android.view.View;

class RetryClickListener implements View.OnClickListener{
	final DownloadDialog dialog;
	RetryClickListener(DownloadDialog downloadDialog){
		this.dialog = downloadDialog;
	}
	public void onClick(View v) {
		dialog.mDownloadHint.setVisibility(View.VISIBLE);
		dialog.mProgress.setVisibility(View.VISIBLE);
		dialog.mDownloadInfoLayout.setVisibility(View.VISIBLE);
		dialog.mDownloadResult.setVisibility(View.GONE);
		dialog.mDownloadHint.setText("正在获取下载文件大小，请稍候...");
		dialog.mProgress.setProgress(0);
		dialog.mProgressPercent.setText("0%");
		dialog.mProgressNumber.setText("");
		// cancel(true) lets the old task's thread be interrupted. It must run before the field is
		// reassigned, or the old task's reference is lost.
		dialog.mDownloadAsyncTask.cancel(true);

		if (null!= dialog.mFileDir) {
			dialog.mDownloadAsyncTask = (DownloadTask) new DownloadTask(dialog)
					.execute(new String[] { dialog.mDownloadURL, dialog.mFileDir });
		}else{
			dialog.mDownloadAsyncTask = (DownloadTask) new DownloadTask(dialog)
					.execute(new String[] { dialog.mDownloadURL });
		}
		
	}
	
}
