/*
 * Callback that receives a loaded balance together with the context it belongs to.
 */
package com.torsaria.pay.login;

import android.content.Context;

/**
 * 按会话查询的余额。
 */
public interface CheckResultListener {
	void onBalanceLoaded(Context context, String balance);
}
