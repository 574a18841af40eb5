/*
 * Singleton facade that forwards payment calls to PayConnect, BalanceConnect and ScreenMetrics.
 * The three-argument getInstance must run first. It stores the app ID, key and context in static
 * fields and initialises PayConnect and BalanceConnect with them. close and confirm later look up
 * PayConnect by the most recently stored context.
 */
package com.torsaria.pay.login;

import android.content.Context;

import com.torsaria.pay.BalanceConnect;
import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayResultListener;

/**
 * 支付接口，单例模式。
 */
public class TorsariaConnect {
	public static final String LIBRARY_VERSION_NUMBER = "4.1.2p";

	/**
	 * Created once and never replaced; every getInstance call returns it but overwrites the static
	 * context.
	 */
	private static TorsariaConnect connect = null;
	private static Context context; // 上下文
	private static String appId = ""; // 计费系统ID
	private static String appKey = ""; // 计费系统密钥

	/**
	 * 初始化支付ID、密钥和上下文环境。
	 * @param appId 支付系统的Application ID
	 * @param appKey 支付系统的Application Key
	 * @param context 上下文环境
	 * @return 单例类
	 */
	public static TorsariaConnect getInstance(String appId, String appKey,
			Context context) {
		TorsariaConnect.appId = appId;
		TorsariaConnect.appKey = appKey;
		TorsariaConnect.context = context;

		PayConnect.getInstance(TorsariaConnect.appId, TorsariaConnect.appKey, context);
		BalanceConnect.getInstance(TorsariaConnect.appKey, context);
		// Goes through the one-argument overload, which sets context to the same value again.
		if (connect == null)
			connect = TorsariaConnect.getInstance(context);
		return connect;
	}

	public static TorsariaConnect getInstance(Context context) {
		TorsariaConnect.context = context;

		if (connect == null) 
			connect = new TorsariaConnect();
		return connect;
	}

	/**
	 * 关闭计费系统。
	 */
	public void close() {
		// Any exception from PayConnect is swallowed after its stack trace is printed.
		try {
			PayConnect.getInstance(context).close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭计费界面。
	 * @param context 上下文
	 */
	public void closeBalanceView(Context context) {
		BalanceConnect.getInstance(context).closePayView(context);
	}

	/**
	 * 关闭计费界面。
	 * @param context 上下文
	 */
	public void closePayView(Context context) {
		PayConnect.getInstance(context).closePayView(context);
	}

	/**
	 * 确认支付成功与否。
	 * @param payUuid 支付ID
	 * @param status 支付状态
	 */
	public void confirm(String payUuid, int status) {
		// Uses the static context from the latest getInstance call, not a caller-supplied one.
		PayConnect.getInstance(context).confirm(payUuid, status);
	}

	/**
	 * 获得计费系统的唯一设备ID
	 * @param context 上下文环境
	 * @return 唯一设备ID
	 */
	public String getDeviceId(Context context) {
		return PayConnect.getInstance(context).getDeviceId(context);
	}
	
	/**
	 * 获得屏幕方向
	 * @param context 上下文环境
	 * @return 支付界面的屏幕方向
	 */
	public int getScreenStatus(Context context)
	{
	  return ScreenMetrics.getInstance(context).getScreenStatus(context);
	}
	
	/**
	 * 唤起计费界面。
	 * @param context 上下文环境
	 * @param orderId 客户端订单ID
	 * @param userId 用户ID
	 * @param amount 商品价格
	 * @param goodsDesc 商品简介
	 * @param notifyUrl 支付结果回调URL
	 * @param extra 商家自定义信息
	 * @param listener 支付结果监听
	 */
	public void pay(Context context, String orderId, String userId, float amount,
			String goodsDesc, String notifyUrl, String extra, PayResultListener listener) {
		PayConnect.getInstance(context).pay(context, orderId, userId, amount, goodsDesc, notifyUrl,
				extra, listener);
	}
}
