/*
 * Button handler that cancels whichever dialog delivered the click; the stored PayConnect is kept
 * but never read here.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final PayConnect payConnect;
	
	DialogCancelListener(PayConnect connect){
		payConnect = connect;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
