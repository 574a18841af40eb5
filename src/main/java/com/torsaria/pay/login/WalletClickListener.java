/*
 * Forwards a click to WapsPayFragment.onButton with the action code fixed at construction.
 */
package com.torsaria.pay.login;

import android.view.View;

class WalletClickListener implements View.OnClickListener {
	final WapsPayFragment owner;
	final int action;

	WalletClickListener(WapsPayFragment owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	public void onClick(View v) {
		owner.onButton(action);
	}
}
