/*
 * Checks the amount typed into a RechargeDialog and, if it passes, closes the dialog, shows a
 * loading indicator and starts payment through RechargeDialog.pay. The checks run in order: empty
 * input, non-numeric input, the 0.6 minimum for pay type 1, zero, and below 0.01. Each failed
 * check shows a toast and returns.
 */
package com.torsaria.pay;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.torsaria.pay.login.LoadingDialog;
import com.torsaria.pay.login.TopUpCallback;

import java.util.List;

class RechargeClickListener implements View.OnClickListener {
	final Context context;
	/**
	 * Raw list whose entries are cast to Integer pay-type codes; position selects this button's
	 * entry.
	 */
	final List payTypes;
	final int position;
	final String orderId;
	final String userId;
	final String goodsName;
	final String goodsDesc;
	final String notifyUrl;
	final TopUpCallback listener;
	final RechargeDialog owner;

	RechargeClickListener(RechargeDialog owner, Context context, List payTypes,
			int position, String orderId, String userId, String goodsName,
			String goodsDesc, String notifyUrl, TopUpCallback listener) {
		this.owner = owner;
		this.context = context;
		this.payTypes = payTypes;
		this.position = position;
		this.orderId = orderId;
		this.userId = userId;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.notifyUrl = notifyUrl;
		this.listener = listener;
	}

	public void onClick(View v) {
		String value = owner.amountInput.getText().toString();
		if ((value == null) || ("".equals(value))) {
			Toast.makeText(this.context,
					"\u8bf7\u8f93\u5165\u60a8\u8981\u5145\u503c\u7684\u91d1\u989d\uff01",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Float amount;
		try {
			// Float.parseFloat trims surrounding spaces and accepts exponents, so " 5" gives 5 and
			// "1e2" gives 100.
			amount = Float
					.parseFloat(this.owner.amountInput.getText().toString());
		} catch (NumberFormatException e) {
			Toast
					.makeText(
							this.context,
							"",
							Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Pay type 1 has a higher minimum amount
		if ((((Integer) this.payTypes.get(this.position)).intValue() == 1)
				&& (amount.floatValue() < 0.6F)) {
			Toast.makeText(this.context, "\u5145\u503c\u91d1\u989d\u5fc5\u987b\u5927\u4e8e 0.6 \u5143\uff01", Toast.LENGTH_LONG).show();
			return;
		}
		// Negative amounts pass this test and stop at the 0.01 check, for example -3 for a pay
		// type other than 1.
		if (amount.floatValue() == 0.0F) {
			Toast.makeText(this.context, "\u5145\u503c\u91d1\u989d\u4e0d\u80fd\u4e3a 0 \u5143\uff01", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (amount.floatValue() < 0.01F) {
			Toast.makeText(this.context, "\u5145\u503c\u91d1\u989d\u5fc5\u987b\u5927\u4e8e 0.01 \u5143\uff01", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// The dialog is cancelled before loading appears, so its cancel listeners run first.
		if ((this.owner.dialog != null) && (this.owner.dialog.isShowing())) {
			this.owner.dialog.cancel();
		}
		// Kept on the owner rather than held locally, so code outside this listener can reach it.
		this.owner.loading = new LoadingDialog();
		this.owner.loading.show(this.context,
				"\u8df3\u8f6c\u4e2d,\u8bf7\u7a0d\u540e...");
		this.owner.pay(this.context, this.orderId, this.userId, amount.floatValue(),
				this.goodsName, this.goodsDesc, this.notifyUrl, this.listener, this.position, this.payTypes);
	}
}
