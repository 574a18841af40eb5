/*
 * Button handler that cancels a dialog fixed at construction rather than the one clicked, and only
 * when that dialog is non-null and still showing.
 */
package com.torsaria.pay;

import android.app.Dialog;
import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final PayConnect payConnect;
	final Dialog dialog;
	DialogDismissListener(PayConnect connect,Dialog dialog){
		payConnect = connect;
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if(dialog!=null&&dialog.isShowing())
			dialog.cancel();
	}

}
