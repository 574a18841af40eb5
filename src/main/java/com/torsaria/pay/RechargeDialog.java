/*
 * Builds the recharge-amount dialog and starts a payment through BalanceConnect according to the
 * payment type chosen from a list. buildView lays out a title bar, an amount field and
 * cancel/confirm buttons inside a full-screen RelativeLayout. It wires confirm to
 * RechargeClickListener and cancel to CancelDialogClickListener. showDialog wraps that view in a
 * dialog built by UiHelper. pay maps a type code to a BalanceConnect method and then notifies
 * payStartListener.
 */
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

import com.torsaria.pay.login.LoadingDialog;
import com.torsaria.pay.login.TopUpCallback;
import com.torsaria.pay.login.TopUpCallbackHolder;
import com.torsaria.pay.login.PayStartListener;
import com.torsaria.pay.login.ScreenMetrics;
import com.torsaria.pay.login.UiHelper;

import java.util.List;

public class RechargeDialog
{
    /**
     * This is created by showDialog and is null until then.
     */
    Dialog dialog;
    
    /**
     * Kept in a field so the amount typed by the user stays reachable through the RechargeDialog
     * instance passed to the listeners.
     */
    EditText amountInput;
    
    private Button confirmButton;
    
    private Button cancelButton;
    
    /**
     * Must be assigned before pay is called, since pay invokes it unconditionally.
     */
    public PayStartListener payStartListener;
    
    public LoadingDialog loading;
    
    /**
     * 按列表中所选的支付方式发起支付
     */
    public void pay(Context context, String orderId, String userId,
                    float amount, String goodsName, String goodsDesc, String notifyUrl, TopUpCallback callback, int selectedIndex, List orderTypeList)
    {
        // Elements of orderTypeList must be Integer values because of this cast, and selectedIndex
        // must be within the list.
        int type = (Integer)orderTypeList.get(selectedIndex);
        
        // Type 1 splits on amount: 499.99 goes to bankPay, while 500 or more goes to tclBankPay.
        // Type 6 always uses tclBankPay. Every branch takes the callback from
        // TopUpCallbackHolder.get(), not from the callback parameter.
        if(type == 1) {
        	if(amount >= 500) {
        		BalanceConnect.getInstance(context).tclBankPay(context, orderId, 
        				userId, amount, goodsName, goodsDesc, notifyUrl, TopUpCallbackHolder.get());
        	}else {
        		BalanceConnect.getInstance(context).bankPay(context, orderId, 
            			userId, amount, goodsName, goodsDesc, notifyUrl, TopUpCallbackHolder.get());
        	}
        	
        }else if(type == 2) {
        	BalanceConnect.getInstance(context).aliPay(context, orderId, 
        			userId, amount, goodsName, goodsDesc, notifyUrl, TopUpCallbackHolder.get());
        }else if(type == 4) {
        	BalanceConnect.getInstance(context).tenPay(context, orderId, 
        			userId, amount, goodsName, goodsDesc, notifyUrl, TopUpCallbackHolder.get());
        }else if(type == 6) {
        	BalanceConnect.getInstance(context).tclBankPay(context, orderId, 
        			userId, amount, goodsName, goodsDesc, notifyUrl, TopUpCallbackHolder.get());
        }
        
        // Runs for every type, including codes with no branch, where no payment is started.
        payStartListener.onPayStarted();
    }
    
    /**
     * 显示充值金额输入对话框
     */
    public void showDialog(Context context, String orderId, String userId,
                           float amount, String goodsName, String goodsDesc, String notifyUrl, TopUpCallback callback, int selectedIndex, List orderTypeList, String title)
    {
        View view = buildView(context, orderId, userId, amount, goodsName, goodsDesc, notifyUrl, callback, selectedIndex, orderTypeList, title);
        
        // DismissDialogListener receives this instance; the dialog is created here, and only its
        // outside-touch cancelling is configured afterwards.
        dialog = new UiHelper(context).createDialog(
                view, new DismissDialogListener(this));
        dialog.setCanceledOnTouchOutside(true);
    }
    
