/*
 * Callback with no arguments, run when a dialog closes or is cancelled.
 */
package com.torsaria.pay.login;

/**
 * 对话框关闭等动作的回调。
 */
public interface ActionCallback {
	void onAction();
}
