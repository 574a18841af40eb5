/*
 * Tests the previous and next chapter buttons. For an unactivated user, moving off chapter one in
 * the tutorial or exercise group shows the activation toast and keeps page one. Moving back from
 * page one says it is the first. Positions only an activated reader could reach are forced by
 * setting sectionNo and chapterIndex on the activity. This reaches each group's last page and the
 * gate just before it.
 */
package com.zalbera.cexam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: previous/next chapter page within the open group, behind the licence gate (unactivated user). */
@RunWith(RobolectricTestRunner.class)
public class ChapterTest {
	private static final String GATE = "提示：系统检测到您是未激活用户,只能学习第一章,赶紧激活吧，激活马上获得培训机构内部全部教程，重点考点全覆盖！";
	private static final String FIRST = "已经是第一章了!";
	private static final String LAST = "已经是最后一章了!";

	private MainActivity activity;

	@Before
	public void setUp() {
		TestSupport.freshDatabase();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Toasts are reset first so the assertion reads the toast from this click, not an older one.
	 */
	private void click(int id, String toast) {
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private void assertPage(String title, String url) {
		// Flipper child 1 is the chapter page.
		assertEquals(1, activity.bottomFlipper.getDisplayedChild());
		assertEquals(title, ((TextView) activity.findViewById(R.id.charptext)).getText().toString());
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webkit)).getLastLoadedUrl());
	}

	@Test
	public void unactivatedUserStaysOnChapterOne() {
		StartupTest.clickChild(activity, 0, 0);
		// Group 0's pages load from the app's databases folder, while the exercise and group 2
		// pages come from assets.
		assertPage("第一章 C语言基础", "file:///data/data/com.zalbera.cexam/databases/list2_1.htm");
		click(R.id.btnextcharp, GATE);
		assertPage("第一章 C语言基础", "file:///data/data/com.zalbera.cexam/databases/list2_1.htm");
		click(R.id.btprecharp, FIRST);
		assertPage("第一章 C语言基础", "file:///data/data/com.zalbera.cexam/databases/list2_1.htm");

		// The exercise group steps within its own pages.
		StartupTest.clickChild(activity, 1, 0);
		assertPage("第一章 C语言基础", "file:///android_asset/exercise_1.htm");
		click(R.id.btnextcharp, GATE);
		assertPage("第一章 C语言基础", "file:///android_asset/exercise_1.htm");
		click(R.id.btprecharp, FIRST);

		activity.findViewById(R.id.cBackjiaocheng).performClick();
		assertEquals(0, activity.bottomFlipper.getDisplayedChild());
	}

	@Test
	public void lastPageOfEachGroupGivesTheEndToast() {
		// An activated reader's position; the test user cannot get there through the gate.
		StartupTest.clickChild(activity, 2, 0);
		assertPage("第一章 数据结构与算法", "file:///android_asset/list3_1.htm");
		// With sectionNo at 4, next reports the end of group 2; at 3 it shows that group's shorter
		// gate message.
		activity.sectionNo = 4;
		click(R.id.btnextcharp, LAST);
		assertPage("第一章 数据结构与算法", "file:///android_asset/list3_1.htm");
		activity.sectionNo = 3;
		click(R.id.btnextcharp, "提示：系统检测到您是未激活用户,只能学习第一章,赶紧激活吧！");

		StartupTest.clickChild(activity, 0, 0);
		// With chapterIndex at 12, next reports the end of group 0; at 11 it hits the gate
		// instead.
		activity.chapterIndex = 12;
		click(R.id.btnextcharp, LAST);
		activity.chapterIndex = 11;
		click(R.id.btnextcharp, GATE);
		// Going back from a later page is gated too: it opens page 1 again.
		activity.chapterIndex = 3;
		click(R.id.btprecharp, GATE);
		assertPage("第一章 C语言基础", "file:///data/data/com.zalbera.cexam/databases/list2_1.htm");
	}
}
