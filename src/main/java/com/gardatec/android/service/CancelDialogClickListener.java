/*
 * Button listener that cancels the dialog it belongs to, so that dialog's cancel listener runs;
 * the stored helper is not read.
 */
package com.gardatec.android.service;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

	final TenpayServiceHelper helper;

	CancelDialogClickListener(TenpayServiceHelper serviceHelper) {
		super();
		this.helper = serviceHelper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
