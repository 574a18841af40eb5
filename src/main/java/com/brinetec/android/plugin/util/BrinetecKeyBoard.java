/*
 * Popup keypad that builds up a typed entry one key at a time in the display view.
 * initDigitButtons labels the digit keys by their array position, updateText appends the label of
 * the pressed key, and clearText empties the display.
 */
package com.brinetec.android.plugin.util;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Password keyboard: mPasswordButton shows what is typed, mReferenceView is the form field that
 * receives it when the keyboard closes.
 */
public class BrinetecKeyBoard extends PopupWindow {

	TextView mReferenceView;

	TextView mPasswordButton;

	private final Button[] mDigitButtons;

	public BrinetecKeyBoard(View contentView, TextView referenceView, TextView passwordButton,
			Button[] digitButtons) {
		// The last argument makes the popup focusable, so it takes focus while shown.
		super(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		this.mReferenceView = referenceView;
		this.mPasswordButton = passwordButton;
		this.mDigitButtons = digitButtons;
	}

	void clearText() {
		mPasswordButton.setText("");
	}

	// 数字键依次标为 0-9
	void initDigitButtons() {
		for (int i = 0; i < mDigitButtons.length; i++) {
			// The button at index i gets the label i, so array order decides which key shows which
			// digit; an eleventh button would get the label 10.
			mDigitButtons[i].setText(String.valueOf(i));
		}
	}

	void updateText(View key) {
		// key must be a TextView (a Button is one); its whole label is appended, so each digit key
		// adds one character.
		mPasswordButton.append(((TextView) key).getText());
	}
}
