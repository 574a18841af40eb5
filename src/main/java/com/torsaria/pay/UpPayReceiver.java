package com.torsaria.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torsaria.pay.login.PayCallback2;

public class UpPayReceiver  extends BroadcastReceiver{  
	String orderId = "";
	String cardType= "";
	String productName = "";
	String productDesc = "";
	float amount;
	String userName;
	PayCallback2 listener;
	final BalanceConnect connect;
	String payUuid = "";
	UpPayReceiver(BalanceConnect connect,String orderId,PayCallback2 listener,float amount,String cardType,String productDesc,String productName,String userName,String payUuid){
		this.connect = connect;
		this.orderId = orderId;
		this.listener = listener;
		this.amount = amount;
		this.cardType = cardType;
		this.productDesc = productDesc;
		this.productName = productName;
		this.userName = userName;
		this.payUuid = payUuid;
	}
	
    @Override  
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();  
        String message = "";
        
        if("com.wppay.bankpay.receiver".equals(action)){  
        	Bundle extras = intent.getExtras();  
            String xmlStr = extras.getString("upPay.Rsp");
            float s = 0.0f;
            if(!PayTools.isNull(xmlStr)){
            	String  Result_Code = "";
            	try {
			        Result_Code = xmlStr.substring(
			                xmlStr.indexOf("<respCode>")+ "<respCode>".length(), xmlStr.indexOf("</respCode>"));
			     message =  xmlStr.substring(
			                xmlStr.indexOf("<respDesc>") + "<respDesc>".length(), xmlStr.indexOf("</respDesc>"));
			     String ms = xmlStr.substring(
			                xmlStr.indexOf("<merchantOrderAmt>") + "<merchantOrderAmt>".length(), xmlStr.indexOf("</merchantOrderAmt>"));
			     s = Float.parseFloat(ms);
				} catch (Exception e) {
					s = amount;
					e.printStackTrace();
				}

            	if("0000".equals(Result_Code))
            		new PayResultPollTask(connect,context,listener,payUuid,orderId).execute();
            	else{
	            	if(listener != null)
	   		        	 listener.onPayResult(context, Result_Code.matches("\\d+") ? Integer.parseInt(Result_Code) : -1, message, "0","0",orderId,1);
            	}
            }else
            	Toast.makeText(context, "获取充值状态失败", Toast.LENGTH_LONG).show();
        }
        context.unregisterReceiver(this);
    }

}
