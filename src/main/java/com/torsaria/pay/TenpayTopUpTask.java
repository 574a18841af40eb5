/*
 * Runs a wallet top-up through Tenpay: two server calls, then a check of both replies before
 * Tenpay is launched. On the background thread, sendPayRequests stops early when
 * PayConnect.PAY_NAME is empty. Otherwise it posts the payment request to the getValueO endpoint
 * and creates the order at the getValueP endpoint with pay_type 4, returning true only when both
 * calls complete without an exception. On the UI thread, handleResult requires that flag, two
 * non-empty replies and a successful order before it parses the payment reply. A 0000 code there
 * starts TenpayPayment.startTenpayPayWithAppId with the top-up callback.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torsaria.pay.login.TopUpCallback;

import java.net.URLEncoder;

import org.w3c.dom.Document;

class TenpayTopUpTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Raw replies of the payment and order requests, consumed by handleResult.
     */
    String payResponse = "";
    String orderResponse = "";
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
     * pay_uuid from the order reply, passed on to the Tenpay payment.
     */
    String payUuid = "";

    public TenpayTopUpTask(BalanceConnect bc, Context context, String orderId,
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
        // Progress is started by a runnable posted to the connection's handler; progressDialog is
        // null-checked wherever it is cancelled.
        connection.handler.post(new OrderProgressStarter(this));
        super.onPreExecute();
    }

    protected Boolean sendPayRequests(Void... arg0) {
        // Becomes true only after both requests return without throwing.
        Boolean result = false;
        try {
            // 判断用户信息
            if (PayTools.isNull(PayConnect.PAY_NAME)) {
                ((Activity) context).runOnUiThread(new ToastRunnable(this));
                // Without a user name the top-up is abandoned before any request is sent. The
                // toast is posted to the UI thread, which requires an Activity context.
                return false;
            }
            // 请求支付
            String payPara = connection.baseParams;
            if (PayTools.isNull(payPara)) {
                payPara = connection.buildBaseParams(context);
            }
            payPara = payPara
                    + "&order_id="
                    + PayTools.getDesEncodeString(orderId,
                    "YOUR_DES_KEY");
            payPara = payPara
                    + "&user_id="
                    + PayTools.getDesEncodeString(userId, "YOUR_DES_KEY");
            // Unlike TclTopUpTask, this payment request carries no order time, merchant id or
            // merchant order id.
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
            // The order request below is sent only when this one completes without throwing.
            payResponse = BalanceConnect.httpClient.sendRequest(
                    PayConfig.getValueO(), payPara);
            // 生成订单
            String orderPara = connection.baseParams;
            if (PayTools.isNull(orderPara)) {
                orderPara = connection.buildBaseParams(context);
            }
            orderPara = orderPara
                    + "&username="
                    + PayTools.getDesEncodeString(PayConnect.PAY_NAME,
                    "YOUR_DES_KEY");
            orderPara = orderPara
                    + "&user_id="
                    + PayTools.getDesEncodeString(userId, "YOUR_DES_KEY");
            orderPara = orderPara + "&amount="
                    + PayTools.getDesEncodeString(amount + "", "YOUR_DES_KEY");
            // pay_type is 4 here and user_type 1.
            orderPara = orderPara
                    + "&pay_type="
                    + PayTools.getDesEncodeString(
                    "4", "YOUR_DES_KEY");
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

            orderResponse = BalanceConnect.httpClient.sendRequest(PayConfig.getValueP(), orderPara);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！",
                    android.R.drawable.ic_dialog_info);
            result = false;
        }
        return result;
    }

    protected void handleResult(Boolean result) {
        try {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            // A false flag skips everything else, so after an early stop or exception the user
            // sees only the toast or dialog already raised.
            if (result) {
                if (!PayTools.isNull(payResponse)
                        && !PayTools.isNull(orderResponse)) {
                    // 解析订单
                    Document orderDoc = PayTools.buildDocument(orderResponse);
                    if (orderDoc != null
                            && orderDoc.getElementsByTagName("Result_Code") != null) {
                        // payUuid is captured even if the order reply then fails the success
                        // check.
                        payUuid = PayTools.getNodeTrimValue(orderDoc
                                .getElementsByTagName("pay_uuid"));
                    }
                    // 生成订单失败时不发起支付
                    if (orderDoc == null || !"success".equals(PayTools.getNodeTrimValue(orderDoc.getElementsByTagName("Result_Code")))) {
                        PayTools.showDialog(context, "提示", "充值服务器繁忙，请稍后再试！", android.R.drawable.ic_dialog_info);
                        return;
                    }
                    //解析请求
                    Document payDoc = PayTools.buildDocument(payResponse);
                    if (payDoc != null
                            && payDoc.getElementsByTagName("Result_Code") != null) {
                        String resultCode = PayTools.getNodeTrimValue(payDoc
                                .getElementsByTagName("Result_Code"));
                        String resultString = PayTools.getNodeTrimValue(payDoc
                                .getElementsByTagName("Result_String"));
                        String partner = PayTools.getNodeTrimValue(payDoc
                                .getElementsByTagName("Partner"));
                        String tenpayId = PayTools.getNodeTrimValue(payDoc
                                .getElementsByTagName("Tenpay_Id"));
                        // Only 0000 launches Tenpay, via a TenpayPayment built with the top-up
                        // callback. Positionally, the Tenpay id is the token, Partner the
                        // bargainor id, notifyUrl the syncUrl, appKey the payUuid, channel the
                        // outTradeNo, the app id literal the payTypeCode, and the order's payUuid
                        // the appId. Any other code shows Result_String as a toast, or the busy
                        // dialog when it is empty.
                        if (!PayTools.isNull(resultCode)
                                && "0000".equals(resultCode)) {
                            // 调用财付通支付
                            TenpayPayment tenpay = new TenpayPayment(
                                    context, listener);
                            //开始支付
                            tenpay.startTenpayPayWithAppId(userId, orderId,
                                    amount, goodsName, goodsDesc, tenpayId,
                                    partner, BalanceConnect.notifyUrl, connection.appKey,
                                    connection.channel, "YOUR_APP_ID", payUuid);
                        } else {
                            if (!PayTools.isNull(resultString)) {
                                Toast.makeText(context, resultString,
                                        Toast.LENGTH_LONG).show();
                            } else {
                                PayTools.showDialog(context, "提示",
                                        "充值服务器繁忙，请稍后再试！",
                                        android.R.drawable.ic_dialog_info);
                            }
                        }
                    }

                } else {
                    // Either reply empty despite a true flag means a request returned nothing
                    // usable.
                    PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试。",
                            android.R.drawable.ic_dialog_info);
                }
            }

        } catch (Exception e) {
            // Parsing or UI errors fall back to the connection-failure dialog.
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
