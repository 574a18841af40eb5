/*
 * Single entry point for payments. getInstance keeps one instance holding the application context,
 * a server URL from a string resource when none is set, the enabled pay types and a persistent
 * device id. pay opens PayView with the order in Intent extras, while the other pay methods each
 * start one AsyncTask for a channel; cardPay first shows a card form whose path ends in payByCard.
 * Static fields hold account, session and channel state shared by all tasks, and the instance
 * caches encoded common parameters that tasks reuse or rebuild when empty.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.torsaria.pay.login.CheckResultListener;
import com.torsaria.pay.login.TorsariaConnect;

import java.util.UUID;

/**
 * 支付入口，单例。
 */
public class PayConnect {
	/**
	 * Cleared by close(), after which the next getInstance builds a fresh instance and reads the
	 * settings again.
	 */
	private static PayConnect instance;
	static PayView payView;

	public static String PAY_NAME;
	public static float PAY_BALANCE;
	public static String SESSIONID;

	static String appId = "";
	static String orderQueryParam = "";
	static String sdkVersion = TorsariaConnect.LIBRARY_VERSION_NUMBER;
	static String bankPayParam = "";

	// 支付宝账户信息（AlipayAccountTask 写入）
	static String partner = "";
	static String seller = "";
	static String rsaPrivateKey = "";
	static String publicKey = "";
	static String notifyUrl = "";

	/**
	 * One HttpPoster object is shared under five names, so every request goes through the same
	 * object.
	 */
	static HttpPoster connector = new HttpPoster();
	static HttpPoster httpClient = connector;
	static HttpPoster httpHelper = connector;
	static HttpPoster requestSender = connector;
	static HttpPoster utility = connector;

	// 公共请求参数
	String baseParams = "";
	/**
	 * Each cache receives the same string from buildParams when its getter runs; tasks test them
	 * for empty before rebuilding.
	 */
	String urlParams = "";
	String requestParams = "";
	String payParams = "";

	Context appContext;
	String payTypes = "";
	String deviceId = "";
	String udid = "";
	String channelId = "";
	String channel = "";
	/**
	 * Starts true and is cleared once PayConfirmTask retries a confirmation after an empty answer.
	 */
	boolean needConfirm = true;
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread created
	 * the instance.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public static PayConnect getInstance(Context context) {
		// Only the first call after creation or close() reads settings; later calls ignore their
		// context.
		if (instance == null) {
			instance = new PayConnect();
			instance.appContext = context.getApplicationContext();
			// A server URL already set in PayConfig.urlB wins over the pay_server_url resource.
			if (PayTools.isNull(PayConfig.urlB))
				PayConfig.urlB = getSetting(context, "pay_server_url");
			instance.payTypes = getSetting(context, "pay_types");
			// deviceId and udid hold the same value.
			instance.deviceId = instance.udid = instance.getDeviceId(context);
		}
		return instance;
	}

	public static PayConnect getInstance(String appId, String appKey, Context context) {
		// appId is stored in both static fields before the instance lookup, so it changes even for
		// an existing instance.
		PayConnect.appId = orderQueryParam = appId;
		return getInstance(context);
	}

	static String getSetting(Context context, String name) {
		// A missing resource gives id 0 and therefore "" instead of an exception.
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? "" : context.getString(id);
	}

	String buildParams(Context context) {
		// Also stores the result in baseParams; each value goes through getDesEncodeString, so an
		// encoding failure yields an empty value, not an exception.
		return baseParams = "app_id=" + PayTools.getDesEncodeString(appId, "12345678")
				+ "&udid=" + PayTools.getDesEncodeString(deviceId, "12345678")
				+ "&channel=" + PayTools.getDesEncodeString(channel, "12345678")
				+ "&sdk_version=" + PayTools.getDesEncodeString(sdkVersion, "12345678");
	}

	String getUrlParams(Context context) {
		return urlParams = buildParams(context);
	}

	String buildRequestParams(Context context) {
		return requestParams = buildParams(context);
	}

	String getPayParams(Context context) {
		return payParams = buildParams(context);
	}

