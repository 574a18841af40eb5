/*
 * Forwards each click on a key view to the board's updateText, passing along the view that was
 * clicked.
 */
package com.brinetec.android.plugin.util;

import android.view.View;

class KeyBoardClickListener implements View.OnClickListener {

	final BrinetecKeyBoard board;
	
	KeyBoardClickListener(BrinetecKeyBoard board) {
		this.board = board;
	}
	
	@Override
	public void onClick(View v) {
		
		board.updateText(v);
	}
}
