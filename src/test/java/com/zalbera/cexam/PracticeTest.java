/*
 * Drives the choice-question practice screen of MainActivity under Robolectric. Each test starts
 * from a freshly seeded database with the activity already opened on the question bank, then
 * clicks options and the previous/next buttons. It checks the shown texts, the static
 * MainActivity.recordNo, which the tests read and sometimes set as the current question number,
 * and the selectTable row that isWrong reads back.
 */
package com.zalbera.cexam;

import static com.zalbera.cexam.StartupTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The choice-question bank. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
	MainActivity activity;

	@Before
	public void start() {
		// The database is deleted before the activity is built so that it is seeded again. Without
		// this, wrong marks written by an earlier test would make isWrong true from the start.
		TestSupport.freshDatabase();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opens group 3, child 0 of the home list, the choice bank at question 1. Every test below
		// begins there.
		StartupTest.clickChild(activity, 3, 0);
	}

	/**
	 * Reads the isWrong column of the question's selectTable row; only -1 counts as collected, so
	 * 0 or any other value gives false. openDatabase runs first because freshDatabase may have
	 * left DatabaseHolder.database null. If idx has no row, moveToFirst returns false and getInt
	 * throws, so only existing question numbers may be passed.
	 */
	static boolean isWrong(int idx) {
		DatabaseHolder.openDatabase();
		Cursor c = DatabaseHolder.database.rawQuery("select isWrong from selectTable where idx=?",
				new String[] { String.valueOf(idx) });
		c.moveToFirst();
		boolean wrong = c.getInt(0) == -1;
		c.close();
		return wrong;
	}

	@Test
	public void answerShowsResultAndAnalysisAndCollectsWrongOne() {
		// question 1: the answer is C
		activity.findViewById(R.id.buttonA).performClick();
		// A second click replaces the first: the boxes act as a single choice, and the result line
		// is worked out again for the newest click.
		activity.findViewById(R.id.buttonB).performClick();
		assertFalse(((CheckBox) activity.findViewById(R.id.buttonA)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.buttonB)).isChecked());
		assertEquals("很遗憾，回答错误! 正确答案是: C", text(activity, R.id.textViewResult));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewResult).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ansDTextView).getVisibility());
		assertTrue(text(activity, R.id.ansDTextView).startsWith("简单语句以分号作为结束标志"));
		assertTrue(activity.isAnswered);
		// On a fresh install the wrong-book switch is on (flag1 is "1", per TabsTest), so the
		// wrong answer is collected.
		assertTrue(isWrong(1));
		activity.findViewById(R.id.buttonC).performClick();
		assertEquals("恭喜你，回答正确!", text(activity, R.id.textViewResult));
		assertFalse(((CheckBox) activity.findViewById(R.id.buttonB)).isChecked());
	}

	@Test
	public void wrongAnswerStaysOutOfTheBookWhenSwitchIsOff() {
		// Turning the first switch off makes the wrong flag "0", so the same wrong answer A on
		// question 1 must leave its row unmarked.
		activity.findViewById(R.id.btturnoff_on1).performClick();
		assertEquals("0", activity.getWrongFlag());
		activity.findViewById(R.id.buttonA).performClick();
		assertTrue(text(activity, R.id.textViewResult).startsWith("很遗憾"));
		assertFalse(isWrong(1));
	}

	@Test
	public void previousAndNextKeepBoundsAndUnactivatedLimit() {
		// At question 1 the previous button only shows a toast and keeps recordNo at 1.
		activity.findViewById(R.id.btpre).performClick();
		assertEquals("已经是第一题了!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, MainActivity.recordNo);
		// Question 1 is answered so that the test can show that moving on clears the answered
		// state.
		activity.findViewById(R.id.buttonA).performClick();
		// Nine next clicks walk from question 1 to question 10, the last one an unactivated user
		// may open.
		for (int i = 0; i < 9; i++)
			activity.findViewById(R.id.btnext).performClick();
		assertEquals("第    10/1600  题", text(activity, R.id.titleselect));
		assertTrue(text(activity, R.id.queTextView).contains("if(x>2) printf(\"yes\\n\");"));
		// the new question starts unanswered
		assertFalse(activity.isAnswered);
		assertEquals(View.GONE, activity.findViewById(R.id.textViewResult).getVisibility());
		assertFalse(((CheckBox) activity.findViewById(R.id.buttonA)).isChecked());
		// An eleventh question is refused: the toast carries the unactivated-limit message, and
		// both recordNo and the title stay at 10.
		activity.findViewById(R.id.btnext).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("未激活用户，只能练习前10题"));
		assertEquals(10, MainActivity.recordNo);
		assertEquals("第    10/1600  题", text(activity, R.id.titleselect));
		activity.findViewById(R.id.btpre).performClick();
		assertEquals("第    9/1600  题", text(activity, R.id.titleselect));
		// Setting recordNo directly jumps past the limit to the bank's end. The expected toast
		// shows that the last-question check answers before the unactivated limit, and recordNo
		// stays 1600.
		MainActivity.recordNo = 1600;
		activity.findViewById(R.id.btnext).performClick();
		assertEquals("已经是最后一题了!", ShadowToast.getTextOfLatestToast());
		assertEquals(1600, MainActivity.recordNo);
	}

	/**
	 * Sends one touch event to v at view-local x, y, with down and event time both now, then
	 * recycles the pooled MotionEvent.
	 */
	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void floatingButtonsMoveOnDragAndStillClick() {
		// Idles the main looper so that layout has run and the button has its size and position;
		// before that, getWidth is 0.
		shadowOf(Looper.getMainLooper()).idle();
		View next = activity.findViewById(R.id.btnext);
		float left = next.getX();
		float top = next.getY();
		assertTrue(next.getWidth() > 0);
		// A drag from (200, 300) to (150, 260) moves the button by the same delta, -50 in x and
		// -40 in y, as the asserts below expect.
		touch(next, MotionEvent.ACTION_DOWN, 200, 300);
		touch(next, MotionEvent.ACTION_MOVE, 150, 260);
		touch(next, MotionEvent.ACTION_UP, 150, 260);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(left - 50, next.getX(), 0);
		assertEquals(top - 40, next.getY(), 0);
		// a drag is no click
		assertEquals(1, MainActivity.recordNo);
		// dragged far away, it stays on the screen
		touch(next, MotionEvent.ACTION_DOWN, 150, 260);
		// A move far off the screen is clamped: x stops at 0, and y stops at the lower bound
		// worked out below.
		touch(next, MotionEvent.ACTION_MOVE, -5000, 5000);
		touch(next, MotionEvent.ACTION_UP, -5000, 5000);
		assertEquals(0, next.getX(), 0);
		// The lower bound the test expects is the display height less 50, so the button's top may
		// go down to that value minus its own height.
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels - 50;
		assertEquals(screenHeight - next.getHeight(), next.getY(), 0);
		// a tap still clicks, and the next question's layout keeps the dragged place
		touch(next, MotionEvent.ACTION_DOWN, 10, 10);
		touch(next, MotionEvent.ACTION_UP, 10, 10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, MainActivity.recordNo);
		// Loading question 2 does not move the button back; it keeps its clamped place.
		assertEquals(0, next.getX(), 0);
		assertEquals(screenHeight - next.getHeight(), next.getY(), 0);
		View prev = activity.findViewById(R.id.btpre);
		// The previous button takes the same tap path and brings recordNo back to 1.
		touch(prev, MotionEvent.ACTION_DOWN, 10, 10);
		touch(prev, MotionEvent.ACTION_UP, 10, 10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, MainActivity.recordNo);
	}
}
