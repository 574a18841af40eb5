/*
 * Pins the rules beneath the pay channels one at a time: which channel keys PayView offers for a
 * price or PayType setting, which card serial and password lengths pass, how ResponseVerifier
 * grades an Alipay answer, and how tasks and receivers report failed or refused answers. setUp and
 * tearDown mirror PayChannelsTest and reuse its find, shown, spinning and finishTasks. codes
 * collects every result code the listener gets, so an assertion that it is empty also proves no
 * payment result arrived.
 */
package com.torsaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import billingstub.BillingServer;

import com.torsaria.pay.login.TopUpCallback;
import com.zalbera.cexam.TestSupport;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the pay channels rest on: channel filtering by price, card field checks, the Alipay signature check. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
	BillingServer server;
	Activity host;
	final List<Integer> codes = new ArrayList<>();
	/**
	 * Keeps only the result code of each onPayFinish call.
	 */
	final PayResultListener listener = (c, id, code, text, type, amount, goods) -> codes.add(code);

	@Before
	public void setUp() {
		server = TestSupport.startBilling();
		// Drops the singleton so each test gets a fresh PayConnect.
		PayConnect.getInstance(RuntimeEnvironment.getApplication()).close();
		PayConnect.PAY_NAME = null;
		PayView.balanceLayout = null;
		PayView.balanceView = null;
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		PayChannelsTest.finishTasks();
		server.stop();
	}

	/** PayView as PayConnect.pay starts it; types replaces the "PayType" setting when given */
	PayView open(float price, String types) {
		// The order id R1 is fixed, since these tests never wait on a result for it.
		PayConnect.getInstance(host).pay(host, "R1", "u", price, "g", "d", "", listener);
		Intent intent = shadowOf(host).getNextStartedActivity();
		if (types != null)
			intent.putExtra("PayType", types);
		// Built only after the extra has been replaced, so the offered rows come from the new
		// value.
		return Robolectric.buildActivity(PayView.class, intent).setup().get();
	}

	@Test
	public void channelsFilteredByPrice() {
		// Below 500 key 1 leads the list; at 500 key 6 takes its place and keys 2 to 5 stay.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), open(499.99f, null).payAdapter.keys);
		assertEquals(Arrays.asList(6, 2, 3, 4, 5), open(500f, null).payAdapter.keys);
		// With the list 2,1,6 at 800, key 1 drops out as it does at 500, and the keys come back as
		// 6 then 2, not in the listed order.
		assertEquals(Arrays.asList(6, 2), open(800f, "2,1,6").payAdapter.keys);
		// At 0.005 neither key 1 nor key 6 is offered, only keys 2 to 5.
		assertEquals(Arrays.asList(2, 3, 4, 5), open(0.005f, null).payAdapter.keys);
		// A PayType of "0" or empty leaves no channel: PayView shows the pause alert and finishes
		// once the alert is confirmed.
		for (String types : new String[] { "0", "" }) {
			PayView view = open(30f, types);
			PayChannelsTest.shown("支付功能暂停，请稍后再试").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the finish that the alert's button posted.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(view.isFinishing());
		}
	}

	@Test
	public void cardFieldLengthsAndCardValue() {
		// cardPay opens the card form directly at a price of 150, without going through PayView.
		PayConnect.getInstance(host).cardPay(host, "R2", "u", 150f, "g", "d", "", listener);
		View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// ask is the prompt shown once both lengths pass; refused is the toast for lengths that do
		// not.
		String ask = "您所选的充值卡面额不够用于支付，是否继续支付。", refused = "充值卡序列号或密码位数不正确";
		String n = "1234567890123456789012";
		// Only the exact pairs 15/17, 19/21 and 10/8 pass. Each later case breaks one side by one
		// digit or mixes pairs, for example 14/17, 20/17, 15/16, 15/22 and 11/8.
		int[][] cases = { { 15, 17 }, { 19, 21 }, { 10, 8 }, { 14, 17 }, { 20, 17 }, { 15, 16 }, { 15, 22 }, { 10, 9 }, { 11, 8 } };
		for (int i = 0; i < cases.length; i++) {
			// Reset so that a toast left from an earlier case cannot satisfy this one.
			ShadowToast.reset();
			PayChannelsTest.find(form, "充值卡序列号").setText(n.substring(0, cases[i][0]));
			PayChannelsTest.find(form, "充值卡密码").setText(n.substring(0, cases[i][1]));
			PayChannelsTest.find(form, "确定支付").performClick();
			AlertDialog asked = PayChannelsTest.shown(ask);
			// The message is the prompt when it is showing, and otherwise the latest toast. The
			// first three cases must give the prompt, the rest the refusal, and the failing pair
			// appears in the assertion message.
			assertEquals(Arrays.toString(cases[i]), i < 3 ? ask : refused, asked == null ? ShadowToast.getTextOfLatestToast() : ask);
			// Dismissed so shown() cannot find this prompt again in the next case.
			if (asked != null)
				asked.dismiss();
		}
		// No case, passing or refused, delivers a payment result.
		assertTrue(codes.isEmpty());
	}

	@Test
	public void badSignatureIsTamperNotPayment() throws Exception {
		// A fresh key pair on each run; the public half goes into PayConnect.publicKey, which
		// ResponseVerifier checks against.
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		PayConnect.publicKey = Base64.encodeRaw(keys.getPublic().getEncoded());
		String content = "partner=\"1\"&out_trade_no=\"R3\"&total_fee=\"30.0\"";
		// Only content is signed, and the sign field is appended inside the braces of result.
		String signed = "&sign_type=\"RSA\"&sign=\"" + RsaSigner.sign(content, Base64.encodeRaw(keys.getPrivate().getEncoded())) + "\"}";
		String good = "resultStatus={9000};memo={};result={" + content + signed;
		// Changes the amount after signing, so the signature no longer matches.
		String tampered = good.replace("30.0", "0.01");
		// A valid answer grades 2, while a changed amount or a missing signature grades 1, so an
		// unsigned answer is never graded as a signed one.
		assertEquals(2, new ResponseVerifier(good, "normal").verifySignature());
		assertEquals(1, new ResponseVerifier(tampered, "normal").verifySignature());
		assertEquals(1, new ResponseVerifier("resultStatus={9000};memo={};result={" + content + "}", "normal").verifySignature());

		AlipayPayment payment = new AlipayPayment(host, listener);
		// Hands the tampered answer to AlipayPayment's handler as a what-1 message, and idle()
		// then runs it.
		payment.handler.sendMessage(Message.obtain(payment.handler, 1, tampered));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(PayChannelsTest.shown("您的订单信息已被非法篡改。"));
		// Tampering reaches the user as an alert and never reaches the listener.
		assertTrue(codes.isEmpty());
	}

	/** Alipay: a later wallet payment leaves an earlier payment's notify URL; a signing failure is told, no spinner left */
	@Test
	public void alipaySigningFailureIsToldAndEachPaymentKeepsItsNotifyUrl() {
		// Static settings that AlipayPayment reads; the private key cannot be parsed, so signing
		// fails later.
		PayConnect.partner = "p";
		PayConnect.seller = "s";
		PayConnect.rsaPrivateKey = "not a key";
		PayConnect.notifyUrl = "http://app/notify";
		// Created before the wallet's notify URL is set and before a second payment is built.
		AlipayPayment payment = new AlipayPayment(host, listener);
		BalanceConnect.notifyUrl = "http://wallet/notify";
		// A second AlipayPayment, built for a wallet top-up that has its own notify URL.
		new AlipayPayment(host, (TopUpCallback) (c, code, text, money, all, id, type) -> {
		});
		// The first payment still builds its order for PayConnect's URL, so the second payment did
		// not overwrite it.
		assertTrue(payment.buildOrderString().endsWith("notify_url=\"http://app/notify\""));

		// Submitting with the bad key; finishTasks waits for the signing task, whose failure must
		// show an alert and leave no spinner open.
		payment.submitOrder("", "u", "R4", 1f, "g", "d", null, null, null, null);
		PayChannelsTest.finishTasks();
		assertNotNull(PayChannelsTest.shown("Failure calling remote service"));
		assertFalse(PayChannelsTest.spinning("正在支付"));
	}

	/** a balance payment that the server confirms reaches the app as paid (0) */
	@Test
	public void confirmedBalancePaymentIsPaid() {
		// Built directly and given a prepared response, so handleResult parses it without any
		// server call.
		OrderQueryTask query = new OrderQueryTask(PayConnect.getInstance(host), host, listener, "uuid", "R10", "", "g");
		query.response = "<r><Result_Code>success</Result_Code><Result_String>支付成功</Result_String><Result_money>30</Result_money></r>";
		query.handleResult(false);
		// A success answer reaches the listener as code 0, exactly once.
		assertEquals(Arrays.asList(0), codes);
	}

	/** the wallet top-up's failed or unreadable answers: the user or the callback hears of each */
	@Test
	public void walletTopUpFailuresReachTheUser() {
		List<String> heard = new ArrayList<>();
		TopUpCallback callback = (c, code, text, money, all, id, type) -> heard.add(id + "," + code);
		// a plugin answer without a response code: both receivers report -1 and let go
		BankPayReceiver bank = new BankPayReceiver(PayConnect.getInstance(host), "R5", listener, 30f, "", "", "", "");
		// Both receivers listen for the same action, so one broadcast reaches both.
		UpPayReceiver up = new UpPayReceiver(BalanceConnect.getInstance(host), "R6", callback, 30f, "", "", "", "", "uuid");
		host.registerReceiver(bank, new IntentFilter("com.wppay.bankpay.receiver"));
		host.registerReceiver(up, new IntentFilter("com.wppay.bankpay.receiver"));
		// The answer has a respDesc but no respCode.
		host.sendBroadcast(new Intent("com.wppay.bankpay.receiver").putExtra("upPay.Rsp", "<upPay.Rsp><respDesc>?</respDesc></upPay.Rsp>"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(-1), codes);
		assertEquals(Arrays.asList("R6,-1"), heard);
		// Each receiver unregisters itself after answering, so none is left registered.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());

		// a status answer that is not XML closes the spinner and says so
		ProgressDialog spinner = ProgressDialog.show(host, null, "wait");
		OrderStatusTask status = new OrderStatusTask(BalanceConnect.getInstance(host), "", host, "R7", "g", "1", "3", "", callback, spinner);
		// Set by hand and passed straight to onPostExecute, so no request is made.
		status.responseText = "<html>busy";
		status.onPostExecute(false);
		assertFalse(spinner.isShowing());
		assertEquals("获取充值状态失败", ShadowToast.getTextOfLatestToast());

		// a refused order starts no payment
		TenpayTopUpTask order = new TenpayTopUpTask(BalanceConnect.getInstance(host), host, "R8", "u", 30f, "g", "d", "", callback);
		// The pay step succeeds but the order step answers fail; the busy alert must show and the
		// install prompt must not, so the refused order starts nothing.
		order.payResponse = "<r><Result_Code>0000</Result_Code><Result_String>ok</Result_String></r>";
		order.orderResponse = "<r><pay_uuid>x</pay_uuid><Result_Code>fail</Result_Code><Result_String>no</Result_String></r>";
		order.handleResult(true);
		assertNotNull(PayChannelsTest.shown("充值服务器繁忙，请稍后再试！"));
		assertNull(PayChannelsTest.shown("尚未安装安全支付服务，是否下载安装？"));

		// a request that cannot be built (no goods description) is told, not dropped
		PayConnect.PAY_NAME = "erin";
		// The null sixth argument is the missing goods description, so the request cannot be built
		// and the failure alert must appear.
		BalanceConnect.getInstance(host).tenPay(host, "R9", "u", 30f, "g", null, "", callback);
		TestSupport.idleUntil(() -> PayChannelsTest.shown("连接充值服务器失败，请重试！") != null, 10000);
	}
}
