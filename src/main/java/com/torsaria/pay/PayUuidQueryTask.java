/*
 * Asks the uuid-query endpoint for the outcome of an AlipayPayment and reports the result to the
 * TopUpCallback. The payment is identified by the pay uuid, the order id and the payment's
 * bankCode sent as channel. The background step retries until it gets a non-empty reply other than
 * '0'. onPreExecute posts a UuidQueryProgressRunnable, and onPostExecute always cancels
 * progressDialog first and shows a retry prompt when nothing came back. Every result is reported
 * with a final argument of 2.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.torsaria.pay.login.TopUpCallback;

import org.w3c.dom.Document;

/**
 * 通过uuid查询充值结果
 */
class PayUuidQueryTask extends AsyncTask<Void, Integer, Boolean>
{
    // 订单对象
    final AlipayPayment payment;
    
    // 服务器之间通讯时返回的字符串
    String responseText = "";
    
    // 订单编号
    String orderId = "";
    
    // 支付唯一id号
    String payUuid = "";
    
    Context context;
    TopUpCallback callback;
    
    /**
     * The constructor never assigns this, so the null checks in onPostExecute cover the case where
     * nothing else has set it.
     */
    ProgressDialog progressDialog;
    
    public PayUuidQueryTask(AlipayPayment payment, Context context, TopUpCallback callback,
                            String payUuid, String orderId)
    {
        super();
        this.payment = payment;
        this.context = context;
        this.payUuid = payUuid;
        this.orderId = orderId;
        this.callback = callback;
    }
    
    @Override
    protected Boolean doInBackground(Void... arg)
    {
        try
        {
            // Each field is encoded separately with PayTools.getDesEncodeString before being
            // joined into the query string.
            String postStuff = "pay_uuid=" + PayTools.getDesEncodeString(payUuid, "YOUR_KEY");
            postStuff += "&app_id=" + PayTools.getDesEncodeString("YOUR_APP_ID", "YOUR_KEY");
            postStuff += "&order_id=" + PayTools.getDesEncodeString(orderId, "YOUR_KEY");
            postStuff += "&channel=" + PayTools.getDesEncodeString(payment.bankCode, "YOUR_KEY");

            // 最多重试20次，间隔逐步加长
            for (int iLoop = 0; iLoop < 20; iLoop++)
            {
                try
                {
                    // A new HttpPoster is made for each attempt instead of using the shared
                    // BalanceConnect.httpPoster, so BalanceConnect.baseParams plays no part here.
                    responseText = new HttpPoster(context).postForm(PayConfig.getUuidQueryUrl(), postStuff);
                }
                catch (Exception ex)
                {
                    responseText = "";
                    ex.printStackTrace();
                }
                
                // This follows the same schedule as OrderStatusTask: 5 s, 10 s, then 20 s waits,
                // up to 275 s for twenty misses.
                if (PayTools.isNull(responseText) || "0".equals(responseText))
                {
                    if (iLoop < 5)
                    {
                        Thread.sleep(5 * 1000);
                    }
                    else if (iLoop < 10)
                    {
                        Thread.sleep(10 * 1000);
                    }
                    else
                    {
                        Thread.sleep(20 * 1000);
                    }
                }
                else
                {
                    break;
                }
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    
    @Override
    protected void onPreExecute()
    {
        // The runnable is posted to a Handler on the calling thread's looper, so it runs after
        // onPreExecute returns rather than inline.
        new Handler().post(new UuidQueryProgressRunnable(this));
        super.onPreExecute();
    }
    
    @Override
    protected void onPostExecute(Boolean result)
    {
        try
        {
            if (progressDialog != null)
            {
                progressDialog.cancel();
            }
            
            // Only an empty reply shows the retry prompt; a final '0' still goes to the XML parse
            // below.
            if (!PayTools.isNull(responseText))
            {
                Document responseDoc = PayTools.buildDocument(responseText);
                
                if (responseDoc == null
                        || responseDoc.getElementsByTagName("Result_Code") == null)
                {}
                else
                {
                    String resultCode = PayTools.getNodeTrimValue(responseDoc.getElementsByTagName("Result_Code"));
                    String resultString = PayTools.getNodeTrimValue(
                            responseDoc.getElementsByTagName("Result_String"));
                    String resultMoney = PayTools.getNodeTrimValue(responseDoc.getElementsByTagName("Result_money"));
                    String allMoney = PayTools.getNodeTrimValue(responseDoc.getElementsByTagName("All_money"));
                    
                    // A reply missing either Result_Code or Result_String is dropped without
                    // calling the callback.
                    if (PayTools.isNull(resultCode) || PayTools.isNull(resultString))
                    {}
                    else
                    {
                        // 'success' passes the money fields through; any other code reports 11
                        // with both amounts as '0'.
                        if ("success".equals(resultCode))
                        {
                            callback.onPayResult(context, 0, resultString, resultMoney, allMoney, orderId, 2);
                        }
                        else
                        {
                            callback.onPayResult(context, 11, resultString, "0", "0", orderId, 2);
                        }
                    }
                }
            }
            else
            {
                PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试。", android.R.drawable.ic_dialog_info);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            if (progressDialog != null)
            {
                progressDialog.cancel();
            }
            PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！", android.R.drawable.ic_dialog_info);
        }
    }
}
