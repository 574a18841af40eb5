/*
 * Back-key handler for the top-up card dialog: a back press never closes the dialog it is set on,
 * and instead shows the stored alertDialog when that dialog is not already up.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

class TopUpCardBackKeyListener implements DialogInterface.OnKeyListener {

	final BalanceConnect balanceConnect;
	final AlertDialog alertDialog;
	final Context context;

	TopUpCardBackKeyListener(BalanceConnect balanceConnect, AlertDialog alertDialog, Context context) {
		this.balanceConnect = balanceConnect;
		this.alertDialog = alertDialog;
		this.context=context;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (alertDialog != null) {
				if (!alertDialog.isShowing()) {
					// context must be an Activity for this cast; the prompt is skipped while the
					// window's soft input mode is SOFT_INPUT_STATE_VISIBLE.
					if (((Activity) context).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
						alertDialog.show();
					}
				}
			}
			// Only the back key-down is consumed; other keys and the key-up return false for
			// default handling.
			handled = true;
		}
		return handled;
	}
}
