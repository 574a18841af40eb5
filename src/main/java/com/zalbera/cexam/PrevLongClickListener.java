/*
 * Answers a long press on a draggable button with a short toast that names the button's current
 * text, telling the user it can be moved by dragging.
 */
package com.zalbera.cexam;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class PrevLongClickListener implements View.OnLongClickListener {
	final MainActivity activity;
	/**
	 * Read at each long press, so the toast shows whatever text the button has at that moment.
	 */
	final TextView button;

	PrevLongClickListener(MainActivity activity, TextView button) {
		this.activity = activity;
		this.button = button;
	}

	// A long press only hints at dragging; returning true keeps the release from also clicking.
	public boolean onLongClick(View v) {
		Toast.makeText(activity, "按住拖动可以移动“" + button.getText() + "”按钮",
				Toast.LENGTH_SHORT).show();
		return true;
	}
}
