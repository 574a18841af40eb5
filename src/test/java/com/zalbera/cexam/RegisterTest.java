/*
 * Checks MainActivity's register tab for an unactivated user: typing a code and pressing the
 * register button, and the buy button that starts the pay SDK's PayView, whose result listener
 * reports back to the activity. setUp clears the SDK's static fields and the database before
 * building the activity, because statics outlive a single test; it then opens tab 8. The buy test
 * also starts a local billing server. tearDown waits for the queued AsyncTasks before stopping
 * that server, so no task is still calling it after the test.
 */
package com.zalbera.cexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import billingstub.BillingServer;

import com.torsaria.pay.PayConfig;
import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the register tab; entering a code and buying one through the pay SDK. Unactivated user throughout. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private MainActivity activity;
	/**
	 * Set only by tests that need the billing server; null means tearDown has nothing to wait for
	 * or stop.
	 */
	private BillingServer server;

	@Before
	public void setUp() {
		TestSupport.freshDatabase();
		PayConnect.getInstance(RuntimeEnvironment.getApplication()).close();
		PayView.balanceView = null;
		PayConnect.PAY_NAME = null;
		PayConnect.PAY_BALANCE = 0;
		PayConfig.status = 0;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.zhuce).performClick();
		assertEquals(8, activity.bottomFlipper.getDisplayedChild());
	}

	@After
	public void tearDown() {
		if (server != null) {
			drainTasks();
			server.stop();
		}
	}

	private void enter(String code) {
		// The toast record is reset first, so getTextOfLatestToast reflects only this click and
		// not an earlier one.
		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.et_regsn)).setText(code);
		activity.findViewById(R.id.btzhuce).performClick();
	}

	@Test
	public void enteredCodeIsCheckedAndAWrongOneIsNotKept() {
		enter("");
		assertEquals("请输入注册码!", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		// A code with the right shape but the wrong value: the progress dialog must be closed
		// again and nothing is stored, so getRegsn stays empty.
		enter("ABCD-1234");
		assertEquals("激活失败，注册码错误!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.progressDialog.isShowing());
		assertEquals("", activity.getRegsn());
		assertFalse(activity.isActivated());
	}

	/** Waits until the AsyncTasks queued so far have run and handed their result to the main looper. */
	private static void drainTasks() {
		AtomicBoolean done = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
		// task queued before it. Meanwhile idleUntil keeps running the main looper, so the
		// onPostExecute steps of those tasks are delivered.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		TestSupport.idleUntil(done::get, 20000);
	}

	@Test
	public void buyButtonOpensPayViewAndAResultMakesNoCode() {
		// The server listens on the address in the pay_server_url resource.
		server = TestSupport.startBilling();
		activity.findViewById(R.id.btwyzc).performClick();
		// Robolectric records the started activity instead of launching it, so the test builds
		// PayView from the recorded intent itself.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayView.class.getName(), intent.getComponent().getClassName());

		PayView payView = Robolectric.buildActivity(PayView.class, intent).setup().get();
		// The goods name, amount and channel list are read only after the background tasks have
		// been drained and their results delivered.
		drainTasks();
		TextView goodsName = payView.findViewById(payView.getResources().getIdentifier("goodsName", "id",
				payView.getPackageName()));
		assertEquals("计算机二级C语言掌上通", goodsName.getText().toString());
		TextView amount = payView.findViewById(payView.getResources().getIdentifier("amount", "id",
				payView.getPackageName()));
		assertEquals("￥30.00", amount.getText().toString());
		ListAdapter channels = ((ListView) payView.findViewById(payView.getResources().getIdentifier("listView",
				"id", payView.getPackageName()))).getAdapter();
		List<Object> names = new ArrayList<>();
		for (int i = 0; i < channels.getCount(); i++)
			names.add(channels.getItem(i));
		assertEquals(Arrays.asList("银联", "支付宝", "充值卡", "财付通", "余额钱包"), names);

		// The listener PayView reports to is the app's PayCallback.
		String orderId = intent.getStringExtra("OrderId");
		ShadowToast.reset();
		// The listener is called directly with result code -1. The message is expected as a toast,
		// and PayView stays open.
		PayView.getPayResultListener().onPayFinish(payView, orderId, -1, "支付取消", 6, 30f, "计算机二级C语言掌上通");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertFalse(payView.isFinishing());

		// Moves away from tab 8, so the next asserts prove that the success path switches back to
		// it.
		activity.bottomFlipper.setDisplayedChild(0);
		// Code 0 finishes PayView, shows the register tab and asks for a code; paying alone
		// neither stores a code nor activates the app.
		PayView.getPayResultListener().onPayFinish(payView, orderId, 0, "支付成功", 6, 30f, "计算机二级C语言掌上通");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(payView.isFinishing());
		assertEquals(8, activity.bottomFlipper.getDisplayedChild());
		assertEquals("支付成功，请输入注册码完成激活!", ShadowToast.getTextOfLatestToast());
		assertEquals("", activity.getRegsn());
		assertFalse(activity.isActivated());
	}
}
