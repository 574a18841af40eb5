package com.torsaria.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.pay.login.PayCallback;
import com.torsaria.pay.login.PayCallback2;
import com.torsaria.pay.login.PayCallbackHolder;
import com.torsaria.pay.login.PayStartListener;
import com.torsaria.pay.login.ScreenMetrics;
import com.torsaria.pay.login.UiHelper;

import java.util.List;

public class RechargeDialog
{
    Dialog dialog;
    
    EditText amountInput;
    
    private Button confirmButton;
    
    private Button cancelButton;
    
    public PayStartListener payStartListener;
    
    public PayCallback loading;
    
    /**
     * 按列表中所选的支付方式发起支付
     */
    public void pay(Context context, String productName, String appOrderId,
                    float amount, String userId, String extra, String moneyInfo, PayCallback2 callback, int selectedIndex, List orderTypeList)
    {
        int type = (Integer)orderTypeList.get(selectedIndex);
        
        if(type == 1) {
        	if(amount >= 500) {
        		BalanceConnect.getInstance(context).tclBankPay(context, productName, 
        				appOrderId, amount, userId, extra, moneyInfo, PayCallbackHolder.get());
        	}else {
        		BalanceConnect.getInstance(context).bankPay(context, productName, 
            			appOrderId, amount, userId, extra, moneyInfo, PayCallbackHolder.get());
        	}
        	
        }else if(type == 2) {
        	BalanceConnect.getInstance(context).aliPay(context, productName, 
        			appOrderId, amount, userId, extra, moneyInfo, PayCallbackHolder.get());
        }else if(type == 4) {
        	BalanceConnect.getInstance(context).tenPay(context, productName, 
        			appOrderId, amount, userId, extra, moneyInfo, PayCallbackHolder.get());
        }else if(type == 6) {
        	BalanceConnect.getInstance(context).tclBankPay(context, productName, 
        			appOrderId, amount, userId, extra, moneyInfo, PayCallbackHolder.get());
        }
        
        payStartListener.onPayStarted();
    }
    
    /**
     * 显示充值金额输入对话框
     */
    public void showDialog(Context context, String productName, String appOrderId,
                           float amount, String userId, String extra, String moneyInfo, PayCallback2 callback, int selectedIndex, List orderTypeList, String serverName)
    {
        View view = buildView(context, productName, appOrderId, amount, userId, extra, moneyInfo, callback, selectedIndex, orderTypeList, serverName);
        
        dialog = new UiHelper(context).createDialog(
                view, new DismissDialogListener(this));
        dialog.setCanceledOnTouchOutside(true);
    }
    
