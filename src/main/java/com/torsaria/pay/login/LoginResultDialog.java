/*
 * Builds the result dialog in code and drives it. open stores the payment result and lays out the
 * title, the message, optional user and password fields with login and register buttons, and a
 * close button; createDialog then shows it at once. Login and register run a LoginTask with this
 * object as its PayLoginListener, and onLoginResult then either closes the dialog or shows a
 * failure toast. Closing by button, by back key or by a successful login all goes through
 * onAction, which reports the stored payment result.
 */
package com.torsaria.pay.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsaria.pay.PayResultListener;
import com.torsaria.pay.PayTools;

/**
 * 充值卡支付后的结果对话框：显示结果，未登录时可登录或注册余额钱包账户；关闭时报告支付结果。
 */
class LoginResultDialog implements ActionCallback, PayLoginListener {
	Context context;
	Dialog dialog;
	EditText userInput;
	EditText passwordInput;
	/**
	 * Set by the last login or register click and used to pick the text of the failure toast.
	 */
	boolean register;
	String orderId;
	int resultCode;
	String resultString;
	int payType;
	float amount;
	String goodsName;
	PayResultListener listener;
	PayLoginListener loginListener;
	RegisterResultListener registListener;

	void open(Context context, String title, String message, boolean offerLogin,
			String orderId, int resultCode, String resultString, int payType,
			float amount, String goodsName, PayResultListener listener,
			PayLoginListener loginListener, RegisterResultListener registListener) {
		this.context = context;
		this.orderId = orderId;
		this.resultCode = resultCode;
		this.resultString = resultString;
		this.payType = payType;
		this.amount = amount;
		this.goodsName = goodsName;
		this.listener = listener;
		this.loginListener = loginListener;
		this.registListener = registListener;

		UiHelper helper = new UiHelper(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// getIdentifier returns 0 when the drawable is missing, and then no background is set.
		layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_dialog_bg", "drawable", context.getPackageName()));
		int padding = UiHelper.dip2px(context, 16);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(helper.createTitleBar(title, false, this, false, false));
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextColor(Color.BLACK);
		layout.addView(messageView);
		// The fields and the login and register buttons are created only here, so actions 1 and 2
		// can only be clicked when userInput and passwordInput are set.
		if (offerLogin) {
			userInput = new EditText(context);
			userInput.setHint("用户名");
			passwordInput = new EditText(context);
			passwordInput.setHint("密码");
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			layout.addView(userInput);
			layout.addView(passwordInput);
			addButton(layout, helper.createPrimaryButton("登    录", false), 1);
			addButton(layout, helper.createSecondaryButton("注    册", false), 2);
		}
		addButton(layout, helper.createSecondaryButton("关    闭", false), 0);
		dialog = helper.createDialog(layout, this);
	}

	void addButton(LinearLayout layout, Button button, int action) {
		button.setOnClickListener(new LoginDialogClickListener(this, action));
		layout.addView(button);
	}

	/**
	 * 0 关闭，1 登录，2 注册。
	 */
	void onButton(int action) {
		if (action == 0) {
			onAction();
			return;
		}
		LoginUser user = new LoginUser();
		// Only the user name is trimmed; the password is sent exactly as typed.
		user.setUserName(userInput.getText().toString().trim());
		user.setPassword(passwordInput.getText().toString());
		if (PayTools.isNull(user.getUserName()) || PayTools.isNull(user.getPassword())) {
			Toast.makeText(context, "请输入用户名和密码！", Toast.LENGTH_SHORT).show();
			return;
		}
		register = action == 2;
		new LoginTask(context, user, this, register, orderId, registListener).execute();
	}

	/**
	 * 关闭对话框并报告支付结果。
	 */
	public void onAction() {
		// The Close button uses dismiss, which does not fire the cancel listener, so the payment
		// result is reported once per close.
		if (dialog.isShowing())
			dialog.dismiss();
		if (listener != null)
			listener.onPayFinish(context, orderId, resultCode, resultString, payType, amount, goodsName);
	}

	public void onLoginResult(int code, String userName, String balance) {
		if (loginListener != null)
			loginListener.onLoginResult(code, userName, balance);
		// Code 0 closes the dialog and reports the payment; any other code keeps the dialog open
		// for another try.
		if (code == 0)
			onAction();
		else
			Toast.makeText(context, register ? "注册失败，请更换用户名！" : "登录失败，请检查用户名和密码！", Toast.LENGTH_SHORT).show();
	}
}
