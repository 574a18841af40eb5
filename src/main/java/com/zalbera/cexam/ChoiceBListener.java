/*
 * Gives this exam box the letter B, which its taps are checked against.
 */
package com.zalbera.cexam;

/**
 * Exam answer B, recorded as ChoiceAListener records A.
 */
class ChoiceBListener extends ChoiceAListener {

	ChoiceBListener(MainActivity activity) {
		super(activity, "B");
	}
}
