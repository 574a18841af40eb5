package com.torsaria.pay.login;

class TopUpStartListener implements PayStartListener {
	final WapsPayFragment owner;

	TopUpStartListener(WapsPayFragment owner) {
		this.owner = owner;
	}

	public void onPayStarted() {
		owner.dismissAllowingStateLoss();
	}
}
