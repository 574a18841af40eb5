/*
 * Keeps the recharge card's chosen denomination as mutable static state shared package-wide.
 */
package com.torsaria.pay;

class RechargeSelection {
	/**
	 * 钱包充值卡所选面额，默认100（同 RechargeCardView.selectedAmount）
	 */
	static int selectedDenomination = 100;
}
