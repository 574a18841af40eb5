/*
 * Exercises MainActivity's bottom tab bar, its back buttons, the three preference switches, and
 * the doodle pen and eraser. The highlight and switch states are read as the resource id a view's
 * background drawable was built from, through Robolectric's shadow. MainActivity.pictureView is
 * static, so setUp nulls it to keep a canvas left by an earlier test from being read as this
 * test's canvas.
 */
package com.zalbera.cexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 8: bottom tabs, back buttons, the three switches and the doodle buttons. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		TestSupport.freshDatabase();
		MainActivity.pictureView = null;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Returns 0 when there is no background, otherwise the drawable resource the background came
	 * from. A tab that is not highlighted must have no background at all, which is why the loop
	 * expects 0.
	 */
	private int background(int id) {
		View view = activity.findViewById(id);
		return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void eachTabShowsItsScreenAndHighlightsItself() {
		int[] tabs = { R.id.jiaocheng, R.id.cuotiku, R.id.compiler, R.id.zhuce, R.id.about };
		int[] screens = { 0, 2, 7, 8, 9 };
		// Every pass clicks one tab and checks all five, so exactly one tab may be highlighted
		// after each click.
		for (int t : new int[] { 4, 3, 2, 1, 0 }) {
			// Screen 14 belongs to no tab, so a pass cannot succeed by staying where it was.
			activity.bottomFlipper.setDisplayedChild(14);
			activity.findViewById(tabs[t]).performClick();
			assertEquals(screens[t], activity.bottomFlipper.getDisplayedChild());
			for (int o = 0; o < tabs.length; o++)
				assertEquals("tab " + t + "/" + o, o == t ? R.drawable.tab_two_highlight : 0, background(tabs[o]));
		}
		// The compiler tab hands the installer to the system when the compiler app is missing.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void backButtonsReturnToTheirScreen() {
		int[] buttons = { R.id.cBackjiaocheng, R.id.cBackdagang, R.id.cBackzhidao, R.id.cBackerrolib,
				R.id.cBacksearch, R.id.cBackcom, R.id.cBackabout, R.id.cBack_notselect };
		// Only the about screen's back button goes to screen 9; all the others return to home,
		// screen 0.
		int[] screens = { 0, 0, 0, 0, 0, 0, 9, 0 };
		for (int i = 0; i < buttons.length; i++) {
			activity.bottomFlipper.setDisplayedChild(14);
			activity.findViewById(buttons[i]).performClick();
			assertEquals("button " + i, screens[i], activity.bottomFlipper.getDisplayedChild());
		}
		// The papers' back button also swaps the question number back for the exam-day counter.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.showtime).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.TIHAO).getVisibility());
	}

	private String flag(String file, String key) {
		// Gives null when the key was never written to that preferences file.
		return activity.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	@Test
	public void switchesSaveTheirFlagAndSwapTheirIcon() {
		int[] switches = { R.id.btturnoff_on1, R.id.btturnoff_on2, R.id.btturnoff_on3 };
		String[][] prefs = { { "flag1", "cuoti" }, { "flag2", "tuya" }, { "flag3", "yejian" } };
		// Fresh-install values: the wrong-book and doodle switches start on and the third starts
		// off. Each switch is clicked twice, so the loop sees the opposite value first and then
		// the start value again.
		String[] start = { "1", "1", "0" };
		int[] doodle = { R.id.bttuyabutton, R.id.bttuyaerase, R.id.bttuyabutton2, R.id.bttuyaerase2 };
		for (int s = 0; s < 3; s++) {
			for (String value : start[s].equals("1") ? new String[] { "0", "1" } : new String[] { "1", "0" }) {
				activity.findViewById(switches[s]).performClick();
				assertEquals(value, flag(prefs[s][0], prefs[s][1]));
				// A switch that is on shows the green icon; one that is off shows the dark icon.
				assertEquals(value.equals("1") ? R.drawable.usage_list_green : R.drawable.usage_list_dark,
						background(switches[s]));
				// The second switch also shows or hides the four doodle buttons on both screens.
				if (s == 1)
					for (int d : doodle)
						assertEquals(value.equals("1") ? View.VISIBLE : View.GONE,
								activity.findViewById(d).getVisibility());
			}
		}
	}

	private boolean touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Returns whether the view handled the event.
		return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void penTurnsOnAndOffAndEraseClearsTheDrawing() {
		activity.findViewById(R.id.bttuyabutton).performClick();
		View canvas = MainActivity.pictureView;
		assertEquals(View.VISIBLE, canvas.getVisibility());
		assertEquals("涂鸦已开启", ShadowToast.getTextOfLatestToast());
		// The drawing bitmap is kept so the eraser's effect can later be read from the same
		// object.
		Bitmap bitmap = ((BitmapDrawable) MainActivity.pictureView.getDrawable()).getBitmap();
		// The pen takes the strokes.
		assertTrue(touch(canvas, MotionEvent.ACTION_DOWN, 10, 10));
		assertTrue(touch(canvas, MotionEvent.ACTION_MOVE, 60, 10));
		// A pixel is painted directly, so the erase check has a known pixel that is not
		// transparent.
		bitmap.setPixel(5, 5, Color.RED);

		// The exam screen's pen switches the same doodle.
		activity.findViewById(R.id.bttuyabutton2).performClick();
		assertEquals(View.GONE, canvas.getVisibility());
		assertEquals("涂鸦已关闭", ShadowToast.getTextOfLatestToast());
		// The pen is turned on again, so the erase below runs with the canvas visible.
		activity.findViewById(R.id.bttuyabutton).performClick();
		assertEquals(View.VISIBLE, canvas.getVisibility());

		activity.findViewById(R.id.bttuyaerase).performClick();
		// The eraser clears this same bitmap to transparent in place, so the kept reference shows
		// the result.
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 5));
	}
}
