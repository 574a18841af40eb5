/*
 * Lets a view be dragged with a finger without losing its taps. ACTION_DOWN records the raw screen
 * point and clears moved. ACTION_MOVE ignores motion inside the touch slop until the first real
 * move, then shifts the view by the delta, clamped to the screen size given at construction.
 * lastX, lastY and moved carry state between the events of one gesture.
 */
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
			// Example: with a slop of 8 px, a 5 px jitter is ignored while moved is false; once
			// moved is true, every later delta moves the view, even 1 px.
			int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
			if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
				break;
			}
			moved = true;
			// Once a drag has begun, the pending long press must not fire at release.
			v.cancelLongPress();
			// setX/setY hold through the next layout pass, which would undo v.layout(...).
			v.setX(Math.max(0, Math.min(v.getX() + dx, screenWidth - v.getWidth())));
			v.setY(Math.max(0, Math.min(v.getY() + dy, screenHeight - v.getHeight())));
			// The anchor is reset only after a real move, so motion below the slop adds up from
			// the down point instead of being lost.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		}
		return moved;
	}
}
