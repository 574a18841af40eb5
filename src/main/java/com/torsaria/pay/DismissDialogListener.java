/*
 * ActionCallback that cancels the RechargeDialog's dialog when it is showing; cancel, unlike
 * dismiss, also runs any cancel listener.
 */
package com.torsaria.pay;

import com.torsaria.pay.login.ActionCallback;

class DismissDialogListener implements ActionCallback {
	final RechargeDialog owner;

	DismissDialogListener(RechargeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		if ((this.owner.dialog != null) && (this.owner.dialog.isShowing())) {
			this.owner.dialog.cancel();
		}
	}
}
