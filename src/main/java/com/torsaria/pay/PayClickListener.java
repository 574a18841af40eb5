/*
 * Handles a tap on a payment-method row. When PayView has no order id, it shows a timeout dialog
 * whose button closes the activity through PayErrorDismissListener. Otherwise it passes the view's
 * order fields, the shared PayView.payResultListener, the row position and the key list to
 * view.pay.
 */
package com.torsaria.pay;

import android.app.AlertDialog;
import android.view.View;

import java.util.List;

class PayClickListener implements View.OnClickListener {
	final PayView view;
	/**
	 * Row index from the adapter, forwarded to pay as the chosen entry.
	 */
	int position;
	/**
	 * The adapter's full key list, not only this row's key.
	 */
	List payTypes;

	PayClickListener(PayView view, int position, List payTypes) {
		this.view = view;
		this.position = position;
		this.payTypes = payTypes;
	}

	public void onClick(View v) {
		if (PayTools.isNull(view.orderId)) {
			new AlertDialog.Builder(view).setTitle("提示").setMessage(
					"订单已超时，请返回重试").setPositiveButton("确定",
					new PayErrorDismissListener(this)).create()
					.show();
		} else {
			// Positions 0 to 5 all make the same call; any other position does nothing.
			switch (position) {
			case 0:
				view.pay(view, view.orderId, view.userId, view.price,
						view.goodsName, view.details, view.notifyUrl,
						PayView.payResultListener, position, payTypes);
				break;
			case 1:
				view.pay(view, view.orderId, view.userId, view.price,
						view.goodsName, view.details, view.notifyUrl,
						PayView.payResultListener, position, payTypes);
				break;
			case 2:
				view.pay(view, view.orderId, view.userId, view.price,
						view.goodsName, view.details, view.notifyUrl,
						PayView.payResultListener, position, payTypes);
				break;
			case 3:
				view.pay(view, view.orderId, view.userId, view.price,
						view.goodsName, view.details, view.notifyUrl,
						PayView.payResultListener, position, payTypes);
				break;
			case 4:
				view.pay(view, view.orderId, view.userId, view.price,
						view.goodsName, view.details, view.notifyUrl,
						PayView.payResultListener, position, payTypes);
				break;
			case 5:
				view.pay(view, view.orderId, view.userId, view.price,
						view.goodsName, view.details, view.notifyUrl,
						PayView.payResultListener, position, payTypes);
				break;
			default:
				break;
			}
		}
	}
}
