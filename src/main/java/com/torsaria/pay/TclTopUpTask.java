/*
 * Runs a wallet top-up through the UnionPay plug-in: two server calls, then a check of both
 * replies. On the background thread, sendPayRequests first posts the payment request to the
 * getValueD endpoint, then creates the top-up order at the getValueP endpoint with pay_type 6,
 * keeping both raw replies in fields. On the UI thread, handleResult requires the order reply to
 * report success before it looks at the payment reply. Only a 0000 code with a transaction number
 * launches the plug-in, and the order id, callback and order payUuid are then left on the shared
 * BalanceConnect.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.torsaria.pay.login.TopUpCallback;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;

class TclTopUpTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Raw replies from the two requests; handleResult decides from these fields, not from the
     * task's Boolean result.
     */
    String payResponse = "";
    String orderResponse;
    final BalanceConnect connection;
    Context context;
    String orderId = "";
    String userId = "";
    float amount = 0;
    String goodsName = "";
    String goodsDesc = "";
    String syncUrl = "";
    TopUpCallback listener;
    ProgressDialog progressDialog;
    /**
     * Filled while the task runs: payUuid from the order reply, and the next three while building
     * the payment request.
     */
    String payUuid = "";
    String outTradeNo = "";
    String merchantId = "";
    String orderTime = "";
    /**
     * Holds the message of any exception from sendPayRequests; handleResult never shows it.
     */
    String errorMessage = "";

    public TclTopUpTask(BalanceConnect bc, Context context, String orderId,
                         String userId, float amount, String goodsName, String goodsDesc,
                         String syncUrl, TopUpCallback listener) {
        this.connection = bc;
        this.context = context;
        this.orderId = orderId;
        this.userId = userId;
        this.amount = amount;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.syncUrl = syncUrl;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Progress is started by a runnable posted to the connection's handler, not created here;
        // progressDialog is null-checked wherever it is cancelled.
        connection.handler.post(new ChargeProgressStarter(this));
        super.onPreExecute();
    }

    /**
     * Always returns false; the outcome is visible only through payResponse, orderResponse and
     * errorMessage.
     */
    protected Boolean sendPayRequests(Void... arg0) {
        try {
            // 请求支付
            String payPara = connection.baseParams;
            if (PayTools.isNull(payPara)) {
                payPara = connection.buildBaseParams(context);
            }
            merchantId = PayConfig.getValueC();
            outTradeNo = PayTools.getOutTradeNo();
            // Formats the current local time as a 14-digit yyyyMMddHHmmss string.
            orderTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            payPara = payPara
                    + "&orderTime="
                    + PayTools.getDesEncodeString(orderTime,
                    "YOUR_DES_KEY");
            payPara = payPara
                    + "&merId="
                    + PayTools.getDesEncodeString(merchantId,
                    "YOUR_DES_KEY");
            payPara = payPara
                    + "&merchantOrderId="
                    + PayTools.getDesEncodeString(outTradeNo,
                    "YOUR_DES_KEY");
            payPara = payPara
                    + "&order_id="
                    + PayTools.getDesEncodeString(orderId,
                    "YOUR_DES_KEY");
            payPara = payPara
                    + "&user_id="
                    + PayTools.getDesEncodeString(userId, "YOUR_DES_KEY");
            payPara = payPara + "&amount="
                    + PayTools.getDesEncodeString(amount + "", "YOUR_DES_KEY");
            payPara = payPara
                    + "&sync_url="
                    + PayTools.getDesEncodeString(syncUrl,
                    "YOUR_DES_KEY");
            payPara = payPara + "&goodsName="
                    + URLEncoder.encode(goodsName, "UTF-8");
            payPara = payPara + "&goodsDesc="
                    + URLEncoder.encode(goodsDesc, "UTF-8");
            // If this request throws, the order request is skipped and payResponse keeps its empty
            // initial value, which handleResult reports as a connection failure.
            payResponse = BalanceConnect.httpClient.sendRequest(
                    PayConfig.getValueD(), payPara);
            // 生成订单
            String orderPara = connection.baseParams;
            if (PayTools.isNull(orderPara)) {
                orderPara = connection.buildBaseParams(context);
            }
            // username comes from the static PayConnect.PAY_NAME; pay_type 6 and user_type 1 are
            // fixed for this flow.
            orderPara = orderPara
                    + "&username="
                    + PayTools.getDesEncodeString(PayConnect.PAY_NAME,
                    "YOUR_DES_KEY");
            orderPara = orderPara
                    + "&user_id="
                    + PayTools.getDesEncodeString(userId, "YOUR_DES_KEY");
            orderPara = orderPara + "&amount="
                    + PayTools.getDesEncodeString(amount + "", "YOUR_DES_KEY");
            orderPara = orderPara
                    + "&pay_type="
                    + PayTools.getDesEncodeString(
                    "6", "YOUR_DES_KEY");
            orderPara = orderPara
                    + "&user_type="
                    + PayTools.getDesEncodeString("1",
                    "YOUR_DES_KEY");
            orderPara = orderPara
                    + "&app_id="
                    + PayTools.getDesEncodeString("YOUR_APP_ID",
                    "YOUR_DES_KEY");
            orderPara = orderPara
                    + "&order_id="
                    + PayTools.getDesEncodeString(orderId,
                    "YOUR_DES_KEY");
            orderPara = orderPara + "&udid="
                    + PayTools.getDesEncodeString(connection.udid,
                    "YOUR_DES_KEY");
            orderPara = orderPara + "&goodsName="
                    + URLEncoder.encode(goodsName, "UTF-8");
            orderPara = orderPara + "&goodsDesc="
                    + URLEncoder.encode(goodsDesc, "UTF-8");

            // If only this request fails, payResponse is set but orderResponse stays null, and
            // handleResult then does not start payment.
            orderResponse = BalanceConnect.httpClient.sendRequest(PayConfig.getValueP(), orderPara);
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        return false;
    }

    /**
     * Runs on the UI thread; the result argument is ignored and the decision comes from the stored
     * responses.
     */
    protected void handleResult(Boolean result) {
        try {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            // An empty payment reply means the first request failed, so the order reply is not
            // examined at all.
            if (!PayTools.isNull(payResponse)) {
                Document orderDoc = PayTools.buildDocument(orderResponse);
                if (orderDoc != null
                        && orderDoc.getElementsByTagName("Result_Code") != null) {
                    // pay_uuid is copied to the connection before the success check, so it is set
                    // even when the order reply reports failure.
                    payUuid = PayTools.getNodeTrimValue(orderDoc
                            .getElementsByTagName("pay_uuid"));
                    connection.payUuid = payUuid;
                }
                // 生成订单失败时不发起支付
                if (orderDoc == null || !"success".equals(PayTools.getNodeTrimValue(orderDoc.getElementsByTagName("Result_Code")))) {
                    PayTools.showDialog(context, "提示", "充值服务器繁忙，请稍后再试！", android.R.drawable.ic_dialog_info);
                    return;
                }
                Document payDoc = PayTools.buildDocument(payResponse);
                if (payDoc != null
                        && payDoc.getElementsByTagName("Result_Code") != null) {
                    String resultCode = PayTools.getNodeTrimValue(payDoc
                            .getElementsByTagName("Result_Code"));
                    String resultString = PayTools.getNodeTrimValue(payDoc
                            .getElementsByTagName("Result_String"));
                    String transNumber = PayTools.getNodeTrimValue(payDoc
                            .getElementsByTagName("TransNumber"));
                    // Result_Code 0000 plus a non-empty TransNumber is the only path that launches
                    // the plug-in; the cast needs an Activity context.
                    if (!PayTools.isNull(resultCode)
                            && "0000".equals(resultCode)) {
                        if (!PayTools.isNull(transNumber)) {
                            UPPayAssistEx.startPayByJAR((Activity) context,
                                    PayActivity.class, null, null, transNumber,
                                    "00");
                            // 将订单号给BalanceConnect对象
                            connection.orderId = orderId;
                            // No callback is made here on success; the listener is only handed to
                            // the connection.
                            connection.payListener = listener;
                        } else {
                            PayTools.showDialog(context, "提示",
                                    "连接充值服务器失败,请重试！",
                                    android.R.drawable.ic_dialog_info);
                        }
                    } else {
                        if (listener != null) {
                            // A rejected payment request is reported as status 11 with the
                            // server's message, zero amount and balance, and pay type 6.
                            listener.onPayResult(context, 11, resultString, "0", "0",
                                    orderId, 6);
                        }
                    }
                } else {
                    // Reached when the payment reply does not parse into a document.
                    Toast.makeText(context, "->" + "null", Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试。",
                        android.R.drawable.ic_dialog_info);
            }
        } catch (Exception e) {
            // Any parsing or UI failure above ends in the same connection-failure dialog.
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！",
                    android.R.drawable.ic_dialog_info);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return sendPayRequests(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

}
