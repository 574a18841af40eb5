package com.zalbera.cexam;

/**
 * The pen of the exam screen; the same doodle as the practice screen's pen.
 */
class DrawButton2Listener extends DrawButtonListener {

	DrawButton2Listener(MainActivity activity) {
		super(activity);
	}
}
