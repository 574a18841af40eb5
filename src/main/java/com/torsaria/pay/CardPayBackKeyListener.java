/*
 * Intercepts the back key on the recharge-card form so that back shows an exit confirmation
 * instead of closing the form; PayConnect.cardPay attaches it with the exit AlertDialog.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

class CardPayBackKeyListener implements DialogInterface.OnKeyListener {
	final AlertDialog dialog;
	final Context context;
	final PayConnect payConnect;
	
	CardPayBackKeyListener(PayConnect connect,AlertDialog dialog,Context context){
		payConnect = connect;
		this.dialog = dialog;
		this.context = context;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// The exit prompt appears only if it is not already showing and the activity's soft
			// input mode is not SOFT_INPUT_STATE_VISIBLE; context must be an Activity or the cast
			// throws.
			if (this.dialog != null
					&& !this.dialog.isShowing()
					&& ((Activity) context).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
				this.dialog.show();

			// Every back key-down is consumed, even when no prompt is shown.
			return true;
		} else
			return false;
	}

}
