package com.zalbera.cexam;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class PrevTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	final int screenWidth;
	final int screenHeight;
	int lastX;
	int lastY;
	boolean moved;

	PrevTouchListener(MainActivity activity, int screenWidth, int screenHeight) {
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	// Drags the floating button inside screenWidth x screenHeight. Until it has moved, the events
	// are left to the view, so click and long click still fire.
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;
			int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
			if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
				break;
			}
			moved = true;
			v.cancelLongPress();
			int left = Math.max(0, Math.min(v.getLeft() + dx, screenWidth - v.getWidth()));
			int top = Math.max(0, Math.min(v.getTop() + dy, screenHeight - v.getHeight()));
			v.layout(left, top, left + v.getWidth(), top + v.getHeight());
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		}
		return moved;
	}
}
