/*
 * Same pen behaviour as the practice screen, on the exam screen's button.
 */
package com.zalbera.cexam;

/**
 * The pen of the exam screen; the same doodle as the practice screen's pen.
 */
class ExamDrawButtonListener extends DrawButtonListener {

	ExamDrawButtonListener(MainActivity activity) {
		super(activity);
	}
}
