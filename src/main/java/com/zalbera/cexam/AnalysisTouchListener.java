/*
 * Reuses the fill-in tab's swipe paging unchanged; only the class name differs.
 */
package com.zalbera.cexam;

/**
 * Swipe on the analysis tab; turns the paper as FillBlankTouchListener does.
 */
class AnalysisTouchListener extends FillBlankTouchListener {

	AnalysisTouchListener(MainActivity activity) {
		super(activity);
	}
}
