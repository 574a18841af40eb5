/*
 * Closes the keyboard when the back key goes down. Both paths return false, so the event is never
 * consumed and later handlers still receive it.
 */
package com.brinetec.android.plugin.util;

import android.view.KeyEvent;
import android.view.View;

class KeyBoardKeyListener implements View.OnKeyListener {

	final BrinetecKeyBoard board;
	
	KeyBoardKeyListener(BrinetecKeyBoard board) {
		this.board = board;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
	           // 是否是返回键
	           if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	   board.dismiss();
	        	   return false;
	           }
	   }
	   return false;
	}
}
