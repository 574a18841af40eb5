/*
 * Gives this practice box the letter D, which its taps are checked against.
 */
package com.zalbera.cexam;

/**
 * Practice answer D, checked as OptionAListener checks A.
 */
class OptionDListener extends OptionAListener {

	OptionDListener(MainActivity activity) {
		super(activity, "D");
	}
}
