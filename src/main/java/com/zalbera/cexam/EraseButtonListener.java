/*
 * Wipes the doodle bitmap back to transparent pixels and redraws the overlay; it does nothing
 * until the pen has built the overlay once.
 */
package com.zalbera.cexam;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Clears the doodle held by MainActivity.pictureView.
 */
class EraseButtonListener implements View.OnClickListener {
	final MainActivity activity;

	EraseButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (MainActivity.pictureView != null) {
			((BitmapDrawable) MainActivity.pictureView.getDrawable()).getBitmap()
					.eraseColor(Color.TRANSPARENT);
			// eraseColor changes the bitmap in place, so the view has to be invalidated before the
			// change shows.
			MainActivity.pictureView.invalidate();
		}
	}
}
