/*
 * Tests the function lookup page on flipper child 5. A known library function name fills the text
 * view with its asset file under cfun. A misspelt, upper-case or empty name shows a toast and
 * leaves the last entry shown. Every name the autocomplete offers must have its own asset, and the
 * second item of group 5 shows the operator table.
 */
package com.zalbera.cexam;

import static org.junit.Assert.assertEquals;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: library function lookup and operator precedence (home list group 5). */
@RunWith(RobolectricTestRunner.class)
public class FunctionLookupTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		TestSupport.freshDatabase();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Read as UTF-8 so it compares equal with the displayed text.
	 */
	private String asset(String name) throws Exception {
		try (InputStream in = activity.getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private void search(String name) {
		((EditText) activity.findViewById(R.id.keywords)).setText(name);
		activity.findViewById(R.id.btn_search).performClick();
	}

	@Test
	public void libraryFunctionShowsItsEntryAndUnknownNameIsRefused() throws Exception {
		StartupTest.clickChild(activity, 5, 0);
		assertEquals(5, activity.bottomFlipper.getDisplayedChild());
		TextView funcView = activity.findViewById(R.id.func_view);

		search("strcpy");
		assertEquals(asset("cfun/strcpy"), funcView.getText().toString());

		ShadowToast.reset();
		// Matching is case-sensitive and exact, so each of these is refused.
		for (String name : new String[] { "strcpyx", "STRCPY", "" }) {
			search(name);
			// The name is the assertion message, so a failure says which input broke it.
			assertEquals(name, "没有找到该函数，请输入正确的库函数名!", ShadowToast.getTextOfLatestToast());
			assertEquals(asset("cfun/strcpy"), funcView.getText().toString());
		}
	}

	@Test
	public void everySuggestedFunctionHasAnEntry() throws Exception {
		// The names come from the search field's suggestion adapter, and each one is searched in
		// turn.
		ArrayAdapter<?> names = (ArrayAdapter<?>) ((AutoCompleteTextView) activity.findViewById(R.id.keywords))
				.getAdapter();
		TextView funcView = activity.findViewById(R.id.func_view);
		for (int i = 0; i < names.getCount(); i++) {
			String name = (String) names.getItem(i);
			search(name);
			assertEquals(name, asset("cfun/" + name), funcView.getText().toString());
		}
	}

	@Test
	public void precedenceItemShowsTheOperatorTable() throws Exception {
		StartupTest.clickChild(activity, 5, 1);
		assertEquals(5, activity.bottomFlipper.getDisplayedChild());
		assertEquals(asset("cfun/op"), ((TextView) activity.findViewById(R.id.func_view)).getText().toString());
	}
}
