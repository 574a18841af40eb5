/*
 * Gives this practice box the letter B, which its taps are checked against.
 */
package com.zalbera.cexam;

/**
 * Practice answer B, checked as OptionAListener checks A.
 */
class OptionBListener extends OptionAListener {

	OptionBListener(MainActivity activity) {
		super(activity, "B");
	}
}
