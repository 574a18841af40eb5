/*
 * Click handler that cancels the RechargeDialog's dialog, doing nothing when it is absent or not
 * showing.
 */
package com.torsaria.pay;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final RechargeDialog owner;

	CancelDialogClickListener(RechargeDialog owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if ((this.owner.dialog != null) && (this.owner.dialog.isShowing()))
			this.owner.dialog.cancel();
	}
}
