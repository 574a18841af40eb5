/*
 * Tops up a balance account with a recharge card using two requests on a worker thread, then
 * reacts on the UI thread. recharge first posts the DES-encoded card details to the card recharge
 * URL, then asks the pay-UUID URL for a pay code, keeping both raw XML answers in fields.
 * handleResult takes pay_uuid from the second answer and Result_Code from the first. On code "1"
 * it hands off to BalanceConnect.getPayResult, which polls the outcome using the same progress
 * dialog. onPreExecute only posts the dialog's creation to connect.handler, so progressDialog is
 * filled asynchronously.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

import org.w3c.dom.Document;

/**
 * 充值卡充值。启动后台线程执行充值。
 */
class CardTopUpTask extends AsyncTask<Void, Void, Boolean> {
  BalanceConnect connect;
  /**
   * Receives the final top-up outcome; it is passed on to getPayResult rather than called here.
   */
  com.torsaria.pay.login.TopUpCallback resultHandler;

  Dialog dialog;
  Float price;

  // 上下文信息
  Context context;

  // 充值服务器的响应文本
  String orderResponse = "";
  // 支付码请求的响应文本
  String payResponse = "";
  /**
   * Assigned on the main thread by CardTopUpProgressRunnable, so every cancel below first checks
   * it for null.
   */
  ProgressDialog progressDialog;

  // 传入参数
  String orderId = "";
  String userId = "";

  String cardNum = "";
  String cardPwd = "";

  /**
   * Card face value, sent as the amount in both the recharge and the pay-code request.
   */
  int amount = 0;

  String goodsName = "";
  String goodsDesc = "";
  String syncUrl = "";

  // 支付码
  String payUuid = "";

  /**
   * 构造方法
   *
   * @param connect
   *          主连接对象
   * @param context
   *          Android上下文信息
   * @param dialog
   *          充值成功后关闭的对话框
   * @param resultHandler
   *          充值结果处理对象
   */
  public CardTopUpTask(BalanceConnect connect, Context context, Dialog dialog, String orderId, String userId,
                       String cardNum, String cardPwd, int amount, String goodsName, String goodsDesc, String syncUrl, Float price,
                       com.torsaria.pay.login.TopUpCallback resultHandler) {
    this.connect = connect;
    this.context = context;
    this.orderId = orderId;
    this.userId = userId;

    this.cardNum = cardNum;
    this.cardPwd = cardPwd;

    this.amount = amount;

    this.goodsName = goodsName;
    this.goodsDesc = goodsDesc;
    this.syncUrl = syncUrl;

    this.resultHandler = resultHandler;
    this.dialog = dialog;
    this.price = price;
  }

  /**
   * 实际充值函数
   *
   * @param params
   *          实际的调用参数
   * @return 是否执行成功的标志
   */
  protected Boolean recharge(Void... params) {
    // Starts true so only a thrown exception reports failure; empty server answers are judged
    // later in handleResult.
    boolean succeeded = true;
    try {
      // Without PayConnect.PAY_NAME neither request is sent: NetworkErrorRunnable is posted to the
      // UI thread (context must be an Activity) and false makes handleResult do nothing.
      if (PayTools.isNull(PayConnect.PAY_NAME)) {
        ((Activity) context).runOnUiThread(new NetworkErrorRunnable(this));
        return false;
      }

      // 第一步，向平台提交充值卡信息。
      String rechargeUrl = connect.connectParams;

      // 如果rechargeUrl为空发起连接等操作
      if (PayTools.isNull(rechargeUrl)) {
        rechargeUrl = connect.buildConnectParams(this.context);
      }

      rechargeUrl = rechargeUrl + "&order_id=" + PayTools.getDesEncodeString(this.orderId, "12345678");
      rechargeUrl = rechargeUrl + "&user_id=" + PayTools.getDesEncodeString(this.userId, "12345678");
      rechargeUrl = rechargeUrl + "&amount=" + PayTools.getDesEncodeString("" + amount, "12345678");
      rechargeUrl = rechargeUrl + "&card_num=" + PayTools.getDesEncodeString("" + cardNum, "12345678");
      rechargeUrl = rechargeUrl + "&card_pwd=" + PayTools.getDesEncodeString("" + cardPwd, "12345678");
      rechargeUrl = rechargeUrl + "&sync_url=" + PayTools.getDesEncodeString(this.syncUrl, "12345678");
      rechargeUrl = rechargeUrl + "&goodsName=" + URLEncoder.encode(goodsName, "UTF-8");
      rechargeUrl = rechargeUrl + "&goodsDesc=" + URLEncoder.encode(goodsDesc, "UTF-8");

      // Raw XML answer to the card submission; its Result_Code decides the outcome in
      // handleResult.
      orderResponse = BalanceConnect.httpHelper.request(PayConfig.getCardRechargeUrl(), rechargeUrl);

      // 第二步获取支付码。
      rechargeUrl = connect.connectParams;

      if (PayTools.isNull(rechargeUrl)) {
        rechargeUrl = connect.buildConnectParams(this.context);
      }

      rechargeUrl = rechargeUrl + "&username=" + PayTools.getDesEncodeString(PayConnect.PAY_NAME, "12345678");
      rechargeUrl = rechargeUrl + "&user_id=" + PayTools.getDesEncodeString(userId, "12345678");
      rechargeUrl = rechargeUrl + "&amount=" + PayTools.getDesEncodeString(amount + "", "12345678");
      // Pay type "3" is the same fixed value CardPayTask hands to PayStatusTask.
      rechargeUrl = rechargeUrl + "&pay_type=" + PayTools.getDesEncodeString("3", "12345678");
      rechargeUrl = rechargeUrl + "&user_type=" + PayTools.getDesEncodeString("1", "12345678");
      rechargeUrl = rechargeUrl + "&app_id=" + PayTools.getDesEncodeString("YOUR_APP_ID", "12345678");
      rechargeUrl = rechargeUrl + "&order_id=" + PayTools.getDesEncodeString(orderId, "12345678");
      rechargeUrl = rechargeUrl + "&udid=" + PayTools.getDesEncodeString(connect.udid, "12345678");
      rechargeUrl = rechargeUrl + "&goodsName=" + URLEncoder.encode(goodsName, "UTF-8");
      rechargeUrl = rechargeUrl + "&goodsDesc=" + URLEncoder.encode(goodsDesc, "UTF-8");

      // Pay-code answer; only its pay_uuid element is read.
      payResponse = BalanceConnect.httpHelper.request(PayConfig.getPayUuidUrl(), rechargeUrl);

    } catch (Exception e) {
      e.printStackTrace();
      // A failure in either request, or in encoding, makes the whole recharge false even if the
      // card submission already went out.
      succeeded = false;
    }
    return succeeded;
  }

