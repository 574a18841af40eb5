/*
 * Runs a bank payment order in an AsyncTask. onPreExecute posts BankPayProgressRunnable to
 * connect.handler to show a progress dialog. doInBackground sends a query string of DES-encoded
 * order fields and URL-encoded goods text through PayConnect.httpClient. onPostExecute parses the
 * XML reply. On code "0000" it decrypts Result_Xml, starts the plugin loading activity with it and
 * registers a BankPayReceiver. Any other code goes to the result listener.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.w3c.dom.Document;

 class BankPayTask extends AsyncTask
  {
    final PayConnect connect;
    String response = "";
    String orderId = "";
    String userId = "";
    float amount = 0.0F;
    String goodsName = "";
    String goodsDesc = "";
    String syncUrl = "";
    String errorMessage = "";

    PayResultListener resultListener = null;

    ProgressDialog progressDialog = null;
    Context context;

    public BankPayTask(PayConnect connect, Context context, String orderId, String userId, float amount, String goodsName, String goodsDesc, String syncUrl, PayResultListener resultListener){
      this.connect = connect;
    	this.context = context;
      this.orderId = orderId;
      this.userId = userId;
      this.amount = amount;
      this.goodsName = goodsName;
      this.goodsDesc = goodsDesc;

      this.syncUrl  = syncUrl;
      this.resultListener = resultListener;
    }

    /**
     * Always returns false, whatever happens; success is judged later only from whether response
     * is non-empty. After an exception, response stays "".
     */
    protected Boolean requestOrder(Void[] params)
    {
      try
      {
    	  String request = this.connect.requestParams;
    	  
        // Falls back to building the base parameters from the context when connect has no cached
        // requestParams.
        if (PayTools.isNull(request)) {
          request = this.connect.buildRequestParams(context);
        }
        
        // order_id, user_id, amount and sync_url are each DES-encoded with the same key string.
        // amount is the float's string form, for example 6.0f becomes "6.0".
        request = request + "&order_id=" + PayTools.getDesEncodeString(this.orderId, "12345678");
        request = request + "&user_id=" + PayTools.getDesEncodeString(this.userId, "12345678");
        request = request + "&amount=" + PayTools.getDesEncodeString(this.amount + "", "12345678");

        request = request + "&sync_url=" + PayTools.getDesEncodeString(this.syncUrl, "12345678");

        // Goods name and description are URL-encoded as UTF-8 rather than DES-encoded.
        request = request + "&goodsName=" + URLEncoder.encode(this.goodsName, "UTF-8");
        request = request + "&goodsDesc=" + URLEncoder.encode(this.goodsDesc, "UTF-8");

        this.response = PayConnect.httpClient.sendRequest(PayConfig.getValueK(), request);
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
        this.errorMessage = exception.getMessage();
      }
      return false;
    }


    protected void handleResult(Boolean result)
    {
      try {
        if (this.progressDialog != null) {
          this.progressDialog.cancel();
        }

        // An empty response, which includes a request that failed with an exception, shows the
        // connection failure dialog.
        if (!PayTools.isNull(this.response)) {
          Document document = PayTools.buildDocument(this.response);
          if ((document != null) && (document.getElementsByTagName("Result_Code") != null)) {
            String resultCode = PayTools.getNodeTrimValue(document.getElementsByTagName("Result_Code"));
            String resultString = PayTools.getNodeTrimValue(document.getElementsByTagName("Result_String"));
            String resultGoodsName = PayTools.getNodeTrimValue(document
              .getElementsByTagName("Goods_Name"));
            // Nothing happens, and the listener is not called, unless both Result_Code and
            // Result_String are non-empty.
            if ((!PayTools.isNull(resultCode)) && (!PayTools.isNull(resultString))) {
              if ("0000".equals(resultCode)) {
                String resultXml = PayTools.getNodeTrimValue(document.getElementsByTagName("Result_Xml"));
                if (!PayTools.isNull(resultString)) {
                  DesCipher cipher = new DesCipher("12345678");
                  String payRequest = cipher.decryptString(resultXml);
                  payRequest = URLDecoder.decode(payRequest, "UTF-8");
                  // The decrypted request is URL-decoded, its SubmitOrder.Req names are renamed to
                  // upPay.Req, and the result is passed under the upPay.Req extra.
                  payRequest = payRequest.replaceAll("SubmitOrder.Req", "upPay.Req");
                  Intent intent = new Intent(this.context, BrinetecPluginLoadingActivity.class);
                  intent.putExtra("upPay.Req", payRequest);
                  this.context.startActivity(intent);

                  IntentFilter intentFilter = new IntentFilter();
                  intentFilter.addAction("com.wppay.bankpay.receiver");
                  // The receiver gets the Goods_Name from the server reply, not the goodsName this
                  // task was given.
                  BankPayReceiver bankPayReceiver = new BankPayReceiver(this.connect, this.orderId, this.resultListener, this.amount, resultGoodsName, this.goodsDesc, this.userId, PayConnect.bankPayParam);
                  this.context.registerReceiver(bankPayReceiver, intentFilter);
                }
              }
              else if (this.resultListener != null) {
                // A numeric code is parsed, for example "1002" becomes 1002, and a non-numeric
                // code such as "E01" becomes -1. The constant 1 and the 0.0F amount are fixed
                // arguments for this path.
                this.resultListener.onPayFinish(this.context, this.orderId, resultCode.matches("\\d+") ? Integer.parseInt(resultCode) : -1, resultString, 1, 0.0F, resultGoodsName);
              }
            }
          }
        }
        else
          PayTools.showDialog(this.context, "提示", "连接支付服务器失败，请重试。", android.R.drawable.ic_dialog_info);
      } catch (Exception exception) {
        // Any failure while parsing or launching cancels the dialog and shows a retry message.
        exception.printStackTrace();
        if (this.progressDialog != null) {
          this.progressDialog.cancel();
        }
        PayTools.showDialog(this.context, "提示", "连接支付服务器失败，请重试！", android.R.drawable.ic_dialog_info);
      }
    }

    @Override
    protected Object doInBackground(Object[] params) {
    	return requestOrder((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
    	handleResult((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
    	// The dialog is created through connect.handler, so it is built on that handler's thread
    	// instead of inside this callback.
    	this.connect.handler.post(new BankPayProgressRunnable(this));

      super.onPreExecute();
    }
  }
