/*
 * ActionCallback whose onAction has no effect; the stored RechargeDialog is never read.
 */
package com.torsaria.pay;

import com.torsaria.pay.login.ActionCallback;

class NoOpListener implements ActionCallback {
	final RechargeDialog owner;

	NoOpListener(RechargeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
	}
}