	/**
	 * 设备唯一ID，首次生成后保存在 SharedPreferences 中
	 */
	public String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("com.torsaria.pay", Context.MODE_PRIVATE);
		String id = prefs.getString("device_id", null);
		// The first call generates a random UUID and saves it with commit, so later calls and
		// restarts return the same id.
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("device_id", id).commit();
		}
		return id;
	}

	public void pay(Context context, String orderId, String userId, float price, String goodsName, String goodsDesc,
			String notifyUrl, PayResultListener listener) {
		PayView.setPayResultListener(listener);
		// Resets PayConfig.status before the pay screen opens, as tclBankPay also does.
		PayConfig.status = 0;
		Intent intent = new Intent(context, PayView.class);
		// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("OrderId", orderId);
		intent.putExtra("UserId", userId);
		intent.putExtra("Price", price);
		intent.putExtra("GoodsName", goodsName);
		intent.putExtra("Details", goodsDesc);
		intent.putExtra("NotifyUrl", notifyUrl);
		// Carries the pay_types resource read at first getInstance.
		intent.putExtra("PayType", payTypes);
		context.startActivity(intent);
	}

	void bankPay(Context context, String orderId, String userId, float price, String goodsName, String goodsDesc,
			String notifyUrl, PayResultListener listener) {
		new BankPayTask(this, context, orderId, userId, price, goodsName, goodsDesc, notifyUrl, listener).execute(new Void[0]);
	}

	void aliPay(Context context, String orderId, String userId, float price, String goodsName, String goodsDesc,
			String notifyUrl, PayResultListener listener) {
		new AlipayAccountTask(this, context, orderId, userId, price, goodsName, goodsDesc, notifyUrl, listener).execute();
	}

	void tenPay(Context context, String orderId, String userId, float price, String goodsName, String goodsDesc,
			String notifyUrl, PayResultListener listener) {
		new TenpayOrderTask(this, context, orderId, userId, price, goodsName, goodsDesc, notifyUrl, listener).execute();
	}

	void tclBankPay(Context context, String orderId, String userId, float price, String goodsName, String goodsDesc,
			String notifyUrl, PayResultListener listener) {
		PayConfig.status = 0;
		new TclBankPayTask(this, context, orderId, userId, price, goodsName, goodsDesc, notifyUrl, listener).execute();
	}

	/**
	 * 充值卡支付表单
	 */
	void cardPay(Context context, String orderId, String userId, float price, String goodsName, String goodsDesc,
			String notifyUrl, PayResultListener listener) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Confirm goes to DialogDismissListener with the card form, cancel to
		// DialogCancelListener; CardPayBackKeyListener shows this prompt on back.
		AlertDialog exitDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("确定退出充值卡支付？")
				.setPositiveButton("确定", new DialogDismissListener(this, dialog))
				.setNegativeButton("取消", new DialogCancelListener(this)).create();
		dialog.setOnKeyListener(new CardPayBackKeyListener(this, exitDialog, context));
		dialog.setContentView(RechargeCardView.createRechargeView(context, dialog, orderId, userId, price, goodsName,
				goodsDesc, notifyUrl, listener));
		dialog.show();
	}

	void payByCard(Context context, Dialog dialog, String orderId, String userId, String serial, String password,
			int cardValue, String goodsName, String goodsDesc, String notifyUrl, float amount,
			PayResultListener listener) {
		new CardPayTask(this, context, dialog, orderId, userId, serial, password, cardValue, goodsName, goodsDesc, notifyUrl,
				amount, PayTools.showProgress(context, null, "正在支付", false, false), listener).execute();
	}

	public void balancePay(Context context, String orderId, String userId, float price, String goodsName,
			String goodsDesc, String notifyUrl, PayResultListener listener) {
		new PayRequestTask(this, context, orderId, userId, price, goodsName, goodsDesc, notifyUrl, listener).execute();
	}

	public void wapsCheck(Context context, CheckResultListener listener) {
		new BalanceQueryTask(this, context, listener).execute();
	}

	public void confirm(String orderId, int payType) {
		// Uses the application context saved by getInstance rather than a caller's context.
		new PayConfirmTask(this, appContext, orderId, payType).execute();
	}

	public void closePayView(Context context) {
		// Finishes the stored view if there is one and clears the reference either way.
		if (payView != null)
			payView.finish();
		payView = null;
	}

	public void close() {
		// Drops the singleton and the view reference without finishing the view.
		instance = null;
		payView = null;
	}
}
