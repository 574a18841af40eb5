/*
 * Maps a radio group selection to keyboard actions: the digit-mode id rebuilds the digit buttons,
 * the two other ids do nothing, and any other id closes the keyboard and copies the password
 * button's text into the reference view.
 */
package com.brinetec.android.plugin.util;

import android.widget.RadioGroup;

/**
 * 键盘模式切换监听：选中数字模式时初始化数字键盘，选中其他两个模式时不处理，否则关闭键盘并回填文本
 * 
 */
class DigitModeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final BrinetecKeyBoard keyboard;
		private final int digitModeId;
		private final int firstOtherId;
		private final int secondOtherId;

		DigitModeCheckListener(BrinetecKeyBoard keyboard, int digitId,
				int otherId, int otherIdTwo) {
			this.keyboard = keyboard;
			this.digitModeId = digitId;
			this.firstOtherId = otherId;
			this.secondOtherId = otherIdTwo;

		}

		public void onCheckedChanged(RadioGroup radioGroup, int id) {
				// Ids are compared with ==, so the -1 that RadioGroup reports after clearCheck
				// falls to the last branch unless a stored id is also -1.
				if (id == this.digitModeId) {
					this.keyboard.initDigitButtons();
				} else if ((id == this.firstOtherId)
						|| (id == this.secondOtherId)) {
				} else {
					this.keyboard.dismiss();
					this.keyboard.mReferenceView
							.setText(keyboard.mPasswordButton.getText());
				}
		}
	}
