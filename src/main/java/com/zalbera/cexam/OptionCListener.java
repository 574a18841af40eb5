/*
 * Gives this practice box the letter C, which its taps are checked against.
 */
package com.zalbera.cexam;

/**
 * Practice answer C, checked as OptionAListener checks A.
 */
class OptionCListener extends OptionAListener {

	OptionCListener(MainActivity activity) {
		super(activity, "C");
	}
}
