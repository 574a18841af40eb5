/*
 * Gives a payment row press feedback. On touch down it shows the dark overlay and turns the label
 * white; on up or cancel it hides the overlay and turns the label black again.
 */
package com.torsaria.pay;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemTouchListener implements View.OnTouchListener {
	final PayListAdapter adapter;
	final LinearLayout layout;
	final TextView label;
	
	ItemTouchListener(PayListAdapter adapter, LinearLayout layout, TextView label) {
		this.adapter = adapter;
		this.layout = layout;
		this.label = label;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			layout.setVisibility(View.VISIBLE);
			label.setTextColor(Color.WHITE);
			break;
		case MotionEvent.ACTION_CANCEL:
			layout.setVisibility(View.INVISIBLE);
			label.setTextColor(Color.BLACK);
			break;
		case MotionEvent.ACTION_UP:
			layout.setVisibility(View.INVISIBLE);
			label.setTextColor(Color.BLACK);
			break;
		}
		// Returning false leaves the event unconsumed, so the row's click listener still fires on
		// release.
		return false;
	}
}
