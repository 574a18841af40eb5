/*
 * Drives the mock exam on flipper child 12 and its result on child 13. The main looper's clock is
 * advanced with idleFor so the timer shown on the submit button can be checked. Each test answers
 * some questions, moves between them, submits and then checks the score and summary line.
 */
package com.zalbera.cexam;

import static com.zalbera.cexam.StartupTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The mock exam (set 1 = bank idx 1-6, answers C A B B C B). */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	MainActivity activity;

	@Before
	public void start() {
		TestSupport.freshDatabase();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Advancing the looper's clock runs the timer's posted ticks for n seconds.
	 */
	void seconds(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}

	@Test
	public void enterAnswerMoveAndSubmitScoresTheAnswers() {
		click(R.id.Enterkaoshi);
		assertEquals(12, activity.bottomFlipper.getDisplayedChild());
		assertTrue(text(activity, R.id.Webque).startsWith("1.以下叙述中正确的是"));
		assertTrue(text(activity, R.id.webxuanxiang).contains("B.C程序中的每一行只能写一条语句"));
		seconds(3);
		// The submit label shows the elapsed time as minutes:seconds.
		assertEquals("交卷 00:03", text(activity, R.id.KSSubmit));
		click(R.id.KSpre);
		assertEquals("已经是第一题了!", ShadowToast.getTextOfLatestToast());
		click(R.id.XuanC);
		click(R.id.KSnext);
		assertTrue(text(activity, R.id.Webque).startsWith("2.有以下程序"));
		// Each question starts unticked; the previous answer is not carried over.
		assertFalse(((CheckBox) activity.findViewById(R.id.XuanC)).isChecked());
		click(R.id.XuanB);
		// B is wrong for question 2, and the wrong-answer record reports it right after the tick.
		assertTrue(PracticeTest.isWrong(2));
		// a changed answer counts as given last
		click(R.id.XuanA);
		// The boxes act as one choice: ticking A clears B.
		assertFalse(((CheckBox) activity.findViewById(R.id.XuanB)).isChecked());
		click(R.id.KSnext);
		click(R.id.XuanA);
		// From question 3, three moves reach 6 and the fourth gives the last-question toast.
		for (int i = 0; i < 4; i++)
			click(R.id.KSnext);
		assertEquals("已经是最后一题了，请交卷!", ShadowToast.getTextOfLatestToast());
		assertTrue(text(activity, R.id.Webque).startsWith("6.结构化程序设计"));
		click(R.id.XuanB);
		click(R.id.KSpre);
		assertTrue(text(activity, R.id.Webque).startsWith("5."));
		// C, right for 5, ticked and taken back leaves 5 unanswered
		click(R.id.XuanC);
		click(R.id.XuanC);
		// 3 + 62 = 65 seconds elapsed, shown as 01:05.
		seconds(62);
		click(R.id.KSSubmit);
		assertEquals(13, activity.bottomFlipper.getDisplayedChild());
		// right: 1, 2 and 6 of 6
		assertEquals("50分", text(activity, R.id.KSSCore));
		assertEquals("共6题，答对3题，用时01:05", text(activity, R.id.KSFENXI));
		seconds(5);
		// Submission stops the timer: five more seconds still read 01:05.
		assertEquals("交卷 01:05", text(activity, R.id.KSSubmit));
	}

	@Test
	public void enteringAgainStartsAFreshExam() {
		click(R.id.Enterkaoshi);
		click(R.id.XuanC);
		seconds(2);
		click(R.id.KSSubmit);
		// One right of 6 gives 16, so the score is 100 × right / total with the fraction dropped;
		// 3 of 6 gave 50.
		assertEquals("16分", text(activity, R.id.KSSCore));
		click(R.id.Enterkaoshi);
		assertTrue(text(activity, R.id.Webque).startsWith("1."));
		seconds(1);
		click(R.id.KSSubmit);
		// The new exam keeps nothing from the last one: 0 of 6 after 1 second.
		assertEquals("0分", text(activity, R.id.KSSCore));
		assertEquals("共6题，答对0题，用时00:01", text(activity, R.id.KSFENXI));
	}

	@Test
	public void noticeShowsAndHidesTheExamDates() {
		View notice = activity.findViewById(R.id.KStimeNotice);
		assertEquals(View.GONE, notice.getVisibility());
		click(R.id.noticeImage);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertTrue(text(activity, R.id.KStimeNotice).contains("2016年全国计算机等级考试"));
		click(R.id.noticeImage);
		assertEquals(View.GONE, notice.getVisibility());
	}
}
