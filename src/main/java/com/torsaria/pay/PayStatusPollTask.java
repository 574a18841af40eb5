/*
 * Polls the payment query service in the background for a top-up's result and reports it to a
 * TopUpCallback on the UI thread. Unlike PayResultPollTask, it creates no dialog of its own; it
 * takes a ProgressDialog from the caller and only cancels it once polling ends. doInBackground
 * builds a DES-encoded query string and repeats the request up to 20 times with growing waits,
 * storing the last reply in queryResponse. onPostExecute parses that reply as XML and calls
 * onPayResult with code 0 or 11 and final argument 5, or shows a failure dialog when nothing was
 * received.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.torsaria.pay.login.TopUpCallback;

import org.w3c.dom.Document;

class PayStatusPollTask extends AsyncTask<Void, Void, Boolean> {

    String queryResponse = "";
    String orderId = "";
    ProgressDialog progressDialog;
    Context context;
    TopUpCallback listener;
    String payUuid = "";
    final BalanceConnect connection;

    public PayStatusPollTask(BalanceConnect bc, Context context,
                             TopUpCallback listener, String payUuid, String orderId,ProgressDialog pd) {
        this.connection = bc;
        this.context = context;
        this.payUuid = payUuid;
        this.orderId = orderId;
        // The caller owns showing this dialog; it may be null, and every cancel below checks for
        // that.
        this.progressDialog = pd;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // No dialog is posted here, unlike PayResultPollTask, because the dialog arrives through
        // the constructor.
        super.onPreExecute();
    }

    /**
     * Always returns false; the real outcome is left in queryResponse for handleStatusResult to
     * read.
     */
    protected Boolean queryPayResult(Void... arg0) {
        Boolean result = false;
        try {
            // The pay uuid, the fixed app id, the order id and the connection's channel are each
            // DES-encoded with one key and joined as name=value pairs.
            String queryPara = "pay_uuid="
                    + PayTools.getDesEncodeString(payUuid,
                     "YOUR_DES_KEY");
            queryPara = queryPara
                    + "&app_id="
                    + PayTools.getDesEncodeString("YOUR_APP_ID",
                     "YOUR_DES_KEY");
            queryPara = queryPara
                    + "&order_id="
                    + PayTools.getDesEncodeString(orderId,
                     "YOUR_DES_KEY");
            queryPara = queryPara + "&channel="
                    + PayTools.getDesEncodeString(connection.channel,
                     "YOUR_DES_KEY");
            //最多查询20次，查询间隔逐渐加长
            for (int i = 0; i < 20; i++) {
                try {
                    queryResponse = BalanceConnect.httpClient.sendRequest(
                            PayConfig.getValueQ(), queryPara);
                } catch (Exception e) {
                    // A thrown request error becomes an empty reply, which the check below turns
                    // into another wait and retry.
                    queryResponse = "";
                    e.printStackTrace();
                }
                // Any non-empty reply other than "0" ends the loop at once; "0" counts as not
                // ready yet.
                if (!PayTools.isNull(queryResponse) && !"0".equals(queryResponse)) {
                    break;
                } else {
                    // Back-off schedule: 5 s after attempts 0–4, 10 s after 5–9 and 20 s after
                    // 10–19, up to 275 s of sleeping in total when every attempt fails.
                    if (i < 5) {
                        Thread.sleep(5000);
                    } else if (i < 10) {
                        Thread.sleep(10000);
                    } else {
                        Thread.sleep(20000);
                    }
                }
            }
        } catch (Exception e) {
            // Interruption or an encoding failure stops polling early, leaving queryResponse as it
            // was at that point.
            e.printStackTrace();
        }
        return result;
    }

    protected void handleStatusResult(Boolean result) {
        try {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            // When no reply came back, only a retry dialog is shown and the listener is not told.
            if (!PayTools.isNull(queryResponse)) {
                Document queryDoc = PayTools.buildDocument(queryResponse);
                if (queryDoc != null
                        && queryDoc.getElementsByTagName("Result_Code") != null) {
                    String queryCode = PayTools.getNodeTrimValue(queryDoc
                            .getElementsByTagName("Result_Code"));
                    String queryString = PayTools.getNodeTrimValue(queryDoc
                            .getElementsByTagName("Result_String"));
                    String resultMoney = PayTools.getNodeTrimValue(queryDoc
                            .getElementsByTagName("Result_money"));
                    String allMoney = PayTools.getNodeTrimValue(queryDoc
                            .getElementsByTagName("All_money"));
                    // A missing code or message, as judged by PayTools.isNull, ends handling
                    // silently, with no callback and no dialog.
                    if (!PayTools.isNull(queryCode)
                            && !PayTools.isNull(queryString)) {
                        // The code "success" reports 0 with Result_money and All_money; any other
                        // code reports 11 with both amounts as "0".
                        if ("success".equals(queryCode)) {
                            // 充值成功
                            if (listener != null) {
                                listener.onPayResult(context, 0, queryString,
                                        resultMoney, allMoney, orderId, 5);
                            }
                        } else {
                            if (listener != null) {
                                listener.onPayResult(context, 11, queryString, "0",
                                        "0", orderId, 5);
                            }
                        }
                    }
                }
            } else {
                PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试。",
                        android.R.drawable.ic_dialog_info);
            }
        } catch (Exception e) {
            // A parse or listener exception cancels the dialog and shows a retry dialog instead of
            // crashing the UI thread.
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
        return queryPayResult(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleStatusResult(result);
    }

}
