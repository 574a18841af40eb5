/*
 * Builds, and then shows or hides, a full-screen doodle overlay that the practice and exam screens
 * share through the static MainActivity.pictureView. The first click, or the first after the
 * activity is recreated, makes a screen-sized bitmap with a canvas and a red 4-pixel paint and
 * lays it over the content. Later clicks only switch its visibility. Touches on the overlay draw
 * line segments from the previous point to the current one.
 */
package com.zalbera.cexam;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pen on/off of the doodle ("tuya"): a transparent full-screen ImageView (MainActivity.pictureView)
 * holds the drawing in a Bitmap; it is shown and takes the strokes while the pen is on.
 */
class DrawButtonListener implements View.OnClickListener, View.OnTouchListener {
	final MainActivity activity;
	/**
	 * Set only by the click that builds the overlay; that same instance is the overlay's touch
	 * listener, so it is the one that draws.
	 */
	Canvas canvas;
	final Paint paint = new Paint();
	/**
	 * Previous touch point in the overlay's own coordinates; each stroke segment starts here.
	 */
	float lastX;
	float lastY;

	DrawButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A context other than this activity means the overlay belongs to an earlier activity
		// instance and must be rebuilt.
		if (MainActivity.pictureView == null
				|| MainActivity.pictureView.getContext() != activity) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			// The bitmap is sized to the display metrics; ARGB_8888 with fresh, all-transparent
			// pixels lets the screen beneath show through.
			Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels,
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			paint.setColor(Color.RED);
			paint.setStrokeWidth(4);
			MainActivity.pictureView = new ImageView(activity);
			// MATRIX with the default identity matrix draws the bitmap unscaled from the top-left
			// corner, so touch coordinates match bitmap pixels one to one.
			MainActivity.pictureView.setScaleType(ImageView.ScaleType.MATRIX);
			MainActivity.pictureView.setImageBitmap(bitmap);
			MainActivity.pictureView.setOnTouchListener(this);
			// addContentView puts the overlay above the existing layout, so it receives touches
			// first.
			activity.addContentView(MainActivity.pictureView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			activity.showToast("涂鸦已开启");
		} else if (MainActivity.pictureView.getVisibility() == View.VISIBLE) {
			MainActivity.pictureView.setVisibility(View.GONE);
			activity.showToast("涂鸦已关闭");
		} else {
			MainActivity.pictureView.setVisibility(View.VISIBLE);
			activity.showToast("涂鸦已开启");
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A touch on a doodle button passes through, so the pen can be switched off again.
			for (View button : new View[] { activity.practiceDrawButton, activity.practiceEraseButton,
					activity.examDrawButton, activity.examEraseButton }) {
				int[] location = new int[2];
				button.getLocationOnScreen(location);
				// Raw screen coordinates minus the button's screen position give the touch
				// relative to the button; for example, raw x 130 on a button at x 100 gives 30.
				float x = event.getRawX() - location[0];
				float y = event.getRawY() - location[1];
				// isShown skips hidden buttons, so their empty area does not block drawing.
				if (button.isShown() && x >= 0 && y >= 0 && x < button.getWidth()
						&& y < button.getHeight()) {
					// false hands the whole gesture to the views below and leaves lastX and lastY
					// untouched.
					return false;
				}
			}
		} else {
			// Every event other than a down, whether a move or an up, extends the stroke;
			// invalidate makes the view redraw the changed bitmap.
			canvas.drawLine(lastX, lastY, event.getX(), event.getY(), paint);
			v.invalidate();
		}
		// These are also stored on a down event, so a new stroke begins where the finger lands
		// instead of joining the last stroke.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
