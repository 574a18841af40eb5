/*
 * Collects one order's fields, builds a quoted key=value order string, and signs content with an
 * RSA private key. The constructor chosen decides the configuration source: with a TopUpCallback,
 * balanceCallback is non-null and BalanceConnect supplies partner, seller, key and notify URL;
 * otherwise PayConnect does. submitOrder stores the order fields and then starts an
 * AlipayOrderTask that receives this instance, so the fields must be set before the task runs.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torsaria.pay.login.TopUpCallback;

public class AlipayPayment
{
  /**
   * Copied from the matching connect class when the object is constructed; buildOrderString
   * replaces an empty value with "www".
   */
  private String notifyUrl = "";
  float amount;

  /**
   * Each constructor sets one of these two fields; the test balanceCallback != null chooses the
   * configuration in sign, buildOrderString and isConfigured.
   */
  PayResultListener resultListener;
  TopUpCallback balanceCallback;

  String userId;
  String payerName;
  String payMethod;
  String bankCode;
  String payUuid;
  String channel;
  Context context;
  String orderNo = "";

  String goodsName = "";

  String outTradeNo = "";

  String details = "";

  ProgressDialog progressDialog = null;

  Handler handler = new AlipayHandler(this);

  public AlipayPayment(Context context, PayResultListener listener){
   this.context = context;
   this.resultListener = listener;
   notifyUrl = PayConnect.notifyUrl;
   // Prepares a Looper only when the calling thread has none, because a second Looper.prepare on
   // one thread throws RuntimeException.
   if (Looper.myLooper() == null) {
     Looper.prepare();
   }
 }
  public AlipayPayment(Context context, TopUpCallback callback){
    this.context = context;
    this.balanceCallback = callback;
    notifyUrl = BalanceConnect.notifyUrl;

    if (Looper.myLooper() == null) {
      Looper.prepare();
    }
  }
   
  /**
   * Only content is signed; the key comes from BalanceConnect when balanceCallback is set,
   * otherwise from PayConnect.
   */
  final String sign(String label, String content)
  {
    String signature;
    if (this.balanceCallback != null)
      signature = RsaSigner.sign(content, BalanceConnect.rsaPrivateKey);
    else
      signature = RsaSigner.sign(content, PayConnect.rsaPrivateKey);
    return signature;
  }

  /**
   * Exceptions from dismiss are swallowed, and the field is reset to null so a second call does
   * nothing.
   */
  final void dismissDialog() {
    try {
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
        this.progressDialog = null;
      }
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Produces, for example,
   * partner="P"&seller="S"&out_trade_no="T1"&subject="Gem"&body="..."&total_fee="12.5"&notify_url="u".
   * An empty subject or body is replaced by a fixed placeholder text, and that text is written
   * back into the fields. total_fee is the float's string form, so 10f appears as "10.0".
   */
  final String buildOrderString(){
    String orderInfo = "";
    if (this.balanceCallback != null) {
      orderInfo = orderInfo + "partner=\"" + BalanceConnect.partner + "\"";
      orderInfo = orderInfo + "&";
      orderInfo = orderInfo + "seller=\"" + BalanceConnect.seller + "\"";
    } else {
      orderInfo = orderInfo + "partner=\"" + PayConnect.partner + "\"";
      orderInfo = orderInfo + "&";
      orderInfo = orderInfo + "seller=\"" + PayConnect.seller + "\"";
    }

    orderInfo = orderInfo + "&";
    orderInfo = orderInfo + "out_trade_no=\"" + this.outTradeNo + "\"";
    orderInfo = orderInfo + "&";
    if (PayTools.isNull(this.goodsName)) {
      this.goodsName = "暂无描述！";
    }
    orderInfo = orderInfo + "subject=\"" + this.goodsName + "\"";
    orderInfo = orderInfo + "&";
    if (PayTools.isNull(this.details)) {
      this.details = "暂无描述！";
    }
    orderInfo = orderInfo + "body=\"" + this.details + "\"";
    orderInfo = orderInfo + "&";

    orderInfo = orderInfo + "total_fee=\"" + this.amount + "\"";
    orderInfo = orderInfo + "&";

    if (PayTools.isNull(notifyUrl))
      notifyUrl = "www";
   
    orderInfo = orderInfo + "notify_url=\"" + notifyUrl + "\"";

    return orderInfo;
  }

  final String signType()
  {
    return "sign_type=\"RSA\"";
  }

  /**
   * This overload does not touch payUuid, so it keeps any value from an earlier call with the
   * other overload, or null.
   */
  public void submitOrder(String userId, String orderNo, String outTradeNo, float amount, String goodsName, String details, String payerName, String payMethod, String bankCode, String channel)
  {
    this.orderNo = orderNo;
    this.outTradeNo = outTradeNo;
    this.amount = amount;
    this.goodsName = goodsName;
    this.details = details;
    this.userId = userId;
    this.payerName = payerName;
    this.payMethod = payMethod;
    this.bankCode = bankCode;
    this.channel = channel;
    new AlipayOrderTask(this).execute(new Void[0]);
  }

  public void submitOrder(String userId, String orderNo, String outTradeNo, float amount, String goodsName, String details, String payerName, String payMethod, String bankCode, String channel, String payUuid)
  {
    this.orderNo = orderNo;
    this.outTradeNo = outTradeNo;
    this.amount = amount;
    this.goodsName = goodsName;
    this.details = details;
    this.userId = userId;
    this.payerName = payerName;
    this.payMethod = payMethod;
    this.bankCode = bankCode;
    this.channel = channel;
    this.payUuid = payUuid;
    new AlipayOrderTask(this).execute(new Void[0]);
  }

  /**
   * Needs both partner and seller to be non-null and non-empty in the configuration that
   * balanceCallback selects.
   */
  public boolean isConfigured()
  {
    if (this.balanceCallback != null) {
      return (BalanceConnect.partner != null) && (BalanceConnect.partner.length() > 0) && (BalanceConnect.seller != null) && (BalanceConnect.seller.length() > 0);
    }
    return (PayConnect.partner != null) && (PayConnect.partner.length() > 0) && (PayConnect.seller != null) && (PayConnect.seller.length() > 0);
  }
}
