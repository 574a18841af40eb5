/*
 * Gives this exam box the letter C, which its taps are checked against.
 */
package com.zalbera.cexam;

/**
 * Exam answer C, recorded as ChoiceAListener records A.
 */
class ChoiceCListener extends ChoiceAListener {

	ChoiceCListener(MainActivity activity) {
		super(activity, "C");
	}
}
