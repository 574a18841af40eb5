/*
 * On confirm, closes the keyboard, then copies the password button's current text into the
 * reference view.
 */
package com.brinetec.android.plugin.util;

import android.view.View;

class KeyBoardConfirmListener implements View.OnClickListener {

	final BrinetecKeyBoard board;
	
	KeyBoardConfirmListener(BrinetecKeyBoard board) {
		this.board = board;
	}
	
	@Override
	public void onClick(View v) {
		
		board.dismiss();
		board.mReferenceView.setText(board.mPasswordButton.getText());
	}
}
