/*
 * Checks MainActivity's wrong-question book and its search screen. Wrong answers are made on the
 * real bank screen, so the book list shows what answering wrote to selectTable. Search looks
 * through choice questions or operation papers, picked with two radio buttons. An unactivated user
 * gets hits only within the first 10 questions or papers.
 */
package com.zalbera.cexam;

import static com.zalbera.cexam.StartupTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wrong-question book and the search. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookSearchTest {
	MainActivity activity;

	@Before
	public void start() {
		TestSupport.freshDatabase();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
	}

	List<String> titles(int listId) {
		ListView list = activity.findViewById(listId);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add((String) ((Map) list.getAdapter().getItem(i)).get("ItemTitle"));
		return titles;
	}

	void clickRow(int listId, int position) {
		ListView list = activity.findViewById(listId);
		// Clicks by adapter position with a null view, as StartupTest.clickChild does.
		list.performItemClick(null, position, 0);
	}

	@Test
	public void wrongBookListsOpensAndClears() {
		click(R.id.cuotiku);
		assertEquals(2, activity.bottomFlipper.getDisplayedChild());
		assertEquals("[暂无记录!]", titles(R.id.ListView01).toString());
		// An empty book still shows one placeholder row, and clicking it must not leave screen 2.
		clickRow(R.id.ListView01, 0);
		assertEquals(2, activity.bottomFlipper.getDisplayedChild());
		// A in the bank: wrong for question 1, right for 2, wrong for 3
		StartupTest.clickChild(activity, 3, 0);
		click(R.id.buttonA);
		click(R.id.btnext);
		click(R.id.buttonA);
		click(R.id.btnext);
		click(R.id.buttonA);
		click(R.id.cuotiku);
		// Only questions 1 and 3 are listed, in question order, so right answers are never
		// collected.
		assertEquals("[题库第  1 题, 题库第  3 题]", titles(R.id.ListView01).toString());
		// Row 1 is question 3, which opens on the bank screen.
		clickRow(R.id.ListView01, 1);
		assertEquals(3, activity.bottomFlipper.getDisplayedChild());
		assertEquals("第    3/1600  题", text(activity, R.id.titleselect));
		click(R.id.cuotiku);
		// Clearing empties the list and also resets the marks in the database, as isWrong
		// confirms.
		click(R.id.btclearcuoti);
		assertEquals("[暂无记录!]", titles(R.id.ListView01).toString());
		assertFalse(PracticeTest.isWrong(1));
		assertFalse(PracticeTest.isWrong(3));
	}

	void search(String keyword) {
		((EditText) activity.findViewById(R.id.search_key)).setText(keyword);
		click(R.id.search_bt);
	}

	@Test
	public void searchChoiceQuestionsShowsAllowedHitsAndOpensOne() {
		click(R.id.all_title_search);
		assertEquals(4, activity.bottomFlipper.getDisplayedChild());
		// A keyword of spaces only counts as empty and gives the prompt toast.
		search("  ");
		assertEquals("请输入搜索关键字!", ShadowToast.getTextOfLatestToast());
		// The two radio buttons exclude each other: choosing choice questions unchecks operation
		// papers.
		click(R.id.radioxuanze);
		assertFalse(((RadioButton) activity.findViewById(R.id.radiocaozuo)).isChecked());
		search("printf");
		// idx 11 holds printf too, but lies beyond the unactivated limit of 10
		assertEquals("[第  2 题, 第  4 题, 第  7 题, 第  10 题]", titles(R.id.ListViewSearchTk).toString());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("未激活用户"));
		// Row 2 is the third hit, question 7.
		clickRow(R.id.ListViewSearchTk, 2);
		assertEquals(3, activity.bottomFlipper.getDisplayedChild());
		assertEquals("第    7/1600  题", text(activity, R.id.titleselect));
		assertTrue(text(activity, R.id.queTextView).contains("s+=i;"));
	}

	@Test
	public void searchPapersShowsAllowedHitsAndOpensOne() {
		click(R.id.all_title_search);
		click(R.id.radioxuanze);
		click(R.id.radiocaozuo);
		assertFalse(((RadioButton) activity.findViewById(R.id.radioxuanze)).isChecked());
		// No hit gives a single placeholder row, and clicking it stays on search screen 4.
		search("zzzz");
		assertEquals("[无记录]", titles(R.id.ListViewSearchTk).toString());
		clickRow(R.id.ListViewSearchTk, 0);
		assertEquals(4, activity.bottomFlipper.getDisplayedChild());
		search("main");
		List<String> hits = titles(R.id.ListViewSearchTk);
		// papers 1-10, three parts each; 11 and 12 are held back
		assertEquals(30, hits.size());
		assertTrue(hits.get(29).startsWith("第  10 套"));
		// Hits are listed paper by paper, three parts each, so index 4 is paper 2's second part.
		assertEquals("第  2 套的改错题", hits.get(4));
		// Opening that hit shows screen 15 on tab 1, sets tiKuIndex to paper 2 and loads that
		// paper's text into the tabs.
		clickRow(R.id.ListViewSearchTk, 4);
		assertEquals(15, activity.bottomFlipper.getDisplayedChild());
		assertEquals(1, ((TabHost) activity.findViewById(R.id.myTabHost)).getCurrentTab());
		assertEquals(2, MainActivity.tiKuIndex);
		assertEquals("2/109", text(activity, R.id.TIHAO));
		assertTrue(StartupTest.tab(activity, R.id.view1).contains("统计字符串s的长度"));
	}
}
