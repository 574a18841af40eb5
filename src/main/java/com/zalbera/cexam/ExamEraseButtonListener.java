/*
 * Same eraser behaviour as the practice screen, on the exam screen's button.
 */
package com.zalbera.cexam;

/**
 * The eraser of the exam screen; clears the same doodle as the practice screen's eraser.
 */
class ExamEraseButtonListener extends EraseButtonListener {

	ExamEraseButtonListener(MainActivity activity) {
		super(activity);
	}
}
