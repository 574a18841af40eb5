/*
 * Covers how PayView decides who is logged in and what it shows. A stored account is logged in and
 * its name saved, while a wrong stored password leaves the name null. With no stored account, the
 * balance is checked by session. Paying by card for more than the price leads to a registration
 * dialog; registering stores the account and reports payment to the app.
 */
package com.torsaria.pay.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.view.View;

import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayView;
import com.zalbera.cexam.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletLoginTest extends PayViewTestBase {

	/** PayView logs the stored account in (LoginTask -> PayLoginCallback); a wrong password is not logged in */
	@Test
	public void storedAccountLogsInAndWrongPasswordDoesNot() {
		new AccountDatabase(host).save("alice", "pw1");
		// Set to 5 beforehand so the later 0 proves the balance was replaced by the server's
		// answer.
		PayConnect.PAY_BALANCE = 5f;
		PayView view = openPayView("o-login");
		assertEquals("alice", PayConnect.PAY_NAME);
		assertEquals(0f, PayConnect.PAY_BALANCE, 0f);
		assertEquals("alice", view.getSharedPreferences("com.torsaria.login", 0).getString("last_paylogin_username", ""));
		// all five rows and 联系客服 lie on the screen
		for (String text : new String[] { "银联", "支付宝", "充值卡", "财付通", "余额钱包", "联系客服" })
			assertTrue(text, find(view.getWindow().getDecorView(), text).getGlobalVisibleRect(new Rect()));
		// a zero balance is not shown beside the wallet row
		assertEquals(View.GONE, ((View) PayView.balanceView.getParent().getParent()).getVisibility());

		// Cleared so a null afterwards shows the second login failed rather than keeping alice
		// from the first.
		PayConnect.PAY_NAME = null;
		new AccountDatabase(host).save("alice", "wrong");
		openPayView("o-login2");
		assertNull(PayConnect.PAY_NAME);
	}

	/** no stored account: PayView asks the balance by session (wapsCheck -> BalanceQueryTask -> BalanceUpdateListener) */
	@Test
	public void noStoredAccountChecksBalanceBySession() {
		PayConnect.PAY_BALANCE = 5f;
		openPayView("o-check");
		// The loading dialog was shown while the check ran and must be dismissed once it answered.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("加载中，请稍后...", shadowOf(loading).getMessage());
		assertFalse(loading.isShowing());
		assertEquals(0f, PayConnect.PAY_BALANCE, 0f);
		assertNull(PayConnect.PAY_NAME);
	}

	/** a card worth more than the price (paid): PayLoginFlow shows the surplus, registers on the server, reports 0 */
	@Test
	public void cardSurplusOffersRegistrationAndReportsSuccess() {
		PayView view = openPayView("o-card");
		// The server is told the order is paid before the card is submitted, so the flow that
		// follows is the paid one.
		server.markPaid("o-card");
		click(view.getWindow().getDecorView(), "充值卡");
		View form = dialogView();
		// Lengths 15 and 17 pass the form's length check, which refuses a 5-digit serial in the
		// card top-up test.
		find(form, "充值卡序列号").setText("123456789012345");
		find(form, "充值卡密码").setText("12345678901234567");
		click(form, "确定支付");
		TestSupport.idleUntil(() -> find(dialogView(), "存入余额钱包") != null, 20000);
		View flow = dialogView();
		// A 100.00 card against a 30.00 price leaves 70.00 for the wallet.
		assertEquals("充值卡面额 100.00 元，订单金额 30.00 元，余额 70.00 元存入余额钱包。\n请登录或注册余额钱包账户。",
				find(flow, "存入余额钱包").getText().toString());
		// The label's inner spaces must be matched as laid out; clicking with empty fields only
		// shows a toast.
		click(flow, "注    册");
		assertEquals("请输入用户名和密码！", ShadowToast.getTextOfLatestToast());
		find(flow, "用户名").setText("carol");
		find(flow, "密码").setText("pw");
		click(flow, "注    册");
		TestSupport.idleUntil(() -> !results.isEmpty(), 10000);
		// Code 0 and pay type 3 for the card; the float amount prints as 30.0.
		assertEquals("o-card,0,支付成功,3,30.0", results.get(0));
		assertEquals("carol", PayConnect.PAY_NAME);
		assertEquals("pw", new AccountDatabase(host).getPassword("carol"));
		// The flow dialog closes after a successful registration.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
