/*
 * Validates the card serial number and password typed into two text fields and starts a card
 * payment through PayConnect. When the amount owed exceeds the denomination currently held in
 * RechargeCardView.selectedAmount, it first shows a warning. The warning's confirm button hands
 * the same values to ConfirmRetryListener, and its back button uses CancelDialogListener. All
 * order details are captured at construction, so either path can submit without re-reading
 * anything but the two fields.
 */
package com.torsaria.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class ConfirmPayClickListener implements View.OnClickListener  {
    
        final EditText serialInput;
        final EditText passwordInput;
        /**
         * Amount owed for the order; it is compared against the chosen card denomination, not
         * against anything typed into this form.
         */
        final float amount;
        final Context context;
        /**
         * Passed to payByCard, and cancelled by ConfirmRetryListener before it pays.
         */
        final Dialog dialog;
        final String orderId;
        final String userId;
        final String goodsName;
        final String goodsDesc;
        final String notifyUrl;
        final PayResultListener resultListener;
    
        ConfirmPayClickListener(EditText serialInput, EditText passwordInput,
                                float amount, Context context, Dialog dialog, String orderId,
                                String userId, String goodsName, String goodsDesc, String notifyUrl,
                                PayResultListener resultListener) {
            this.serialInput = serialInput;
            this.passwordInput = passwordInput;
            this.amount = amount;
            this.context = context;
            this.dialog = dialog;
            this.orderId = orderId;
            this.userId = userId;
            this.goodsName = goodsName;
            this.goodsDesc = goodsDesc;
            this.notifyUrl = notifyUrl;
            this.resultListener = resultListener;
        }
    
        @Override
        public void onClick(View v) {
            // Both fields are read fresh on every click, so edits made after a rejected attempt
            // are picked up.
            String serialNumber = serialInput.getText().toString();
            String password = passwordInput.getText().toString();

    
            // Any combination with an empty field shows the same prompt to enter both serial and
            // password; the nested branches differ only in which field is checked first.
            if (PayTools.isNull(serialNumber)) {
                if (PayTools.isNull(password)) {
                    Toast.makeText(context, "请输入充值卡序列号及密码", Toast.LENGTH_LONG)
                            .show();
                }
                else {
                    Toast.makeText(context, "请输入充值卡序列号及密码", Toast.LENGTH_LONG)
                            .show();
                }
            }
            else {
                if (PayTools.isNull(password)) {
                    Toast.makeText(context, "请输入充值卡序列号及密码", Toast.LENGTH_LONG)
                            .show();
                }
                else {
                    // Because && binds tighter than ||, two shapes pass: a serial of 15–19
                    // characters with a password of 17–21, or a serial of exactly 10 with a
                    // password of exactly 8. A 16-character serial with an 18-character password
                    // passes, while a 10-character serial with a 9-character password is rejected.
                    if ((serialNumber.length() >= 15 && serialNumber.length() < 20)
                            && (password.length() >= 17 && password.length() < 22)
                            || (serialNumber.length() == 10 && password
                                    .length() == 8))// 序列号位数与卡密码位数正确
                    {
                    	// Example: an amount of 50 with a 30 denomination selected opens the
                    	// warning instead of paying; with 50 or more selected it pays at once.
                    	if(amount > RechargeCardView.selectedAmount)
                    	{
            		       
                         AlertDialog.Builder builder = new AlertDialog.Builder(context);
                         builder.setTitle("注意");  
                         builder.setMessage("您所选的充值卡面额不够用于支付，是否继续支付。");  
                         builder.setPositiveButton("确定",  
                        		 new ConfirmRetryListener(this, serialNumber, password));  
                         builder.setNegativeButton("返回", new CancelDialogListener(this));  
                         builder.create().show();  
                    	}else{
                    		// payByCard receives the card denomination and the order amount as
                    		// separate arguments, so the two are never merged here.
                    		PayConnect.getInstance(context).payByCard(context, dialog, orderId, userId,
                                    serialNumber, password, RechargeCardView.selectedAmount, goodsName, goodsDesc, notifyUrl, amount, resultListener);
                    	}
                    }
                    else {
                        Toast.makeText(context, "充值卡序列号或密码位数不正确", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }
