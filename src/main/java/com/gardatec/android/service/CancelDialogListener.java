/*
 * Dialog button listener that cancels its dialog for any button, which lets the dialog's cancel
 * listener run; the helper reference is only stored.
 */
package com.gardatec.android.service;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final TenpayServiceHelper helper;

	CancelDialogListener(TenpayServiceHelper serviceHelper) {
		super();
		this.helper = serviceHelper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
