/*
 * Tests the operation papers on flipper child 15. Previous and next stay between 1 and the
 * unactivated limit of 10. A number picked in a dialog must lie between 1 and 109. Swipes on any
 * tab turn the paper, and the chosen paper survives recreating the activity. assertPaper checks
 * the static tiKuIndex, the counter and title, and each tab's text against the oprator table read
 * through DatabaseHolder.
 */
package com.zalbera.cexam;

import static com.zalbera.cexam.StartupTest.tab;
import static com.zalbera.cexam.StartupTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The operation papers. */
@RunWith(RobolectricTestRunner.class)
public class PapersTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void start() {
		TestSupport.freshDatabase();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		StartupTest.clickChild(activity, 3, 1);
		// Opened so assertPaper can query the same rows the screen shows.
		DatabaseHolder.openDatabase();
	}

	void assertPaper(int n) {
		assertEquals(n, MainActivity.tiKuIndex);
		assertEquals(n + "/109", text(activity, R.id.TIHAO));
		assertEquals(" 第" + n + "套试题", text(activity, R.id.titlenotselect));
		// each tab shows its part of paper n, the analysis tab the analysis of all three
		int[] tabs = { R.id.view1, R.id.view2, R.id.view3 };
		for (int c = 1; c <= 3; c++) {
			Cursor row = DatabaseHolder.database.rawQuery("select content, dajx from oprator where class=? and id=?",
					new String[] { String.valueOf(c), String.valueOf(n) });
			// Assumes a row exists for each class 1 to 3 and paper n.
			row.moveToFirst();
			// Tabs 1 to 3 start with their class's first content line and a break; the analysis
			// tab holds each class's first dajx line after a dash.
			assertTrue(tab(activity, tabs[c - 1]).startsWith(firstLine(row.getString(0)) + "<br>"));
			assertTrue(tab(activity, R.id.view4).contains("—" + firstLine(row.getString(1)) + "<br>"));
			row.close();
		}
	}

	static String firstLine(String s) {
		// Only the first line is compared, with angle brackets escaped as the tab's HTML shows
		// them: "a<b" becomes "a&lt;b".
		return s.split("\n")[0].replace("<", "&lt;").replace(">", "&gt;");
	}

	@Test
	public void previousAndNextPaperWithinBoundsAndLimitThenBack() {
		assertEquals(15, activity.bottomFlipper.getDisplayedChild());
		activity.findViewById(R.id.topbarpre).performClick();
		assertEquals("已经是第一套试题了!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, MainActivity.tiKuIndex);
		// Nine steps from paper 1 reach 10, the last paper an unactivated user may see.
		for (int i = 0; i < 9; i++)
			activity.findViewById(R.id.topbarnext).performClick();
		assertPaper(10);
		activity.findViewById(R.id.topbarnext).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("未激活用户，只能查看前10套题"));
		assertPaper(10);
		activity.findViewById(R.id.topbarpre).performClick();
		assertPaper(9);
		activity.findViewById(R.id.cBack_notselect).performClick();
		assertEquals(0, activity.bottomFlipper.getDisplayedChild());
		// Back on the home page the time shows and the paper counter hides.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.showtime).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.TIHAO).getVisibility());
	}

	void pick(String number) {
		activity.findViewById(R.id.topbarselect).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.dialog_number)).setText(number);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickPaperByNumberRefusesEmptyAndOutOfRange() {
		pick("");
		assertEquals("请输入试题编号!", ShadowToast.getTextOfLatestToast());
		pick("0");
		assertEquals("请输入1到109之间的试题编号!", ShadowToast.getTextOfLatestToast());
		// Reset so the second range toast is known to come from 110, as its text equals the first.
		ShadowToast.reset();
		pick("110");
		assertEquals("请输入1到109之间的试题编号!", ShadowToast.getTextOfLatestToast());
		// 11 lies in range but beyond the limit of 10, so the paper stays at 1.
		pick("11");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("未激活用户"));
		assertPaper(1);
		pick("7");
		assertPaper(7);
		// a restart shows the paper it left, title included
		activity = controller.recreate().get();
		StartupTest.clickChild(activity, 3, 1);
		assertPaper(7);
	}

	void swipe(int viewId, float fromX, float toX, float toY) {
		View web = activity.findViewById(viewId);
		// The move starts at y 100, so the end point sets both the horizontal distance and the
		// vertical drift.
		PracticeTest.touch(web, MotionEvent.ACTION_DOWN, fromX, 100);
		PracticeTest.touch(web, MotionEvent.ACTION_UP, toX, toY);
	}

	@Test
	public void swipeOnTabsTurnsThePaper() {
		// 250 left and 20 down turns forward, so does the same on the analysis tab, and 250 right
		// turns back.
		swipe(R.id.view1, 300, 50, 120);
		assertPaper(2);
		swipe(R.id.view4, 300, 50, 80);
		assertPaper(3);
		swipe(R.id.view2, 50, 300, 100);
		assertPaper(2);
		// short or mostly vertical moves are scrolling, not turning
		swipe(R.id.view3, 300, 220, 100);
		// 80 px left is too short, and 150 left with 300 down is mostly vertical, so neither
		// turns.
		swipe(R.id.view3, 300, 150, 400);
		assertPaper(2);
	}
}
