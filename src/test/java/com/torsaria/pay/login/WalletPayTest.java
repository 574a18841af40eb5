/*
 * Tests the wallet dialog a logged-in user sees. With too little balance it offers top-ups. The
 * UnionPay top-up checks its minimum and then starts the plugin activity, whose result goes
 * through the callback held in TopUpCallbackHolder. The card top-up checks the card before the
 * server refuses it. With a covering balance it pays from the balance, and the server's refusal
 * reaches the app listener.
 */
package com.torsaria.pay.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayView;
import com.zalbera.cexam.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletPayTest extends PayViewTestBase {

	/** balance below the price: WapsPayFragment offers the top-up; the unpaid UnionPay-plugin top-up reports failure */
	@Test
	public void tooLittleBalanceOffersTopUpAndUnpaidTopUpFails() {
		PayConnect.PAY_NAME = "erin";
		PayConnect.PAY_BALANCE = 5f;
		PayView view = openPayView("o-topup");
		assertEquals(0f, PayConnect.PAY_BALANCE, 0f); // PayCheckTask -> BalanceCallback
		click(view.getWindow().getDecorView(), "余额钱包");
		View wallet = dialogView();
		assertNotNull(find(wallet, "金额：￥30.00"));
		assertNotNull(find(wallet, "余额：￥0.00"));
		// With 0.00 against 30.00 there is no pay button, only top-up choices.
		assertNull(find(wallet, "确认支付"));
		click(wallet, "银联充值");
		View recharge = dialogView();
		// The amount field has no text of its own, so it is reached as the second child of its
		// label's parent.
		EditText amount = (EditText) ((ViewGroup) find(recharge, "充值金额").getParent()).getChildAt(1);
		amount.setText("0.5");
		click(recharge, "确    定");
		// 0.5 is below the 0.6 minimum, so the form stays open with a toast.
		assertEquals("充值金额必须大于 0.6 元！", ShadowToast.getTextOfLatestToast());

		// The real callback is wrapped, not replaced, so the test records what arrives and the
		// app's own handling still runs.
		TopUpCallback real = TopUpCallbackHolder.get();
		List<String> heard = new ArrayList<String>();
		TopUpCallbackHolder.set((c, code, msg, money, all, orderId, type) -> {
			heard.add(code + "," + msg + "," + orderId + "," + type);
			real.onPayResult(c, code, msg, money, all, orderId, type);
		});
		amount.setText("30");
		click(recharge, "确    定");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) // the "跳转中" spinner closes once the top-up has started
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing()
					&& "跳转中,请稍后...".equals(String.valueOf(shadowOf((ProgressDialog) dialog).getMessage())));
		TestSupport.idleUntil(() -> shadowOf(view).peekNextStartedActivity() != null, 10000);
		Intent plugin = shadowOf(view).getNextStartedActivity();
		assertTrue(plugin.getStringExtra("upPay.Req").contains("<merchantOrderAmt>30.0</merchantOrderAmt>"));
		// Building the plugin activity runs it; with nothing paid, the wrapper hears code 1, the
		// user-cancelled message, the order id and type 1.
		Robolectric.buildActivity(BrinetecPluginLoadingActivity.class, plugin).setup();
		TestSupport.idleUntil(() -> !heard.isEmpty(), 10000);
		assertEquals("1,用户取消支付,o-topup,1", heard.get(0));
		// A failed top-up leaves the balance at 0 and the app listener untouched.
		assertEquals(0f, PayConnect.PAY_BALANCE, 0f);
		assertTrue(results.isEmpty());
	}

	/** too little balance: the wallet's card top-up form checks the card, CardTopUpTask shows the server's refusal */
	@Test
	public void cardTopUpFormChecksCardAndShowsRefusal() {
		PayConnect.PAY_NAME = "erin";
		PayView view = openPayView("o-cardtopup");
		click(view.getWindow().getDecorView(), "余额钱包");
		click(dialogView(), "充值卡充值");
		View form = dialogView();
		// Empty fields give one toast, a 5-digit serial with a 17-digit password gives another,
		// and only 15 and 17 digits reach the server.
		click(form, "确定充值");
		assertEquals("请输入充值卡序列号及密码", ShadowToast.getTextOfLatestToast());
		find(form, "充值卡序列号").setText("12345");
		find(form, "充值卡密码").setText("12345678901234567");
		click(form, "确定充值");
		assertEquals("充值卡序列号或密码位数不正确", ShadowToast.getTextOfLatestToast());
		find(form, "充值卡序列号").setText("123456789012345");
		click(form, "确定充值");
		// The refusal arrives asynchronously, so the test waits for its toast.
		TestSupport.idleUntil(() -> "充值卡无效，请核查序列号和密码是否正确".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(results.isEmpty());
	}

	/** balance covering the price: PayConnect.balancePay -> PayRequestTask; the server refuses, the app hears 11 */
	@Test
	public void coveringBalancePaysThroughServer() {
		PayConnect.PAY_NAME = "erin";
		PayView view = openPayView("o-balance");
		PayConnect.PAY_BALANCE = 50f; // the stand-in's balances are 0.00: a covering balance can only be set here
		click(view.getWindow().getDecorView(), "余额钱包");
		View wallet = dialogView();
		// A covering balance shows no top-up choice.
		assertNull(find(wallet, "银联充值"));
		click(wallet, "确认支付");
		TestSupport.idleUntil(() -> !results.isEmpty(), 10000);
		// The server's balance decides, not the 50 set here, so the app hears code 11 with the
		// insufficient-balance message, pay type 5 and amount 0.0.
		assertEquals("o-balance,11,余额不足,5,0.0", results.get(0));
	}
}
