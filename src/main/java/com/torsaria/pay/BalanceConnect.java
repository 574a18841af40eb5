/*
 * Process-wide entry point for balance top-ups. getInstance creates one object that holds the
 * application context and the device id; the appKey overload also builds connection parameters and
 * starts an ActiveCheckTask. Each pay method starts its own task with this object; the tasks read
 * shared request parameters here and write account values into the static fields. tclBankPay also
 * sets PayConfig.status before its task runs.
 */
package com.torsaria.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torsaria.pay.login.TopUpCallback;

/**
 * 余额钱包充值，单例。
 */
public class BalanceConnect {
	private static BalanceConnect instance;

	static String activeParams = "";
	static String payChannel = "";
	static String payResultParam = "3";

	// 支付宝账户信息（AlipayTopUpTask 写入）
	static String partner = "";
	static String seller = "";
	static String rsaPrivateKey = "";
	static String publicKey = "";
	static String notifyUrl = "";

	/**
	 * One HttpPoster shared under three names; the three fields refer to the same object.
	 */
	static HttpPoster httpClient = new HttpPoster();
	static HttpPoster httpHelper = httpClient;
	static HttpPoster httpPoster = httpClient;

	// 公共请求参数
	String baseParams = "";
	String connectParams = "";

	Context appContext;
	String appKey = "";
	String channel = "";
	String udid = "";
	String payAccount = "";
	String payKey = "";
	boolean needConfirm = true;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread created this
	 * object.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	Handler uiHandler = handler;

	// 银联控件充值（TclTopUpTask 写入，checkTclResult 读取）
	String payUuid = "";
	String orderId = "";
	TopUpCallback payListener;

	public static BalanceConnect getInstance(Context context) {
		if (instance == null) {
			instance = new BalanceConnect();
			// The application context is stored, so the singleton does not keep the first caller's
			// Activity.
			instance.appContext = context.getApplicationContext();
			// The device id is taken from PayConnect once, when the object is created.
			instance.udid = PayConnect.getInstance(context).getDeviceId(context);
		}
		return instance;
	}

	public static BalanceConnect getInstance(String appKey, Context context) {
		// appKey is overwritten on every call, and activeParams and the check task are redone each
		// time.
		getInstance(context).appKey = appKey;
		activeParams = instance.buildConnectParams(context);
		new ActiveCheckTask(instance).execute();
		return instance;
	}

	String buildBaseParams(Context context) {
		// Assigns and returns, so later tasks can reuse the cached baseParams instead of
		// rebuilding them.
		return baseParams = PayConnect.getInstance(context).buildParams(context);
	}

	String buildConnectParams(Context context) {
		// connectParams ends up as the same string as baseParams.
		return connectParams = buildBaseParams(context);
	}

	boolean handleActiveResponse(String xml) {
		// Plain substring test: any reply that contains Success anywhere in its text counts.
		return xml.contains("Success");
	}

	public void bankPay(Context context, String orderId, String userId, float amount, String goodsName,
			String goodsDesc, String notifyUrl, TopUpCallback callback) {
		new PaycoOrderTask(this, context, orderId, userId, amount, goodsName, goodsDesc, notifyUrl, callback).execute();
	}

	public void aliPay(Context context, String orderId, String userId, float amount, String goodsName,
			String goodsDesc, String notifyUrl, TopUpCallback callback) {
		new AlipayTopUpTask(this, context, orderId, userId, amount, goodsName, goodsDesc, notifyUrl, callback).execute();
	}

	public void tenPay(Context context, String orderId, String userId, float amount, String goodsName,
			String goodsDesc, String notifyUrl, TopUpCallback callback) {
		new TenpayTopUpTask(this, context, orderId, userId, amount, goodsName, goodsDesc, notifyUrl, callback).execute();
	}

	public void tclBankPay(Context context, String orderId, String userId, float amount, String goodsName,
			String goodsDesc, String notifyUrl, TopUpCallback callback) {
		PayConfig.status = 1;
		new TclTopUpTask(this, context, orderId, userId, amount, goodsName, goodsDesc, notifyUrl, callback).execute();
	}

	/**
	 * 充值卡充值表单
	 */
	public void cardPay(Context context, String orderId, String userId, float amount, String notifyUrl,
			TopUpCallback callback) {
		// The card form is a plain Dialog built in code; the back key goes through the
		// confirm-exit dialog.
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AlertDialog exitDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("确定退出充值卡充值？")
				.setPositiveButton("确定", new TopUpCardExitListener(this, dialog))
				.setNegativeButton("取消", new CancelClickListener(this)).create();
		dialog.setOnKeyListener(new TopUpCardBackKeyListener(this, exitDialog, context));
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		title.setText("充值卡充值：￥" + PayTools.getDecFormat(amount));
		EditText serial = new EditText(context);
		serial.setHint("充值卡序列号");
		EditText password = new EditText(context);
		password.setHint("充值卡密码");
		Spinner spinner = new Spinner(context);
		spinner.setAdapter(ArrayAdapter.createFromResource(context,
				context.getResources().getIdentifier("amount", "array", context.getPackageName()),
				android.R.layout.simple_spinner_item));
		// Position 4 preselects the fifth entry; in the listener's value array below, index 4 is
		// 100.
		spinner.setSelection(4);
		// The listener maps a spinner position to these face values, so the amount resource must
		// list its entries in the same order.
		spinner.setOnItemSelectedListener(new TopUpDenominationSelectListener(new int[] { 10, 20, 30, 50, 100, 200, 300 },
				context));
		Button ok = new Button(context);
		ok.setText("确定充值");
		// payUuid is read now, when the form is built; a later change does not reach this
		// listener.
		ok.setOnClickListener(new TopUpCardConfirmListener(serial, password, context, dialog, PayConnect.appId, payUuid,
				orderId, userId, notifyUrl, amount, callback));
		for (View view : new View[] { title, spinner, serial, password, ok })
			form.addView(view);
		dialog.setContentView(form);
		dialog.show();
	}

	// 充值卡充值不带商品信息
	void rechargeByCard(Context context, Dialog dialog, String appId, String payUuid, String cardNum, String cardPwd,
			int cardValue, String orderId, String userId, String syncUrl, float price, TopUpCallback callback) {
		new CardTopUpTask(this, context, dialog, orderId, userId, cardNum, cardPwd, cardValue, "", "", syncUrl, price,
				callback).execute();
	}

	void getPayResult(Context context, String userId, String orderId, String goodsName, String goodsDesc,
			String payType, String payUuid, TopUpCallback callback, ProgressDialog progressDialog) {
		new OrderStatusTask(this, userId, context, orderId, goodsName, goodsDesc, payType, payUuid, callback,
				progressDialog).execute();
	}

	public void checkTclResult() {
		// Uses whatever payUuid, orderId and payListener hold at call time, so it only makes sense
		// after a bank-control top-up has stored them.
		new RechargeStatusTask(this, appContext, payListener, payUuid, orderId).execute();
	}

	void confirm(String orderId, int payType) {
		new TopUpConfirmTask(this, appContext, orderId, payType).execute();
	}

	public void closePayView(Context context) {
		// Delegates to PayConnect's singleton for the given context.
		PayConnect.getInstance(context).closePayView(context);
	}
}
