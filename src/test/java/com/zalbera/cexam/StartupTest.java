/*
 * Checks what MainActivity shows right after start-up on a fresh database: the home
 * ExpandableListView of chapter groups, question 1 of the choice bank, an image marker in a
 * question stem, the four web tabs of an operation paper, and the first-chapter limit for
 * unactivated users. Screens are child indices of bottomFlipper: 0 is home, 1 the chapter page, 3
 * the bank and 15 a paper. The helpers clickChild, text and tab are also imported by PracticeTest
 * and WrongBookSearchTest, so changing their signatures breaks those files too.
 */
package com.zalbera.cexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start-up, the choice bank's first question, an operation paper, the licence gate. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	MainActivity activity;

	@Before
	public void start() {
		TestSupport.freshDatabase();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Expands the group and clicks its child on the home list, as a finger does. */
	static void clickChild(MainActivity activity, int group, int child) {
		ExpandableListView list = activity.findViewById(R.id.expandablelist);
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(
				ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	/**
	 * Casts to TextView, so id must name a TextView or a subclass of it.
	 */
	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsSevenChapterGroupsAndDaysToExam() {
		ExpandableListView list = activity.findViewById(R.id.expandablelist);
		assertEquals(7, list.getExpandableListAdapter().getGroupCount());
		assertEquals("二级教程", list.getExpandableListAdapter().getGroup(0));
		assertEquals("考试大纲", list.getExpandableListAdapter().getGroup(6));
		assertEquals(12, list.getExpandableListAdapter().getChildrenCount(0));
		// Screen 0 of the flipper is the home list.
		assertEquals(0, activity.bottomFlipper.getDisplayedChild());
		// every exam date of the code lies in the past: the counter stops at 0
		assertEquals("0", text(activity, R.id.KSday));
	}

	@Test
	public void choiceBankShowsQuestionOneWithOptions() {
		clickChild(activity, 3, 0);
		assertEquals(3, activity.bottomFlipper.getDisplayedChild());
		assertEquals("第    1/1600  题", text(activity, R.id.titleselect));
		assertTrue(text(activity, R.id.queTextView).startsWith("以下叙述中正确的是"));
		String options = text(activity, R.id.webkitnewsel);
		assertTrue(options, options.contains("A.C程序的基本组成单位是语句")
				&& options.contains("C.简单C语句必须以分号结束") && options.contains("D.C语句必须在一行内写完"));
		assertEquals(View.GONE, activity.findViewById(R.id.textViewResult).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ansDTextView).getVisibility());
	}

	@Test
	public void imageMarkerInStemBecomesAssetImage() {
		// The static question number is set before the bank is opened, so the bank opens at
		// question 6, whose stem holds the image marker.
		MainActivity.recordNo = 6;
		clickChild(activity, 3, 0);
		Spanned stem = (Spanned) ((TextView) activity.findViewById(R.id.queTextView)).getText();
		ImageSpan[] images = stem.getSpans(0, stem.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertEquals("pic1.png", images[0].getSource());
		// the asset at its own size (48 x 32), not the framework's "unknown image"
		assertEquals(new Rect(0, 0, 48, 32), images[0].getDrawable().getBounds());
		// No trace of the marker text may stay in the shown stem.
		assertTrue(!stem.toString().contains("@##"));
	}

	@Test
	public void operationPaperFillsFourTabs() {
		// Child 1 of group 3 opens operation paper 1 on screen 15. There the title bar shows the
		// paper number out of 109 instead of the day counter.
		clickChild(activity, 3, 1);
		assertEquals(15, activity.bottomFlipper.getDisplayedChild());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.TIHAO).getVisibility());
		assertEquals("1/109", text(activity, R.id.TIHAO));
		assertTrue(tab(activity, R.id.view1).contains("计算1+2+…+n"));
		// The tab text is HTML: the code's angle brackets are escaped and its line breaks become
		// <br>.
		assertTrue(tab(activity, R.id.view1).contains("#include &lt;stdio.h&gt;<br>"));
		assertTrue(tab(activity, R.id.view2).contains("求n的阶乘"));
		assertTrue(tab(activity, R.id.view3).contains("最大值"));
		String analysis = tab(activity, R.id.view4);
		// The analysis tab holds the three parts' answers in order: the first at the very start,
		// the other two later in the text.
		assertTrue(analysis, analysis.startsWith("【填空题】—【1】i")
				&& analysis.indexOf("【改错题】—f=0;") > 0 && analysis.indexOf("【编程题】—int fun") > 0);
	}

	/**
	 * Reads the HTML last passed to loadDataWithBaseURL on that WebView, so it sees only content
	 * loaded that way.
	 */
	static String tab(MainActivity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void licenceGateGivesChapterOneOnly() {
		// One WebView shows every chapter page, so its last loaded URL tells which page a click
		// opened.
		WebView page = activity.findViewById(R.id.webkit);
		clickChild(activity, 0, 0);
		assertEquals(1, activity.bottomFlipper.getDisplayedChild());
		assertEquals("第一章 C语言基础", text(activity, R.id.charptext));
		assertNull(ShadowToast.getTextOfLatestToast());
		// A later section of group 0 is refused: the title stays on chapter one, the page is the
		// list2_1.htm file under the app's databases folder, and the unactivated toast appears.
		clickChild(activity, 0, 1);
		assertEquals("第一章 C语言基础", text(activity, R.id.charptext));
		assertEquals("file:///data/data/com.zalbera.cexam/databases/list2_1.htm",
				shadowOf(page).getLastLoadedUrl());
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("未激活用户,只能学习第一章"));
		// Group 1, child 4 is an exercise page from the assets, and the gate lets it through.
		clickChild(activity, 1, 4);
		assertEquals("file:///android_asset/exercise_1.htm", shadowOf(page).getLastLoadedUrl());
	}
}
