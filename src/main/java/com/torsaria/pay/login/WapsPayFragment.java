/*
 * Wallet payment dialog fragment. newInstance copies the order fields onto the instance,
 * onCreateView lays out the goods, the price and the static PayConnect.PAY_BALANCE, and each
 * button passes an action code through WalletClickListener to onButton. Enough balance offers a
 * single pay button; otherwise one top-up button per channel is shown, and each top-up charges
 * only the shortfall. The hosting activity must implement PayView, whose balance result listener
 * receives top-up results.
 */
package com.torsaria.pay.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsaria.pay.BalanceConnect;
import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayResultListener;
import com.torsaria.pay.PayTools;
import com.torsaria.pay.PayView;
import com.torsaria.pay.RechargeDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 余额钱包支付：余额足够时用余额支付，否则先充值。
 */
public class WapsPayFragment extends DialogFragment {
	/**
	 * Parallel to TOP_UP_NAMES: button i + 1 uses TOP_UP_TYPES[i] and TOP_UP_NAMES[i], so both
	 * lists must keep the same order and length.
	 */
	static final List<Integer> TOP_UP_TYPES = Arrays.asList(1, 2, 4, 3);
	static final String[] TOP_UP_NAMES = { "银联充值", "支付宝充值", "财付通充值", "充值卡充值" };

	Context context;
	String orderId;
	String userId;
	float price;
	String goodsName;
	String goodsDesc;
	String notifyUrl;
	PayResultListener listener;

	public static WapsPayFragment newInstance(Context context, String orderId,
			String userId, float price, String goodsName, String goodsDesc,
			String notifyUrl, PayResultListener listener) {
		WapsPayFragment fragment = new WapsPayFragment();
		fragment.context = context;
		fragment.orderId = orderId;
		fragment.userId = userId;
		fragment.price = price;
		fragment.goodsName = goodsName;
		fragment.goodsDesc = goodsDesc;
		fragment.notifyUrl = notifyUrl;
		fragment.listener = listener;
		fragment.setStyle(STYLE_NO_TITLE, 0);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context ctx = getActivity();
		UiHelper helper = new UiHelper(ctx);
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(ctx.getResources().getIdentifier("wplogin_dialog_bg", "drawable", ctx.getPackageName()));
		int padding = UiHelper.dip2px(ctx, 16);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(helper.createTitleBar("余额钱包", false, null, false, false));
		addText(layout, "商品：" + goodsName);
		addText(layout, "金额：￥" + PayTools.getDecFormat(price));
		addText(layout, "余额：￥" + PayTools.getDecFormat(PayConnect.PAY_BALANCE));
		// A balance equal to the price counts as enough; for example, balance 30 and price 30
		// shows the pay button.
		if (PayConnect.PAY_BALANCE >= price) {
			addButton(layout, helper.createPrimaryButton("确认支付", false), 0);
		} else {
			addText(layout, "余额不足，请先充值：");
			for (int i = 0; i < TOP_UP_NAMES.length; i++)
				addButton(layout, helper.createPrimaryButton(TOP_UP_NAMES[i], false), i + 1);
		}
		addButton(layout, helper.createSecondaryButton("取    消", false), -1);
		return layout;
	}

	void addText(LinearLayout layout, String text) {
		TextView view = new TextView(layout.getContext());
		view.setText(text);
		view.setTextColor(Color.BLACK);
		layout.addView(view);
	}

	void addButton(LinearLayout layout, Button button, int action) {
		button.setOnClickListener(new WalletClickListener(this, action));
		layout.addView(button);
	}

	/**
	 * -1 取消，0 余额支付，1.. 按 TOP_UP_TYPES 充值（3 为充值卡表单）。
	 */
	void onButton(int action) {
		if (action == 0) {
			PayConnect.getInstance(context).balancePay(context, orderId, userId,
					price, goodsName, goodsDesc, notifyUrl, listener);
		} else if (action > 0 && TOP_UP_TYPES.get(action - 1) == 3) {
			// Only the shortfall is charged; for example, price 30 with balance 12 asks for 18.
			BalanceConnect.getInstance(context).cardPay(context, orderId, userId, price - PayConnect.PAY_BALANCE,
					notifyUrl, ((PayView) getActivity()).getMyBalancePayResultListener());
		} else if (action > 0) {
			// The callback is stored in TopUpCallbackHolder and then read back from it for
			// showDialog.
			TopUpCallbackHolder.set(((PayView) getActivity()).getMyBalancePayResultListener());
			RechargeDialog recharge = new RechargeDialog();
			recharge.payStartListener = new TopUpStartListener(this, recharge);
			recharge.showDialog(context, orderId, userId, price - PayConnect.PAY_BALANCE,
					goodsName, goodsDesc, notifyUrl, TopUpCallbackHolder.get(),
					action - 1, TOP_UP_TYPES, TOP_UP_NAMES[action - 1]);
			// Returning here keeps this fragment open; TopUpStartListener dismisses it once the
			// recharge starts.
			return;
		}
		// Balance pay, the card form and cancel (-1) all close the fragment right away.
		dismiss();
	}
}
