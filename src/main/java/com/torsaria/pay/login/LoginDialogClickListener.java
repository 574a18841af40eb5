/*
 * Forwards a click to LoginResultDialog.onButton with the fixed action code given at construction.
 */
package com.torsaria.pay.login;

import android.view.View;

class LoginDialogClickListener implements View.OnClickListener {
	final LoginResultDialog owner;
	final int action;

	LoginDialogClickListener(LoginResultDialog owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	public void onClick(View v) {
		owner.onButton(action);
	}
}
