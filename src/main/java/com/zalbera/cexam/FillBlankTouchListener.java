/*
 * Turns horizontal swipes on a view into next-paper or previous-paper clicks, keeping the start
 * and end points in MainActivity's shared touch fields.
 */
package com.zalbera.cexam;

import android.view.MotionEvent;
import android.view.View;

class FillBlankTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	FillBlankTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	// A clear horizontal swipe turns the paper like the top bar: to the left the next paper, to the
	// right the previous one. Returning false lets the WebView scroll as usual.
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchStartX = event.getX();
			activity.touchStartY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.touchLastX = event.getX();
			activity.touchLastY = event.getY();
			float dx = activity.touchLastX - activity.touchStartX;
			float dy = activity.touchLastY - activity.touchStartY;
			// A swipe needs more than 100 pixels sideways and more than twice the vertical travel:
			// dx -150 with dy 40 goes to the next paper, while dx 120 with dy 80 is ignored.
			if (Math.abs(dx) > 100 && Math.abs(dx) > 2 * Math.abs(dy)) {
				if (dx < 0) {
					// Reuses the top bar's own handlers, so paging keeps the same limits as the
					// bar.
					new TopBarNextListener(activity).onClick(v);
				} else {
					new TopBarPrevListener(activity).onClick(v);
				}
			}
		}
		return false;
	}
}
