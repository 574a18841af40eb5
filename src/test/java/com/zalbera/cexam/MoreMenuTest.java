/*
 * Tests the "more" page on flipper child 9. Readme and about open asset pages on child 10 and go
 * back. Share starts a chooser around a plain-text send, and update opens the store or shows a
 * toast when nothing can handle it. Exit asks first and finishes only on OK. The operation papers'
 * guide dialog, once closed, saves a flag in preferences and is not shown again.
 */
package com.zalbera.cexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the "more" menu (readme, about, share, update, exit) and the papers' full-screen guide. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		TestSupport.freshDatabase();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.about).performClick();
		assertEquals(9, activity.bottomFlipper.getDisplayedChild());
	}

	/**
	 * Opening the asset makes a missing file fail the test, since the WebView shadow only records
	 * the URL.
	 */
	private void assertPage(int item, String asset) throws Exception {
		activity.findViewById(item).performClick();
		assertEquals(10, activity.bottomFlipper.getDisplayedChild());
		assertEquals("file:///android_asset/" + asset,
				shadowOf((WebView) activity.findViewById(R.id.webkitabout)).getLastLoadedUrl());
		activity.getAssets().open(asset).close();
		activity.findViewById(R.id.cBackabout).performClick();
		assertEquals(9, activity.bottomFlipper.getDisplayedChild());
	}

	@Test
	public void readmeAndAboutPagesOpenAndGoBack() throws Exception {
		assertPage(R.id.proreadme, "readme.htm");
		assertPage(R.id.aboutsoft, "about.htm");
	}

	@Test
	public void shareOffersTheAppNameAndUpdateOpensTheStore() {
		activity.findViewById(R.id.sharesoft).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("计算机二级C语言掌上通"));

		activity.findViewById(R.id.update).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zalbera.cexam", store.getDataString());
		// with no app store on the phone a toast says so
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.update).performClick();
		assertEquals("未找到应用商店，无法检查更新", ShadowToast.getTextOfLatestToast());
	}

	private AlertDialog exitDialog() {
		activity.findViewById(R.id.exitsoft).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您确定要退出计算机二级C语言掌上通吗？", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void exitAsksFirstAndOnlyOkFinishes() {
		AlertDialog dialog = exitDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dismissal is posted, so the looper runs before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// A new dialog is opened because the first was dismissed.
		exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	private void openPapers() {
		StartupTest.clickChild(activity, 3, 1);
		assertEquals(15, activity.bottomFlipper.getDisplayedChild());
	}

	@Test
	public void guideClosedOnceIsNotShownAgain() {
		openPapers();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		View close = guide.findViewById(R.id.ivNavigater_clickable);
		assertNotNull(close);
		close.performClick();
		assertFalse(guide.isShowing());
		// Closing writes "1" under tips in the flag4 preferences.
		assertEquals("1", activity.getSharedPreferences("flag4", Context.MODE_PRIVATE).getString("tips", ""));

		// Comparing the count of shown dialogs before and after reopening proves no new guide
		// appeared.
		int shown = ShadowDialog.getShownDialogs().size();
		activity.findViewById(R.id.cBack_notselect).performClick();
		openPapers();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
