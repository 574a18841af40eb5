/*
 * Shares the previous button's drag behaviour and screen bounds, applied to the next button.
 */
package com.zalbera.cexam;

/**
 * Drags the floating next button as PrevTouchListener drags the previous one.
 */
class NextTouchListener extends PrevTouchListener {

	NextTouchListener(MainActivity activity, int screenWidth, int screenHeight) {
		super(activity, screenWidth, screenHeight);
	}
}