  /**
   * 充值服务器返回后的处理
   *
   * @param result
   *          充值请求是否执行成功
   */
  protected void handleResult(Boolean result) {
    try {
      if (result) {

        // Both answers must be non-empty; otherwise the progress dialog is closed and a
        // connection-failure dialog shown.
        if (!PayTools.isNull(orderResponse) && !PayTools.isNull(payResponse)) {
          Document doc = PayTools.buildDocument(payResponse);
          if (doc != null && doc.getElementsByTagName("Result_Code") != null) {
            // payUuid becomes null when the answer has no pay_uuid element, since getNodeTrimValue
            // returns null for an empty list.
            payUuid = PayTools.getNodeTrimValue(doc.getElementsByTagName("pay_uuid"));
          }

          doc = PayTools.buildDocument(orderResponse);
          if (doc != null && doc.getElementsByTagName("Result_Code") != null) {
            String resultCode = PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_Code"));
            String resultMessage = PayTools.getNodeTrimValue(doc.getElementsByTagName("Result_String"));
            // An answer lacking a code or message only closes the progress dialog, with no message
            // to the user.
            if (PayTools.isNull(resultCode) || PayTools.isNull(resultMessage)) {
              if (progressDialog != null)
                progressDialog.cancel();
            } else {
              // On "1" the progress dialog is not closed here but passed to getPayResult with
              // payResultParam and payUuid, and the card form is closed.
              if ("1".equals(resultCode)) {
                // 充值指令发送成功
                Toast.makeText(context, resultMessage + "，正在充值，请稍后...", Toast.LENGTH_LONG).show();

                // 轮询查找最后一笔的充值结果。
                connect.getPayResult(context, userId, orderId, goodsName, goodsDesc, BalanceConnect.payResultParam, payUuid,
                    resultHandler, progressDialog);
                if (dialog != null) {
                  if (dialog.isShowing()) {
                    dialog.cancel();
                  }
                }

              } else if ("10123".equals(resultCode)) {
                if (progressDialog != null)
                  progressDialog.cancel();
                Toast.makeText(context, resultMessage + "，请核查序列号和密码是否正确", Toast.LENGTH_LONG).show();
              } else {
                if (progressDialog != null)
                  progressDialog.cancel();
                Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
              }
            }
          }
        } else {
          if (progressDialog != null) {
            progressDialog.cancel();
          }
          PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试。", android.R.drawable.ic_dialog_info);
        }
      }
    } catch (Exception ex) {
      if (progressDialog != null) {
        progressDialog.cancel();
      }
      ex.printStackTrace();
      PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！", android.R.drawable.ic_dialog_info);
    }
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    return recharge(params);
  }

  @Override
  protected void onPostExecute(Boolean result) {
    handleResult(result);
  }

  @Override
  protected void onPreExecute() {
    // The progress dialog appears only when the main-thread queue reaches the posted runnable, not
    // before this method returns.
    connect.handler.post(new CardTopUpProgressRunnable(this));
    super.onPreExecute();
  }
}
