/*
 * Inherits everything from FillBlankTouchListener and overrides nothing.
 */
package com.zalbera.cexam;

/**
 * Swipe on the programming tab; turns the paper as FillBlankTouchListener does.
 */
class ProgramTouchListener extends FillBlankTouchListener {

	ProgramTouchListener(MainActivity activity) {
		super(activity);
	}
}
