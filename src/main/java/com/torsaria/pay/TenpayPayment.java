/*
 * Starts a Tenpay payment through TenpayServiceHelper, with either a PayResultListener or a
 * TopUpCallback, chosen by constructor. Both start methods record the order details in fields and
 * reject a token id shorter than 32 characters with a toast. If the helper reports the service
 * missing, they install it; otherwise they pass the token and bargainor id to the helper's pay
 * call along with handler. The two methods differ only in also storing appId and in the cancel
 * listener given to the install step.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gardatec.android.service.TenpayServiceHelper;
import com.torsaria.pay.login.TopUpCallback;

import java.util.HashMap;

public class TenpayPayment {
	Context context;
	TopUpCallback callback;
	PayResultListener listener;
	/**
	 * Bound to this payment; it is the handler passed to every pay call.
	 */
	protected Handler handler = new PayResultHandler(this);
	String orderId;
	float amount;
	String goodsName;
	String goodsDesc;
	String userId;
	String syncUrl;
	String appId;
	String payUuid;
	String outTradeNo;
	String payTypeCode;

	/**
	 * Only one of callback and listener is set, depending on the constructor used; the other stays
	 * null. The constructor also prepares a Looper for the calling thread if it has none.
	 */
	TenpayPayment(Context context, TopUpCallback callback) {
		this.context = context;
		this.callback = callback;

		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
	}

	TenpayPayment(Context context, PayResultListener listener) {
		this.context = context;
		this.listener = listener;
		
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
	}

	protected void startTenpayPay(String userId, String orderId, float amount,
			String goodsName, String goodsDesc, String tokenId,
			String bargainorId, String syncUrl, String payUuid,
			String outTradeNo,String payTypeCode) {
		this.orderId = orderId;
		this.amount = amount;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.userId = userId;
		this.syncUrl = syncUrl;
		this.payUuid = payUuid;
		this.outTradeNo = outTradeNo;
		this.payTypeCode = payTypeCode;

		// A null token, or one shorter than 32 characters such as a blank reply value, stops
		// before any helper is created.
		if (tokenId == null || tokenId.length() < 32) {
			Toast.makeText(context, "订单信息不完整，请重试！",
					Toast.LENGTH_SHORT).show();

			return;
		}

		TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(context);
				
		tenpayHelper.setLogEnabled(true);
				
		if (!tenpayHelper.isTenpayServiceInstalled(9)) {			
			tenpayHelper.installTenpayService(new TenpayInstallCancelListener(this), "/sdcard/paycache");
			} 
		else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token_id", tokenId);
			map.put("bargainor_id", bargainorId);
			tenpayHelper.pay(map, handler, 100);
		}
	}

	protected void startTenpayPayWithAppId(String userId, String orderId,
			float amount, String goodsName, String goodsDesc, String tokenId,
			String bargainorId, String syncUrl, String payUuid,
			String outTradeNo,String payTypeCode, String appId) {
		this.orderId = orderId;
		this.amount = amount;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.userId = userId;
		this.syncUrl = syncUrl;
		this.payUuid = payUuid;
		this.outTradeNo = outTradeNo;
		this.payTypeCode = payTypeCode;
		this.appId = appId;

		if (tokenId == null || tokenId.length() < 32) {
			Toast.makeText(context, "订单信息不完整，请重试！",
					Toast.LENGTH_SHORT).show();

			return;
		}

		TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(context);
				
		tenpayHelper.setLogEnabled(true);
				
		if (!tenpayHelper.isTenpayServiceInstalled(9)) {			
			tenpayHelper.installTenpayService(new TopUpTenpayInstallCancelListener(this), "/sdcard/paycache");
			} 
		else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token_id", tokenId);
			map.put("bargainor_id", bargainorId);
			tenpayHelper.pay(map, handler, 100);
		}
	}
}