    /*
     * 构建充值金额输入界面
     */
    public View buildView(Context context, String orderId, String userId,
                          float amount, String goodsName, String goodsDesc, String notifyUrl, TopUpCallback callback, int selectedIndex, List orderTypeList, String title)
    {
        LinearLayout mainPayLayout = new LinearLayout(context);
        ScreenMetrics.getInstance(context).getScreenWidth();
        // Width rule: for screen type 1, the screen width is doubled and reduced by 50 before
        // halving, so 720 gives (1440-50)/2 = 695. Otherwise the panel is half the screen, so 720
        // gives 360.
        int screenType = ScreenMetrics.getInstance(context).getScreenType(context);
        int w = ScreenMetrics.getInstance(context).getScreenWidth();
        if(1 == screenType)
        {
            w = w*2-50;
        }
        mainPayLayout.setLayoutParams(new ViewGroup.LayoutParams(w/2, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainPayLayout.setOrientation(LinearLayout.VERTICAL);
        // Drawables are looked up by name at run time; getIdentifier returns 0 for a missing name,
        // which leaves the view without a background.
        mainPayLayout.setBackgroundResource(context.getResources().getIdentifier("wplogin_dialog_bg", "drawable", context.getPackageName()));
        mainPayLayout.setPadding(0, UiHelper.dip2px(context,16), 0, 0);
        
        LinearLayout titleLayout = new UiHelper(context).createTitleBar(title,false, new NoOpListener(this),false,false);
        mainPayLayout.addView(titleLayout);
        
        LinearLayout titleSpacer = new LinearLayout(context);
        titleSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dip2px(context,8)));
        mainPayLayout.addView(titleSpacer);
        
        ImageView titleBottomLine = new ImageView(context);
        titleBottomLine.setBackgroundResource(context.getResources().getIdentifier("wplogin_title_bottom_line2", "drawable", context.getPackageName()));
        mainPayLayout.addView(titleBottomLine);
        
        LinearLayout lineSpacer = new LinearLayout(context);
        lineSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dip2px(context,16)));
        mainPayLayout.addView(lineSpacer);
        
        LinearLayout amountLayout = new LinearLayout(context);
        amountLayout.setOrientation(LinearLayout.HORIZONTAL);
        amountLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        amountLayout.setPadding(UiHelper.dip2px(context,16), 0, 0, 0);
        amountLayout.setGravity(Gravity.LEFT);
        
        // 充值金额输入
        TextView labelTextView = new TextView(context);
        labelTextView.setText("充值金额： ");
        labelTextView.setTextSize(16);
        labelTextView.setTextColor(Color.BLACK);
        
        amountInput = new EditText(context);
        amountInput.setMaxLines(1);
        // Accepts digits and a decimal point but no sign, so a negative amount cannot be typed.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
         
        // Equal minimum and maximum widths fix the field at 100 dp regardless of input length.
        amountInput.setMinWidth(UiHelper.dip2px(context,100));
        amountInput.setMaxWidth(UiHelper.dip2px(context,100));
        
        TextView rmbTextView = new TextView(context);
        rmbTextView.setText(" 元");
        rmbTextView.setTextSize(16);
        rmbTextView.setTextColor(Color.BLACK);
        
        amountLayout.addView(labelTextView);
        amountLayout.addView(amountInput);
        amountLayout.addView(rmbTextView);
        
        mainPayLayout.addView(amountLayout);
        
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setPadding(0, UiHelper.dip2px(context,16), 0, 0);
        
        LinearLayout buttonLeftLayout = new LinearLayout(context);
        // Both halves use weight 1, so the row is split evenly, with cancel on the left and
        // confirm on the right.
        buttonLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttonLeftLayout.setPadding(UiHelper.dip2px(context,16), 0, UiHelper.dip2px(context,8), 0);
        buttonLeftLayout.setGravity(Gravity.LEFT);
        LinearLayout buttonRightLayout = new LinearLayout(context);
        buttonRightLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttonRightLayout.setPadding(UiHelper.dip2px(context,8), 0, UiHelper.dip2px(context,16), 0);
        buttonRightLayout.setGravity(Gravity.RIGHT);

        
        cancelButton = new UiHelper(context).createSecondaryButton("取    消",false);
        confirmButton = new UiHelper(context).createPrimaryButton("确    定",false);
        
        buttonLeftLayout.addView(cancelButton);
        buttonRightLayout.addView(confirmButton);
        
        buttonLayout.addView(buttonLeftLayout);
        buttonLayout.addView(buttonRightLayout);
        
        mainPayLayout.addView(buttonLayout);
        
        LinearLayout bottomSpacer = new LinearLayout(context);
        bottomSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dip2px(context,16)));
        mainPayLayout.addView(bottomSpacer);
        
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // context must be an Activity here; any other Context fails this cast with
        // ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); 
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
		// The outer layout spans the whole display, so the narrower panel sits inside a
		// screen-sized container.
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
        relativeLayout.addView(mainPayLayout);
        
        // Confirm receives the type list, the selected index, the order strings, the callback and
        // this instance; amount is not among them.
        confirmButton.setOnClickListener(new RechargeClickListener(this, context,orderTypeList,selectedIndex,orderId,userId,goodsName,goodsDesc,notifyUrl,callback));
        cancelButton.setOnClickListener(new CancelDialogClickListener(this));
        
        return relativeLayout;
    }
    
}
