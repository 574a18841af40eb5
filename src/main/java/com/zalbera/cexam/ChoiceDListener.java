/*
 * Gives this exam box the letter D, which its taps are checked against.
 */
package com.zalbera.cexam;

/**
 * Exam answer D, recorded as ChoiceAListener records A.
 */
class ChoiceDListener extends ChoiceAListener {

	ChoiceDListener(MainActivity activity) {
		super(activity, "D");
	}
}
