/*
 * Receives the raw server Result_Code and Result_String after a registration attempt.
 */
package com.torsaria.pay.login;

/**
 * 注册结果回调。
 */
public interface RegisterResultListener {
	void onPayResult(String orderId, String result, String info);
}
