/*
 * Inherits all swipe handling from FillBlankTouchListener and adds nothing.
 */
package com.zalbera.cexam;

/**
 * Swipe on the correction tab; turns the paper as FillBlankTouchListener does.
 */
class WrongWebTouchListener extends FillBlankTouchListener {

	WrongWebTouchListener(MainActivity activity) {
		super(activity);
	}
}