    /*
     * 构建充值金额输入界面
     */
    public View buildView(Context context, String productName, String appOrderId,
                          float amount, String userId, String extra, String moneyInfo, PayCallback2 callback, int selectedIndex_, List orderTypeList_, String title)
    {
    	final int selectedIndex = selectedIndex_;
        final List orderTypeList = orderTypeList_;
        final String productName_ = productName;
        final String appOrderId_ = appOrderId;
        final String userId_ = userId;
        final String extra_ = extra;
        final String moneyInfo_ = moneyInfo;
        final PayCallback2 callback_ = callback;
        
        LinearLayout mainPayLayout = new LinearLayout(context);
        ScreenMetrics.getInstance(context).getScreenWidth();
        int screenType = ScreenMetrics.getInstance(context).getScreenType(context);
        int w = ScreenMetrics.getInstance(context).getScreenWidth();
        if(1 == screenType)
        {
            w = w*2-50;
        }
        mainPayLayout.setLayoutParams(new ViewGroup.LayoutParams(w/2, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainPayLayout.setOrientation(LinearLayout.VERTICAL);
        mainPayLayout.setBackgroundResource(context.getResources().getIdentifier("wplogin_dialog_bg", "drawable", context.getPackageName()));
        mainPayLayout.setPadding(0, UiHelper.dip2px(context,16), 0, 0);
        
        LinearLayout titleLayout = null;
        titleLayout = new UiHelper(context).createTitleBar(title,false, new NoOpListener(this),false,false);
        mainPayLayout.addView(titleLayout);
        
        LinearLayout pn1 = new LinearLayout(context);
        pn1.setLayoutParams(new LinearLayout.LayoutParams(-2, UiHelper.dip2px(context,8)));
        mainPayLayout.addView(pn1);
        
        ImageView wplogin_title_bottom_line = new ImageView(context);
        wplogin_title_bottom_line.setBackgroundResource(context.getResources().getIdentifier("wplogin_title_bottom_line2", "drawable", context.getPackageName()));
        mainPayLayout.addView(wplogin_title_bottom_line);
        
        LinearLayout pn2 = new LinearLayout(context);
        pn2.setLayoutParams(new LinearLayout.LayoutParams(-2, UiHelper.dip2px(context,16)));
        mainPayLayout.addView(pn2);
        
        LinearLayout cardLayout = new LinearLayout(context);
        cardLayout.setOrientation(LinearLayout.HORIZONTAL);
        cardLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cardLayout.setPadding(UiHelper.dip2px(context,16), 0, 0, 0);
        cardLayout.setGravity(Gravity.LEFT);
        
        // 充值金额输入
        TextView labelTextView = new TextView(context);
        labelTextView.setText("充值金额： ");
        labelTextView.setTextSize(16);
        labelTextView.setTextColor(Color.BLACK);
        
        amountInput = new EditText(context);
        amountInput.setMaxLines(1);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
         
        amountInput.setMinWidth(UiHelper.dip2px(context,100));
        amountInput.setMaxWidth(UiHelper.dip2px(context,100));
        
        TextView rmbTextView = new TextView(context);
        rmbTextView.setText(" 元");
        rmbTextView.setTextSize(16);
        rmbTextView.setTextColor(Color.BLACK);
        
        cardLayout.addView(labelTextView);
        cardLayout.addView(amountInput);
        cardLayout.addView(rmbTextView);
        
        mainPayLayout.addView(cardLayout);
        
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setPadding(0, UiHelper.dip2px(context,16), 0, 0);
        
        LinearLayout buildLeftLayout = new LinearLayout(context);
        buildLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buildLeftLayout.setPadding(UiHelper.dip2px(context,16), 0, UiHelper.dip2px(context,8), 0);
        buildLeftLayout.setGravity(Gravity.LEFT);
        LinearLayout buttomRigthLayout = new LinearLayout(context);
        buttomRigthLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttomRigthLayout.setPadding(UiHelper.dip2px(context,8), 0, UiHelper.dip2px(context,16), 0);
        buttomRigthLayout.setGravity(Gravity.RIGHT);

        
        cancelButton = new UiHelper(context).createSecondaryButton("取    消",false);
        confirmButton = new UiHelper(context).createPrimaryButton("确    定",false);
        
        buildLeftLayout.addView(cancelButton);
        buttomRigthLayout.addView(confirmButton);
        
        buttonLayout.addView(buildLeftLayout);
        buttonLayout.addView(buttomRigthLayout);
        
        mainPayLayout.addView(buttonLayout);
        
        LinearLayout pn3 = new LinearLayout(context);
        pn3.setLayoutParams(new LinearLayout.LayoutParams(-2, UiHelper.dip2px(context,16)));
        mainPayLayout.addView(pn3);
        
        RelativeLayout relativeLayout = new RelativeLayout(context);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); 
        int normalCard_width = display.getWidth();
        int normalCard_height = display.getHeight();
		android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(normalCard_width, normalCard_height);
		relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.addView(mainPayLayout);
        
        confirmButton.setOnClickListener(new RechargeClickListener(this, context,orderTypeList,selectedIndex,productName_,appOrderId_,userId_,extra_,moneyInfo_,callback_));
        cancelButton.setOnClickListener(new CancelDialogClickListener(this));
        
        return relativeLayout;
    }
    
}
