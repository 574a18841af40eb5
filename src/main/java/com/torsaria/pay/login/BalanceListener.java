/*
 * Receives a balance string; PayCheckTask passes an empty string on failure.
 */
package com.torsaria.pay.login;

/**
 * 按用户名查询的余额。
 */
public interface BalanceListener {
	void onBalance(String balance);
}
