/*
 * Passes a dialog's cancel event, such as the back key, to an ActionCallback; a null callback is
 * ignored.
 */
package com.torsaria.pay.login;

import android.content.DialogInterface;

class ActionCancelListener implements DialogInterface.OnCancelListener {
	final ActionCallback callback;

	ActionCancelListener(ActionCallback callback) {
		this.callback = callback;
	}

	public void onCancel(DialogInterface dialog) {
		if (callback != null)
			callback.onAction();
	}
}
