/*
 * Key listener for the download dialog that consumes only the first press of the search key, so
 * that key cannot act on the dialog while it is shown; every other key is left to default
 * handling.
 */
package com.gardatec.android.service;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DownloadKeyListener implements android.content.DialogInterface.OnKeyListener {

	final DownloadClickListener owner;

	DownloadKeyListener(DownloadClickListener downloadClickListener) {
		super();
		this.owner = downloadClickListener;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
	}

}
