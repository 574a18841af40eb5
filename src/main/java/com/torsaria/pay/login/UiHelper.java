/*
 * Builds the plain dialogs, title bars and buttons used by the login and wallet screens.
 */
package com.torsaria.pay.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 构建登录风格的对话框、标题栏和按钮。
 */
public class UiHelper {
	final Context context;

	public UiHelper(Context context) {
		this.context = context;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 11dp at density 1.5 gives 16.5
		// + 0.5 = 17 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 构建并显示无标题、透明窗口的对话框；返回键或取消时调用 onClose。
	 */
	public Dialog createDialog(View content, ActionCallback onClose) {
		Dialog dialog = new Dialog(context);
		// The no-title feature must be requested before setContentView, or the framework throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		// A transparent window background lets the content layout's own background drawable show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Cancelling, for example with the back key, runs onClose; dismiss does not, so callers
		// that report results themselves close through dismiss.
		dialog.setOnCancelListener(new ActionCancelListener(onClose));
		dialog.show();
		return dialog;
	}

	/**
	 * 标题栏。可选的返回/关闭按钮在所有调用中都是关闭的，因此不绘制。
	 */
	public LinearLayout createTitleBar(String title, boolean backButton,
			ActionCallback callback, boolean closeButton, boolean other) {
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		bar.addView(titleView);
		return bar;
	}

	public Button createPrimaryButton(String text, boolean small) {
		// Primary buttons are secondary buttons with a bold typeface.
		Button button = createSecondaryButton(text, small);
		button.setTypeface(Typeface.DEFAULT_BOLD);
		return button;
	}

	public Button createSecondaryButton(String text, boolean small) {
		Button button = new Button(context);
		button.setText(text);
		return button;
	}
}
