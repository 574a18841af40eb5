/*
 * When the recharge starts, closes the recharge loading dialog and the wallet fragment;
 * dismissAllowingStateLoss lets this happen even after state has been saved.
 */
package com.torsaria.pay.login;

import com.torsaria.pay.RechargeDialog;

class TopUpStartListener implements PayStartListener {
	final WapsPayFragment owner;
	final RechargeDialog recharge;

	TopUpStartListener(WapsPayFragment owner, RechargeDialog recharge) {
		this.owner = owner;
		this.recharge = recharge;
	}

	public void onPayStarted() {
		recharge.loading.dismiss();
		owner.dismissAllowingStateLoss();
	}
}
