/*
 * Sets up each login-package test and gives it shared tools. Before each test it starts the
 * billing server and clears the static pay name, balance and top-up callback so one test cannot
 * leak into the next, then builds a host Activity; after each test it stops the server. Tests open
 * PayView through PayConnect.pay as the app does and wait on its background tasks with drainTasks.
 * They then drive the shown screens and dialogs with find and click, which walk the view tree by
 * visible text.
 */
package com.torsaria.pay.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import billingstub.BillingServer;

import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayResultListener;
import com.torsaria.pay.PayView;
import com.zalbera.cexam.TestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared by the login-package tests: the billing stand-in, PayView opened as the app opens it, view lookup. */
abstract class PayViewTestBase {
	BillingServer server;
	Activity host;
	/** what the app's PayResultListener heard: "orderId,code,message,payType,amount" */
	final List<String> results = new ArrayList<String>();
	/**
	 * Joins the fields with commas so a test can compare one string per result; goods is not
	 * recorded.
	 */
	final PayResultListener listener = (c, orderId, code, message, payType, amount, goods) -> results
			.add(orderId + "," + code + "," + message + "," + payType + "," + amount);

	@Before
	public void startBilling() {
		server = TestSupport.startBilling();
		PayConnect.PAY_NAME = null;
		PayConnect.PAY_BALANCE = 0;
		TopUpCallbackHolder.set(null);
		// balanceView is static and outlives the activity, and a test may leave its row hidden;
		// making the grandparent visible again lets the next test start from a shown row.
		if (PayView.balanceView != null)
			((View) PayView.balanceView.getParent().getParent()).setVisibility(View.VISIBLE);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopBilling() {
		server.stop();
	}

	/** PayConnect.pay from a started Activity, then PayView from the started intent; waits for onResume's task */
	PayView openPayView(String orderId) {
		// pay only starts an activity on the host, which Robolectric records rather than launches,
		// so the intent is read back and PayView is built from it.
		PayConnect.getInstance(host).pay(host, orderId, "user-1", 30f, "考试激活码", "激活全部题库", "", listener);
		Intent intent = shadowOf(host).getNextStartedActivity();
		PayView view = Robolectric.buildActivity(PayView.class, intent).setup().get();
		// Without this, assertions after openPayView could run before onResume's task has
		// reported.
		drainTasks();
		return view;
	}

	/** AsyncTask.execute runs tasks one after another: when a task queued now has reported, every earlier one has */
	static void drainTasks() {
		AtomicBoolean done = new AtomicBoolean();
		// An empty task: only its place in the serial queue matters.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				return null;
			}

			protected void onPostExecute(Void result) {
				done.set(true);
			}
		}.execute();
		TestSupport.idleUntil(done::get, 20000);
	}

	static View dialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** the first shown TextView (or EditText hint) under root that contains text, or null */
	static TextView find(View root, String text) {
		// A TextView matches if its shown text contains the wanted text; an EditText also matches
		// if its hint equals it exactly, so empty form fields can be found by their hint.
		if (root instanceof TextView && root.isShown() && (((TextView) root).getText().toString().contains(text)
				|| root instanceof EditText && String.valueOf(((TextView) root).getHint()).equals(text)))
			return (TextView) root;
		// Depth-first in child order, so the first match in layout order wins.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** clicks the view that handles clicks on the text */
	static void click(View root, String text) {
		View view = find(root, text);
		// Climbs to the nearest ancestor with a click listener, because rows may handle clicks on
		// a container; a text that is not found gives a NullPointerException here, failing the
		// test.
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
		// Runs what the click posted to the main looper, such as a dialog being shown, before the
		// caller looks again.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
