/*
 * One-shot receiver for a bank-pay result broadcast: it reads the response code, description and
 * amount out of the XML extra. It then starts a PayResultPollTask to confirm a "0000" success with
 * the server, or passes any other code straight to the listener. Either way it unregisters itself
 * whatever arrived.
 */
package com.torsaria.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torsaria.pay.login.TopUpCallback;

public class UpPayReceiver  extends BroadcastReceiver{  
	String orderId = "";
	String goodsName= "";
	String userId = "";
	String goodsDesc = "";
	float amount;
	String payChannel;
	TopUpCallback listener;
	final BalanceConnect connect;
	String payUuid = "";
	UpPayReceiver(BalanceConnect connect,String orderId,TopUpCallback listener,float amount,String goodsName,String goodsDesc,String userId,String payChannel,String payUuid){
		this.connect = connect;
		this.orderId = orderId;
		this.listener = listener;
		this.amount = amount;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.userId = userId;
		this.payChannel = payChannel;
		this.payUuid = payUuid;
	}
	
    @Override  
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();  
        String message = "";
        
        if("com.wppay.bankpay.receiver".equals(action)){  
        	Bundle extras = intent.getExtras();  
            String xmlStr = extras.getString("upPay.Rsp");
            float paidAmount = 0.0f;
            if(!PayTools.isNull(xmlStr)){
            	String  resultCode = "";
            	// Each field is cut out between its opening and closing tags by plain index
            	// search; a missing tag throws, which is caught, leaving resultCode at whatever
            	// was read before the failure.
            	try {
			        resultCode = xmlStr.substring(
			                xmlStr.indexOf("<respCode>")+ "<respCode>".length(), xmlStr.indexOf("</respCode>"));
			     message =  xmlStr.substring(
			                xmlStr.indexOf("<respDesc>") + "<respDesc>".length(), xmlStr.indexOf("</respDesc>"));
			     String amountText = xmlStr.substring(
			                xmlStr.indexOf("<merchantOrderAmt>") + "<merchantOrderAmt>".length(), xmlStr.indexOf("</merchantOrderAmt>"));
			     paidAmount = Float.parseFloat(amountText);
				} catch (Exception e) {
					paidAmount = amount;
					e.printStackTrace();
				}

            	if("0000".equals(resultCode))
            		new PayResultPollTask(connect,context,listener,payUuid,orderId).execute();
            	else{
	            	// Non-numeric codes become -1, e.g. "5001" gives 5001 but "" or "A1" gives -1;
	            	// 1 is passed as the last argument.
	            	if(listener != null)
	   		        	 listener.onPayResult(context, resultCode.matches("\\d+") ? Integer.parseInt(resultCode) : -1, message, "0","0",orderId,1);
            	}
            }else
            	Toast.makeText(context, "获取充值状态失败", Toast.LENGTH_LONG).show();
        }
        // Runs for every broadcast, so the receiver handles only one; context must be the one it
        // was registered on.
        context.unregisterReceiver(this);
    }

}
