/*
 * Mutable download snapshot that is passed to the UI: bytes received, expected total and a state
 * code, which DownloadTask.updateProgress reads as 0 progressing, 1 failed and 2 network error.
 */
package com.gardatec.android.service;

class DownloadProgress {

	final DownloadDialog dialog;
	long bytesDone;
	long totalBytes; //总文件大小
	int state;

	DownloadProgress(DownloadDialog dialog, long bytesDone, long totalBytes, int state) {
		this.dialog = dialog;
		this.bytesDone = bytesDone;
		this.totalBytes = totalBytes;
		this.state = state;
	}

	void update(long bytesDone, long totalBytes, int state) {
		this.bytesDone = bytesDone;
		this.totalBytes = totalBytes;
		this.state = state;
	}
}
