/*
 * Receives the outcome of a login or registration; LoginTask passes 11 for failures.
 */
package com.torsaria.pay.login;

/**
 * 登录结果回调，resultCode 0 为成功。
 */
public interface PayLoginListener {
	void onLoginResult(int resultCode, String userName, String balance);
}
