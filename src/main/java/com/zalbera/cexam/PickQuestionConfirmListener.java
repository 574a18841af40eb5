/*
 * Reads the paper number typed in the pick dialog and opens that paper when it is between 1 and
 * 109, and also no higher than 10 for users who have not activated. Each rejection shows a toast
 * and opens nothing.
 */
package com.zalbera.cexam;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class PickQuestionConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final View dialogView;

	PickQuestionConfirmListener(MainActivity activity, View dialogView) {
		this.activity = activity;
		this.dialogView = dialogView;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The field is also kept on the activity as inputField.
		activity.inputField = (EditText) dialogView.findViewById(R.id.dialog_number);
		String text = activity.inputField.getText().toString().trim();
		if (text.length() == 0) {
			activity.showToast("请输入试题编号!");
			return;
		}
		int number;
		try {
			number = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			// Text that is not a number, or that overflows an int, becomes 0, which the range
			// check below then rejects.
			number = 0;
		}
		if (number < 1 || number > 109) {
			activity.showToast("请输入1到109之间的试题编号!");
			return;
		}
		// Papers 1 to 10 are open to everyone: 10 passes, while 11 asks for activation.
		if (number > 10 && !activity.isActivated()) {
			activity.showToast("系统检测到你是未激活用户，只能查看前10套题，赶紧激活吧!");
			return;
		}
		TopBarPrevListener.openPaper(activity, number);
	}
}
