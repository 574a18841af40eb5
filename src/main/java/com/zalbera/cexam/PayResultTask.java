/*
 * Runnable that shows flipper child 8 and a toast asking the user to enter the registration code.
 */
package com.zalbera.cexam;

/**
 * Posted by MainActivity.refreshView after a payment: back to the register screen to enter the code.
 */
class PayResultTask implements Runnable {
	final MainActivity activity;

	PayResultTask(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.bottomFlipper.setDisplayedChild(8);
		activity.showToast("支付成功，请输入注册码完成激活!");
	}
}
