/*
 * Dialog button listener whose click does nothing; the helper it receives is only stored.
 */
package com.gardatec.android.service;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {

	final TenpayServiceHelper helper;

	IgnoreClickListener(TenpayServiceHelper serviceHelper) {
		super();
		this.helper = serviceHelper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
