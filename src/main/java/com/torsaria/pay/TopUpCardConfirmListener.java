/*
 * Click handler for the top-up card form: reads serial and password, rejects empty or wrongly
 * sized input with a toast, and otherwise hands the card, the denomination chosen earlier in the
 * spinner and the order fields to BalanceConnect.rechargeByCard.
 */
package com.torsaria.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torsaria.pay.login.TopUpCallback;

final class TopUpCardConfirmListener implements View.OnClickListener {
	final EditText serialInput,passwordInput;
	final Context context;
	final Dialog dialog;
	final TopUpCallback listener;
	final String   appId ,payUuid,cpOrderNo,userId,notifyUrl;
	final float amount;
	
	TopUpCardConfirmListener(EditText serialInput,EditText passwordInput,Context context,
			Dialog dialog,String appId ,String payUuid,String cpOrderNo,String userId,String notifyUrl,float amount,TopUpCallback listener){
		this.serialInput = serialInput;
		this.passwordInput = passwordInput;
		this.context = context;
		this.dialog = dialog;
		this.appId = appId;
		this.payUuid = payUuid;
		this.cpOrderNo = cpOrderNo;
		this.userId = userId;
		this.notifyUrl = notifyUrl;
		this.amount = amount;
		this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		final String cardSerial = serialInput.getText().toString();
		final String cardPassword = passwordInput.getText().toString();
		if (PayTools.isNull(cardSerial) || PayTools.isNull(cardPassword)) {
			Toast.makeText(context, "请输入充值卡序列号及密码", Toast.LENGTH_LONG).show();
			return;
		}
		// Two input shapes pass: a serial of 15–19 characters with a password of 17–21, or a
		// serial of exactly 10 with a password of exactly 8; for example 17/18 passes and 10/9
		// fails.
		if ((cardSerial.length() >= 15
				&& cardSerial.length() < 20
				&& cardPassword.length() >= 17 && cardPassword
				.length() < 22)
				|| (cardSerial.length() == 10 && cardPassword.length() == 8)) {
			// RechargeSelection.selectedDenomination is static state written by
			// TopUpDenominationSelectListener, so the spinner must have fired before this click.
			BalanceConnect.getInstance(context).rechargeByCard(context, dialog,appId ,payUuid, cardSerial, cardPassword, RechargeSelection.selectedDenomination, cpOrderNo, userId, notifyUrl,amount,listener);
		} else
			Toast.makeText(context, "充值卡序列号或密码位数不正确", Toast.LENGTH_LONG).show();
	}
}
