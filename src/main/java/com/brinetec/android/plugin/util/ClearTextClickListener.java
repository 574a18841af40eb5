/*
 * Forwards a click on whatever view it is attached to into a clear-text call on the given
 * keyboard.
 */
package com.brinetec.android.plugin.util;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
	final BrinetecKeyBoard keyboard;

	ClearTextClickListener(BrinetecKeyBoard keyboard) {
		this.keyboard = keyboard;
	}

	public void onClick(View v) {
		this.keyboard.clearText();
	}
}
