/*
 * Shares the previous button's long-press behaviour, applied to the next button.
 */
package com.zalbera.cexam;

import android.widget.TextView;

/**
 * Long press on the floating next button, as on the previous one.
 */
class NextLongClickListener extends PrevLongClickListener {

	NextLongClickListener(MainActivity activity, TextView button) {
		super(activity, button);
	}
}
