/*
 * An activity that shows the order summary and a list of allowed payment methods, taken from the
 * comma-separated PayType extra, and sends the chosen method to PayConnect or to the wallet
 * fragment. onCreate puts listener objects into static fields that other classes reach through the
 * static getters; it also reads the order extras, filters the method codes and sizes the list.
 * onResume logs in with a saved account, runs wapsCheck, or runs a balance check for
 * PayConnect.PAY_NAME. onActivityResult turns the pay_result extra into listener calls according
 * to PayConfig.status.
 */
package com.torsaria.pay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsaria.pay.login.AccountDatabase;
import com.torsaria.pay.login.BalanceListener;
import com.torsaria.pay.login.CheckResultListener;
import com.torsaria.pay.login.LoginTask;
import com.torsaria.pay.login.LoginUser;
import com.torsaria.pay.login.LoadingDialog;
import com.torsaria.pay.login.PayCheckTask;
import com.torsaria.pay.login.PayLoginListener;
import com.torsaria.pay.login.RegisterResultListener;
import com.torsaria.pay.login.UiHelper;
import com.torsaria.pay.login.WapsPayFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayView extends FragmentActivity {
    /**
     * These listeners are static and shared by the whole process; each onCreate replaces them with
     * callbacks bound to the newest PayView.
     */
    static CheckResultListener checkResultListener;
    static PayLoginListener loginResultListener;
    static PayResultListener payResultListener;
    static RegisterResultListener registResultListener;
    static BalanceListener payCheckResultListener;
    public static TextView balanceView;
    static LinearLayout balanceLayout;
    PayListAdapter payAdapter;
    String orderId = "";
    UiHelper uiHelper;
    String userId = "";
    String goodsName = "";
    float price = 0.0F;
    String remark = "";
    String details = "";
    String notifyUrl = "";
    private String payType = "";

    /**
     * All eight corner radii are equal, so every corner is rounded the same; Color.parseColor
     * throws IllegalArgumentException for a colour string it cannot parse.
     */
    final ShapeDrawable getShapeDrawable(float radius, String color) {
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shapeDrawable.getPaint().setColor(Color.parseColor(color));
        return shapeDrawable;
    }

    /**
     * position indexes payTypes, the list of Integer type codes kept parallel to the adapter's
     * names. Code 5 opens the wallet fragment, while 1, 2, 3, 4 and 6 each call a different
     * PayConnect method. Any other code does nothing, and every branch passes the static pay
     * result listener.
     */
    final void pay(Context context, String orderId, String 
            userId, float price, String goodsName, 
            String goodsDesc, String notifyUrl, 
            PayResultListener listener, int position, List payTypes)
    {
        switch ((Integer)payTypes.get(position)){
        case 5:
           // A price of zero or less shows a toast instead of opening the wallet fragment.
           if(price<=0)
        	   Toast.makeText(context,"订单金额错误！", Toast.LENGTH_LONG).show();
           else
        	   wapsPay(context, orderId, userId,
                     price, goodsName, goodsDesc, 
                     notifyUrl, getPayResultListener());
           break;
        case 1: 	   
        	PayConnect.getInstance(context).
        bankPay(context, orderId, userId,
             price, goodsName, goodsDesc, 
             notifyUrl, getPayResultListener());
        break;
        case 2:
        	PayConnect.getInstance(context).
            aliPay(context, orderId, userId,
                 price, goodsName, goodsDesc, 
                 notifyUrl, getPayResultListener());
           break;
        case 3: 
        	PayConnect.getInstance(context).
            cardPay(context, orderId, userId,
                 price, goodsName, goodsDesc, 
                 notifyUrl, getPayResultListener());
           break;
        case 4: 
        	PayConnect.getInstance(context).
            tenPay(context, orderId, userId,
                 price, goodsName, goodsDesc, 
                 notifyUrl, getPayResultListener());
           break;
        case 6: 
        	PayConnect.getInstance(context).
            tclBankPay(context, orderId, userId,
                 price, goodsName, goodsDesc, 
                 notifyUrl, getPayResultListener());
           break;
        }
    }

    public static void setCheckResultListener(CheckResultListener listener)
    {
        checkResultListener = listener;
    }

    public static void setLoginResultListener(PayLoginListener listener)
    {
        loginResultListener = listener;
    }

    public static void setPayCheckResultListener(BalanceListener listener)
    {
        payCheckResultListener = listener;
    }

    public static void setPayResultListener(PayResultListener listener)
    {
        payResultListener = listener;
    }

    public static void setRegistResultListener(RegisterResultListener listener)
    {
        registResultListener = listener;
    }

    private void wapsPay(Context context, String orderId, String userId, float price, String goodsName, String goodsDesc, String notifyUrl, PayResultListener listener)
    {
        switchContent(context, orderId, userId, price, goodsName, goodsDesc, notifyUrl, getPayResultListener());
    }

    public static CheckResultListener getCheckResultListener()
    {
        return checkResultListener;
    }

    public static PayLoginListener getLoginResultListener()
    {
        return loginResultListener;
    }

    public static BalanceListener getPayCheckResultListener()
    {
        return payCheckResultListener;
    }

    public static PayResultListener getPayResultListener()
    {
        return payResultListener;
    }

    public static RegisterResultListener getRegistResultListener()
    {
        return registResultListener;
    }

    /**
     * Returns a new callback object bound to this activity on every call.
     */
    public PayViewBalanceCallback getMyBalancePayResultListener()
    {
        return new PayViewBalanceCallback(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String payResult;
        if (data != null) {
            Bundle bundle = data.getExtras();
            payResult = bundle.getString("pay_result");
          if(payResult.equalsIgnoreCase("success")){
        	  if (PayConfig.status == 0) {
        		  		getPayResultListener().onPayFinish(this, orderId,
        		  				0, "支付成功", 6, price, goodsName);
      				} else if (PayConfig.status == 1) {
      					BalanceConnect.getInstance(this).checkTclResult();
      				}
          }else if(payResult.equalsIgnoreCase("fail")){
        	  if (PayConfig.status == 0) {
          		getPayResultListener().onPayFinish(this, orderId,
          				-1, "支付失败", 6, price, goodsName);
      		} else if (PayConfig.status == 1) {
      			BalanceConnect.getInstance(this).checkTclResult();
      		}
          }else if(payResult.equalsIgnoreCase("cancel")){
        	  if (PayConfig.status == 0) {
          		getPayResultListener().onPayFinish(this, orderId,
          				-1, "支付取消", 6, price, goodsName);
      		} else if (PayConfig.status == 1) {
      			getPayResultListener().onPayFinish(this, orderId,
      				-1, "支付取消", 6, price, goodsName);
      		}
          }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, which Android requires for window features; the
        // fullscreen flag is applied only in landscape.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Publishes this activity to PayConnect so that code there can reach the current PayView.
        PayConnect.payView = this;
        // The layout and the view ids below are resolved by name at runtime; getIdentifier returns
        // 0 when a name is missing.
        setContentView(this.getResources().getIdentifier("pay_view", "layout", this.getPackageName()));
        setLoginResultListener(new PayLoginCallback(this));
        setRegistResultListener(new NoOpLoginCallback(this));
        setCheckResultListener(new BalanceUpdateListener(this));
        setPayCheckResultListener(new BalanceCallback(this));

        // Expects all seven extras; PayType is a comma-separated list of codes such as "2,1,6".
        Bundle extras = getIntent().getExtras();
        this.orderId = extras.getString("OrderId");
        this.userId = extras.getString("UserId");
        this.price = extras.getFloat("Price");
        this.goodsName = extras.getString("GoodsName");
        this.details = extras.getString("Details");
        this.notifyUrl = extras.getString("NotifyUrl");
        this.payType = extras.getString("PayType");

        int goodsInfoId = getResources().getIdentifier("goods_info", "id", this.getPackageName());
        int goodsInfoBgId = getResources().getIdentifier("goods_info_bg", "id", this.getPackageName());
        int goodsNameId = getResources().getIdentifier("goodsName", "id", this.getPackageName());
        int amountId = getResources().getIdentifier("amount", "id", this.getPackageName());
        int telephoneId = getResources().getIdentifier("telephone", "id", this.getPackageName());
        int listViewId = getResources().getIdentifier("listView", "id", this.getPackageName());
        int backButtonId = getResources().getIdentifier("btn_back", "id", this.getPackageName());
        LinearLayout goodsInfoBg = (LinearLayout)findViewById(goodsInfoBgId);

        // Only the background view may be missing; the views below are used without a null check.
        if (goodsInfoBg != null) {
            goodsInfoBg.setBackgroundDrawable(getShapeDrawable(7.0F, "#FCFCFC"));
            goodsInfoBg.setPadding(1, 1, 1, 1);
        }

        ((LinearLayout)findViewById(goodsInfoId)).setFocusable(true);
        ((TextView)findViewById(goodsNameId)).setText(this.goodsName);
        ((TextView)findViewById(amountId)).setText("￥" + PayTools.getDecFormat(this.price));

        ((TextView)findViewById(telephoneId)).setOnClickListener(new CallPhoneClickListener(this));

        ListView payListView = (ListView)findViewById(listViewId);
        payListView.setCacheColorHint(0);

        // Codes 1 and 6 show the same label and, further down, the same logo, so they appear
        // identical in the list.
        Map mapPayName = new HashMap();
        mapPayName.put(Integer.valueOf(1), "银联");
        mapPayName.put(Integer.valueOf(2), "支付宝");
        mapPayName.put(Integer.valueOf(3), "充值卡");
        mapPayName.put(Integer.valueOf(4), "财付通");
        mapPayName.put(Integer.valueOf(5), "余额钱包");  
        mapPayName.put(Integer.valueOf(6), "银联");

        Log.e("-----", this.payType);
        // Keep only one of the two UnionPay channels: type 6 (moved to the front) from 500 on, type 1 below
        if ((this.payType.contains("1")) && (this.payType.contains("6"))) {
          if (this.payType.length() > 1) {
            // Example at price 600 with "2,1,6": ",1" is removed, giving "2,6"; then ",6" is
            // removed and "6," is put in front, giving "6,2". At price 100 with "6,1,2", "6," is
            // removed, giving "1,2".
            if (this.price >= 500.0F) {
              if (this.payType.startsWith("1"))
                this.payType = this.payType.replace("1,", "");
              else
                this.payType = this.payType.replace(",1", "");
              if (!this.payType.startsWith("6")) {
                this.payType = this.payType.replace(",6", "");
                this.payType = ("6," + this.payType);
              }
            }
            else if (this.payType.startsWith("6"))
              this.payType = this.payType.replace("6,", "");
            else
              this.payType = this.payType.replace(",6", "");
          } else {
            this.payType = "";
          }
        }

        // Below 0.01 type 1 is removed as well, for example "1,2" becomes "2" and "1" becomes "".
        if ((this.price < 0.01F) && (this.payType.contains("1"))) {
          if (this.payType.length() > 1) {
            if (this.payType.startsWith("1"))
              this.payType = this.payType.replace("1,", "");
            else
              this.payType = this.payType.replace(",1", "");
          } else {
            this.payType = "";
          }
        }
        List payNameArr = new ArrayList();
        List payTypeArr = new ArrayList();
        String[] payTypes;
        // An empty list or the single value "0" means no method; the lists stay empty and the
        // notice below is shown.
        if (!PayTools.isNull(this.payType) && !"0".equals(this.payType))
        {
          int index = 0;
          if (this.payType.contains(","))
            payTypes = this.payType.split(",");
          else
            payTypes = new String[] {this.payType };

          int[] payTypeId = new int[payTypes.length];
          for (index = 0; index < payTypes.length; index++) {
            payTypeId[index] = Integer.parseInt(payTypes[index]);
            // Codes of 7 or more are skipped in both lists, so names and types stay parallel; a
            // token that is not a number makes parseInt throw NumberFormatException.
            if (payTypeId[index] < 7) {
              payNameArr.add(mapPayName.get(Integer.valueOf(payTypeId[index])));
              payTypeArr.add(Integer.valueOf(payTypeId[index]));
            }
          }
          int bankPayLogo = getResources().getIdentifier("wppay_logo_bankpay", "drawable", this.getPackageName());
          int aliPayLogo = getResources().getIdentifier("wppay_logo_alipay", "drawable", this.getPackageName());
          
          int tenPayLogo = getResources().getIdentifier("wppay_logo_tenpay", "drawable", this.getPackageName());
          int cardPayLogo = getResources().getIdentifier("wppay_logo_cardpay", "drawable", this.getPackageName());
          String wapsLogoName = "wppay_logo_wa" + "A".replace("A", "") + "ps";
          int wapsLogo = getResources().getIdentifier(wapsLogoName, "drawable", this.getPackageName());
          int tclBankPayLogo = getResources().getIdentifier("wppay_logo_bankpay", "drawable", this.getPackageName());
          Map payLogos = new HashMap();
          payLogos.put(Integer.valueOf(1), Integer.valueOf(bankPayLogo));
          payLogos.put(Integer.valueOf(2), Integer.valueOf(aliPayLogo));
          payLogos.put(Integer.valueOf(3), Integer.valueOf(cardPayLogo));
          payLogos.put(Integer.valueOf(4), Integer.valueOf(tenPayLogo));
          payLogos.put(Integer.valueOf(5), Integer.valueOf(wapsLogo));
          payLogos.put(Integer.valueOf(6), Integer.valueOf(tclBankPayLogo));

          this.payAdapter = new PayListAdapter(this, this, payNameArr, payTypeArr, payLogos);

          payListView.setAdapter(this.payAdapter);
          // The first row is measured with measure(0, 0), which is an UNSPECIFIED spec, and the
          // list height is set to fit every row. For example, rows of 70 with a divider of 1 and 3
          // types give 213 pixels.
          View itemView = payListView.getAdapter().getView(0, null, payListView);
          itemView.measure(0, 0);
          int itemHeight = itemView.getMeasuredHeight();
          int dividerHeight = payListView.getDividerHeight();
          if (itemHeight == 0)
            itemHeight = 70;
          ViewGroup.LayoutParams layoutParams = payListView.getLayoutParams();
          layoutParams.height = ((itemHeight + dividerHeight) * payTypeArr.size());
          payListView.setLayoutParams(layoutParams);
        }

        // With no method left, a notice is shown with a DialogFinishListener attached.
        if (payNameArr.size() == 0) {
        	  PayTools.showDialog(this, "提示", "支付功能暂停，请稍后再试",
      		    android.R.drawable.ic_dialog_info, new DialogFinishListener(this));
        }

        // The back button is optional; an id of 0 means the layout has none.
        if (backButtonId != 0)
            ((Button)findViewById(backButtonId)).setOnClickListener(new ViewFinishClickListener(this));

        this.uiHelper = new UiHelper(this);
    }

    @Override
    protected void onResume()
    {
        AccountDatabase accountDb = new AccountDatabase(this);
        accountDb.init();
        List accountList;
        String password;
        // When PAY_NAME is null and saved accounts exist, it logs in as the user name last stored
        // in preferences, or, if that is empty, as the last name in the account list. With no
        // saved accounts it runs wapsCheck. When PAY_NAME is set, it runs PayCheckTask for that
        // name with a new BalanceCallback.
        if (PayConnect.PAY_NAME == null) {
          accountDb = new AccountDatabase(this);
          accountList = accountDb.getUserNames(new AccountDatabase(this).queryAll());
          if (accountList.size() > 0) {
            // Reads the preference file com.torsaria.login; an empty default means no stored name.
            String userName = getSharedPreferences("com.torsaria.login", Context.MODE_PRIVATE).getString("last_paylogin_username", "");
            password = new AccountDatabase(this).getPassword(userName);
            LoginUser loginUser;
            if (!"".equals(userName)) {
              loginUser = new LoginUser();
              loginUser.setUserName(userName);
              loginUser.setPassword(password);
              new LoginTask(this, loginUser, loginResultListener).execute();
            } else {
              userName = (String)accountList.get(accountList.size() - 1);
              password = new AccountDatabase(this).getPassword(userName);
              loginUser = new LoginUser();
              loginUser.setUserName(userName);
              loginUser.setPassword(password);
              new LoginTask(this, loginUser, loginResultListener).execute();
            }
          } else {
        	PayConnect.getInstance(this).wapsCheck(this, checkResultListener);
          }
        }else{
        	LoginUser payUser = new LoginUser();
        	payUser.setUserName(PayConnect.PAY_NAME);
        	new PayCheckTask(this, payUser, new BalanceCallback(this)).execute();
        }

        super.onResume();
    }

    /**
     * The fragment is added with the tag "df" and no container view. The loading dialog is
     * dismissed as soon as commit() has scheduled the transaction.
     */
    public void switchContent(Context context, String orderId, String userId, float price, String goodsName, String goodsDesc, String notifyUrl, PayResultListener listener)
    {
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(this, "加载中,请稍后...");
        loadingDialog.setMessage("跳转中...");

        WapsPayFragment payFragment = WapsPayFragment.newInstance(context, orderId, userId, price, goodsName, goodsDesc, notifyUrl, getPayResultListener());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.add(payFragment, "df");
        transaction.commit();
        loadingDialog.dismiss();
    }
}
