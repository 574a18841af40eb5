/*
 * Drives each pay channel from end to end under Robolectric. setUp starts a BillingServer through
 * TestSupport, drops the PayConnect singleton, and clears the static PAY_NAME, PAY_BALANCE and
 * PayView balance views so no test sees another's state. open() starts PayView the way the app
 * does, tap() clicks a channel row by its label, and each onPayFinish call lands in results, which
 * awaitResult() waits on. The static helpers find, shown, spinning and finishTasks are reused by
 * PayRulesTest. tearDown drains queued AsyncTasks before it stops the server.
 */
package com.torsaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import billingstub.BillingServer;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.torsaria.pay.login.AccountDatabase;
import com.unionpay.uppay.PayActivity;
import com.zalbera.cexam.TestSupport;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each pay channel from PayView's row to the app's listener, against the billing stand-in (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {
	/**
	 * Set to null in confirmReachesServerAndRetriesOnce after being stopped there, which is why
	 * tearDown checks for null.
	 */
	BillingServer server;
	Application app;
	Activity host;
	/**
	 * nanoTime gives each test instance its own order id, so a result left over from another order
	 * cannot pass the check in awaitResult.
	 */
	final String orderId = "T" + System.nanoTime();
	/** onPayFinish calls: orderId, resultCode, payType */
	final List<Object[]> results = new ArrayList<>();
	/**
	 * The lambda ignores the context, text, amount and goods arguments.
	 */
	final PayResultListener listener = (c, id, code, text, type, amount, goods) -> results.add(new Object[] { id, code, type });

	@Before
	public void setUp() {
		server = TestSupport.startBilling();
		app = RuntimeEnvironment.getApplication();
		// close() drops the singleton, so the next getInstance builds a fresh PayConnect, as
		// closePayViewCloseAndStableDeviceId shows.
		PayConnect.getInstance(app).close();
		PayConnect.PAY_NAME = null;
		PayConnect.PAY_BALANCE = 0;
		PayView.balanceLayout = null;
		PayView.balanceView = null;
		// setup() takes the host through create, start and resume, so it can start activities and
		// show dialogs.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Drained first, so no task from this test is still running when the next test's setUp
		// resets the statics.
		finishTasks();
		if (server != null)
			server.stop();
	}

	/** waits until the AsyncTasks queued so far (PayView's balance query among them) have ended */
	static void finishTasks() {
		// execute() uses AsyncTask's serial executor, so this empty task finishes only after every
		// task queued before it.
		AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				return null;
			}
		}.execute();
		TestSupport.idleUntil(() -> last.getStatus() == AsyncTask.Status.FINISHED, 20000);
	}

	/** as MainActivity.startPayment does: PayConnect.pay from an Activity, then the started PayView */
	PayView open(float price) {
		// pay() does not show anything itself; it starts PayView with an intent that the host's
		// shadow records.
		PayConnect.getInstance(host).pay(host, orderId, "user1", price, "二级C", "激活码", "", listener);
		Intent intent = shadowOf(host).getNextStartedActivity();
		// setup() also makes PayView visible, so its channel rows exist and can be tapped.
		return Robolectric.buildActivity(PayView.class, intent).setup().get();
	}

	/** the user taps the channel row named name */
	static void tap(PayView view, String name) {
		((View) find(view.getWindow().getDecorView(), name).getParent()).performClick();
	}

	/**
	 * Walks the view tree depth first and returns the first TextView whose text or hint equals
	 * text, or null. Matching the hint lets the card tests find empty input fields by their
	 * placeholder.
	 */
	static TextView find(View root, String text) {
		if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
				|| text.equals(String.valueOf(((TextView) root).getHint()))))
			return (TextView) root;
		// Only a ViewGroup is searched further; any other view that did not match ends this
		// branch.
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** the showing alert with this message, or null */
	static AlertDialog shown(String message) {
		// The shown list can include dialogs that have since closed, so isShowing keeps only open
		// ones. String.valueOf turns a null message into "null" instead of throwing.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
				return (AlertDialog) dialog;
		return null;
	}

	/** whether a progress dialog with this message is showing */
	static boolean spinning(String message) {
		// The same walk as shown, but for ProgressDialog spinners.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog && dialog.isShowing()
					&& message.equals(String.valueOf(shadowOf((ProgressDialog) dialog).getMessage())))
				return true;
		return false;
	}

	void awaitResult() {
		// Waits up to 10000 for the first onPayFinish, then checks that it belongs to this test's
		// order; later results are never examined.
		TestSupport.idleUntil(() -> !results.isEmpty(), 10000);
		assertEquals(orderId, results.get(0)[0]);
	}

	/** a stored account's login answer that comes before the wallet row is laid out: no throw; the row, laid out later, stays hidden at 0 */
	@Test
	public void loginAnswerBeforeLayoutLeavesTheWalletRowToTheList() {
		// A saved account makes PayView send a login query for it while it starts.
		new AccountDatabase(host).save("dave", "pw");
		// Non-zero, so the assert below shows the login answer reset the balance to 0.
		PayConnect.PAY_BALANCE = 5f;
		PayConnect.getInstance(host).pay(host, orderId, "user1", 30f, "二级C", "激活码", "", listener);
		// visible() is left out on purpose, so the wallet row is not laid out yet when the answer
		// arrives.
		ActivityController<PayView> screen = Robolectric.buildActivity(PayView.class, shadowOf(host).getNextStartedActivity())
				.create().start().resume();
		// Lets the login query run to its end while the row still does not exist; the test fails
		// if handling that answer throws.
		finishTasks();
		assertEquals("dave", PayConnect.PAY_NAME);
		assertEquals(0f, PayConnect.PAY_BALANCE, 0f);
		// The row is laid out only now, and it has to come up hidden because the balance is 0.
		screen.visible();
		assertEquals(View.GONE, PayView.balanceLayout.getVisibility());
	}

	@Test
	public void unionPayPluginEndsUnpaid() {
		PayView view = open(30f);
		// At a price of 30 the 银联 row carries key 1, as channelsFilteredByPrice shows, and key 1
		// goes through the plugin.
		tap(view, "银联");
		// The plugin is started through the application, so the app's shadow records it, not the
		// host's.
		TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
		Intent plugin = shadowOf(app).getNextStartedActivity();
		assertEquals(BrinetecPluginLoadingActivity.class.getName(), plugin.getComponent().getClassName());
		assertTrue(plugin.getStringExtra("upPay.Req").contains("<upPay.Req><merchantOrderId>" + orderId));
		// Building the plugin activity is what lets a result reach the listener.
		Robolectric.buildActivity(BrinetecPluginLoadingActivity.class, plugin).setup();
		awaitResult();
		// Any non-zero code passes, since no particular failure code is required.
		assertNotEquals(0, results.get(0)[1]);
		assertEquals(1, results.get(0)[2]);
	}

	@Test
	public void alipayEndsCancelled() {
		PayView view = open(30f);
		tap(view, "支付宝");
		awaitResult();
		assertEquals(6001, results.get(0)[1]);
		assertEquals(2, results.get(0)[2]);
		// Lets any task that is still closing the spinner finish before spinning() is checked.
		finishTasks();
		assertFalse(spinning("正在支付")); // the answer has come: no paying spinner is left open
	}

	@Test
	public void cardFormRefusesBadNumberAndShowsServerRefusal() {
		PayView view = open(30f);
		tap(view, "充值卡");
		// The card row opens a form dialog instead of starting an activity.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View form = dialog.getWindow().getDecorView();
		View ok = find(form, "确定支付");
		// With both fields empty, the form refuses before any length check.
		ok.performClick();
		assertEquals("请输入充值卡序列号及密码", ShadowToast.getTextOfLatestToast());
		// A 5-digit serial fails the length rule even though the 17-digit password alone would
		// pass.
		find(form, "充值卡序列号").setText("12345");
		find(form, "充值卡密码").setText("12345678901234567");
		ok.performClick();
		assertEquals("充值卡序列号或密码位数不正确", ShadowToast.getTextOfLatestToast());
		// The pair 15/17 passes the local checks, as cardFieldLengthsAndCardValue also shows, so
		// the request goes to the server, which refuses the card.
		find(form, "充值卡序列号").setText("123456789012345");
		ok.performClick();
		TestSupport.idleUntil(() -> "充值卡无效，请核查序列号和密码是否正确".equals(ShadowToast.getTextOfLatestToast()), 10000);
		finishTasks();
		// no status poll: no "未支付！" dialog and no result; the form stays for another try
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(dialog.isShowing());
		assertTrue(results.isEmpty());
	}

	@Test
	public void tenpayNotInstalledDownloadsInstaller() throws Exception {
		PayView view = open(30f);
		// Tenpay is not installed under Robolectric, so tapping the row leads to the install
		// prompt.
		tap(view, "财付通");
		String ask = "尚未安装安全支付服务，是否下载安装？";
		TestSupport.idleUntil(() -> shown(ask) != null, 10000);
		// Confirming the prompt starts the installer download; the VIEW intent appears only after
		// the file has been written.
		shown(ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("/sdcard/paycache/TenpayService.apk", install.getData().getPath());
		// readable by the installer, writable by no other app
		assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(Paths.get(install.getData().getPath()))));
	}

	@Test
	public void unionPayControlEndsCancelled() {
		// At 500 the 银联 row carries key 6, which starts the control on PayView with
		// startActivityForResult instead of the plugin.
		PayView view = open(500f);
		tap(view, "银联");
		// Recorded on PayView's shadow, because the control is started for a result from PayView
		// itself.
		TestSupport.idleUntil(() -> shadowOf(view).peekNextStartedActivityForResult() != null, 10000);
		Intent start = shadowOf(view).getNextStartedActivityForResult().intent;
		PayActivity control = Robolectric.buildActivity(PayActivity.class, start).setup().get();
		// Returns the result that the control set on itself to PayView, as the system would
		// deliver it.
		shadowOf(view).receiveResult(start, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());
		awaitResult();
		assertEquals(-1, results.get(0)[1]);
		assertEquals(6, results.get(0)[2]);
	}

	@Test
	public void confirmReachesServerAndRetriesOnce() {
		PayConnect connect = PayConnect.getInstance(app);
		// confirm logs each request under the tag tagg; two entries are awaited, and the first
		// must carry this order's id.
		connect.confirm(orderId, 3);
		TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("tagg").size() >= 2, 10000);
		assertTrue(ShadowLog.getLogsForTag("tagg").get(0).msg.contains("<order_id>" + orderId));
		// After a confirm the server accepted, needConfirm is still true.
		assertTrue(connect.needConfirm);
		// With the server stopped, the next confirm ends with needConfirm false. Setting server to
		// null makes tearDown skip stop().
		server.stop();
		server = null;
		connect.confirm(orderId, 3);
		TestSupport.idleUntil(() -> !connect.needConfirm, 10000);
	}

	@Test
	public void closePayViewCloseAndStableDeviceId() {
		PayView view = open(30f);
		PayConnect connect = PayConnect.getInstance(app);
		// Given the application rather than the host, closePayView still finishes the PayView that
		// host started.
		connect.closePayView(app);
		assertTrue(view.isFinishing());
		String id = connect.getDeviceId(app);
		// Two different contexts give the same id.
		assertEquals(id, connect.getDeviceId(host));
		connect.close();
		PayConnect again = PayConnect.getInstance(app);
		// close() makes getInstance build a new object, yet the id survives, so it does not live
		// only in that instance.
		assertNotSame(connect, again);
		assertEquals(id, again.getDeviceId(app));
		assertNotNull(id);
	}
}
