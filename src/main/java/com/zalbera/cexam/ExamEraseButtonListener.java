package com.zalbera.cexam;

/**
 * The eraser of the exam screen; clears the same doodle as the practice screen's eraser.
 */
class EraseButton2Listener extends EraseButtonListener {

	EraseButton2Listener(MainActivity activity) {
		super(activity);
	}
}
