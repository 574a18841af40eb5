/*
 * Builds the recharge-card payment screen entirely in code. It is a rounded white scroll view
 * holding a title bar, a card-type note, a denomination spinner, card serial and password fields,
 * a warning and a confirm button. createRechargeView assembles it and uses wrapWithBorder to give
 * the inputs orange rounded borders. It attaches DenominationSelectListener to the spinner and
 * ConfirmPayClickListener, with the inputs and order data, to the button. Every build resets the
 * shared static selectedAmount to 100, and padding is chosen from the screen width.
 */
package com.torsaria.pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RechargeCardView {
  /**
   * 当前选中的面额
   */
  static int selectedAmount = 0;

  /**
   * All eight radii, an x/y pair for each of the four corners, get the same value;
   * Color.parseColor throws IllegalArgumentException on an unparseable colour string.
   */
  private static ShapeDrawable roundedDrawable(float radius, String colorStr) {
    float[] outerR = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
    RoundRectShape rr = new RoundRectShape(outerR, null, null);
    ShapeDrawable drawable = new ShapeDrawable(rr);
    drawable.getPaint().setColor(Color.parseColor(colorStr));

    return drawable;
  }

  /**
   * The radius array is x/y pairs in the order top-left, top-right, bottom-right, bottom-left; for
   * example {7,7,7,7,0,0,0,0} rounds only the top two corners.
   */
  private static ShapeDrawable roundedDrawableCorners(float[] outerR, String colorStr) {
    RoundRectShape rr = new RoundRectShape(outerR, null, null);
    ShapeDrawable drawable = new ShapeDrawable(rr);
    drawable.getPaint().setColor(Color.parseColor(colorStr));

    return drawable;
  }

  /**
   * Returns the assembled ScrollView, or null if any step throws, because the exception is only
   * printed. The amount is shown as "￥" plus the float's string form, so 10f shows as ￥10.0. The
   * dialog, order, user, goods and notify values are only forwarded to ConfirmPayClickListener.
   */
  protected static View createRechargeView(Context context, Dialog dialog, final String orderId, final String userId,
      float amount, final String goodsName, final String goodsDesc, final String notifyUrl,
      final PayResultListener listener) {
    ScrollView scroll = null;
    try {
      // Compared below with exactly 320 and 240 to choose a padding set.
      int screenWidth = PayTools.getDisplaySize(context);

      // 分隔线渐变样式
      GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
          new int[] { Color.parseColor("#dddddd"), Color.parseColor("#ffffff"), Color.parseColor("#dddddd") });

      ScrollView scrollView = new ScrollView(context);
      scrollView.setVerticalScrollBarEnabled(false);
      // Radius 7 matches the title's top corners and the button bar's bottom corners, so the three
      // pieces form one rounded card.
      scrollView.setBackgroundDrawable(roundedDrawable(7, "#FFFFFF"));

      LinearLayout layout = new LinearLayout(context);
      layout.setOrientation(LinearLayout.VERTICAL);

      // 标题
      TextView title = new TextView(context);
      title.setGravity(Gravity.CENTER);
      title.setText("充值卡支付");
      title.setTextSize(20);
      title.setTextColor(Color.WHITE);
      title.setBackgroundDrawable(roundedDrawableCorners(new float[] { 7, 7, 7, 7, 0, 0, 0, 0 }, "#4D586E"));

      LinearLayout layoutContent = new LinearLayout(context);
      layoutContent.setOrientation(LinearLayout.VERTICAL);
      layoutContent.setBackgroundColor(Color.WHITE);

      LinearLayout amountLayout = new LinearLayout(context);

      TextView amountText = new TextView(context);
      amountText.setText("支付金额：");
      amountText.setTextSize(16);
      amountText.setTextColor(Color.BLACK);
      amountText.setFocusableInTouchMode(true);
      final TextView amountNum = new TextView(context);
      amountNum.setText("￥" + amount);
      amountNum.setTextSize(16);
      amountNum.setTextColor(Color.parseColor("#FF8C00"));
      amountNum.setFocusableInTouchMode(true);

      amountLayout.addView(amountText);
      amountLayout.addView(amountNum);

      TextView cardType = new TextView(context);
      cardType.setText("该支付方式仅适用中国移动、中国联通、中国电信手机话费充值卡。");
      cardType.setTextSize(15);
      cardType.setTextColor(Color.BLACK);

      LinearLayout line = new LinearLayout(context);
      // Full-width separator, 3 pixels tall.
      line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3));
      line.setBackgroundDrawable(grad);

      LinearLayout chargeCardLayout = new LinearLayout(context);
      chargeCardLayout.setOrientation(LinearLayout.VERTICAL);

      TextView text = new TextView(context);
      text.setText("充值卡面额：");
      text.setTextSize(16);
      text.setTextColor(Color.BLACK);
      text.setFocusableInTouchMode(true);

      RelativeLayout layoutSpinner = new RelativeLayout(context);

      ImageView image = new ImageView(context);
      RelativeLayout.LayoutParams layoutImage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      // The arrow image is aligned to the right edge and centred vertically over the spinner.
      layoutImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      layoutImage.addRule(RelativeLayout.CENTER_VERTICAL);
      image.setLayoutParams(layoutImage);
      image.setImageResource(android.R.drawable.arrow_down_float);

      Spinner spinner = new Spinner(context);
      spinner.setBackgroundResource(android.R.drawable.edit_text);
      spinner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      spinner.setPrompt("请选择充值卡相应面额");
      // Used for the fallback labels and passed to DenominationSelectListener; index 4 holds 100.
      final int[] allAmount = { 10, 20, 30, 50, 100, 200, 300 };

      // Looks up an "amount" string-array resource in the host package by name. getIdentifier
      // returns 0 when it is absent, and the labels are then built from allAmount as "10元" through
      // "300元". Either way, the default below still selects index 4 and assumes the value 100.
      int amountArrayId = context.getResources().getIdentifier("amount", "array", context.getPackageName());
      if (amountArrayId != 0) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, amountArrayId,
            android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
      } else {
        List<String> list = new ArrayList<String>();
        list.add(allAmount[0] + "元");
        list.add(allAmount[1] + "元");
        list.add(allAmount[2] + "元");
        list.add(allAmount[3] + "元");
        list.add(allAmount[4] + "元");
        list.add(allAmount[5] + "元");
        list.add(allAmount[6] + "元");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
      }

      // Position 4 is 100 in allAmount, so selectedAmount is set directly to that value.
      spinner.setSelection(4, true);
      // 默认面额为100
      selectedAmount = 100;

      try {
        // getSelectedView can return null before the spinner is laid out. The resulting
        // NullPointerException is caught and printed, so the view still builds and only the red
        // highlight is lost.
        TextView textView = (TextView) spinner.getSelectedView();
        textView.setTextColor(Color.RED);
      } catch (Exception e) {
        e.printStackTrace();
      }

      spinner.setOnItemSelectedListener(new DenominationSelectListener(allAmount, context));
      // Replaces the edit_text background set earlier; the visible border comes from
      // wrapWithBorder instead.
      spinner.setBackgroundColor(Color.TRANSPARENT);
      layoutSpinner.addView(spinner);
      layoutSpinner.addView(image);

      LinearLayout spinnerBorder = new LinearLayout(context);

      spinnerBorder.addView(wrapWithBorder(context, layoutSpinner));
      chargeCardLayout.addView(text);
      chargeCardLayout.addView(spinnerBorder);

      LinearLayout serialLayout = new LinearLayout(context);
      serialLayout.setOrientation(LinearLayout.VERTICAL);
      final EditText serialInput = new EditText(context);
      serialInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      serialInput.setHint("充值卡序列号");
      // Number input type gives a digits-only keyboard for both the serial and the password
      // fields.
      serialInput.setInputType(InputType.TYPE_CLASS_NUMBER);
      serialInput.setTextColor(Color.BLACK);
      serialInput.setBackgroundColor(Color.TRANSPARENT);

      serialLayout.addView(wrapWithBorder(context, serialInput));

      LinearLayout passwordLayout = new LinearLayout(context);
      passwordLayout.setOrientation(LinearLayout.VERTICAL);
      final EditText passwordInput = new EditText(context);
      passwordInput.setGravity(Gravity.CENTER_VERTICAL);
      passwordInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      passwordInput.setHint("充值卡密码");
      passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
      passwordInput.setTextColor(Color.BLACK);
      passwordInput.setBackgroundColor(Color.TRANSPARENT);

      passwordLayout.addView(wrapWithBorder(context, passwordInput));

      LinearLayout line2 = new LinearLayout(context);
      // Second separator, 5 pixels tall, sharing the same gradient instance.
      line2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
      line2.setBackgroundDrawable(grad);

      TextView tvNotice = new TextView(context);
      tvNotice.setText("*注意：请确保所选面额与卡实际面额一致，否则将可能导致充值失败、意外销卡或者资金损失。");
      tvNotice.setTextSize(15);
      tvNotice.setTextColor(Color.parseColor("#FF8C00"));

      LinearLayout layoutButton = new LinearLayout(context);
      layoutButton.setGravity(Gravity.CENTER);
      // Only the bottom corners are rounded, which closes the bottom of the card under the
      // content.
      layoutButton.setBackgroundDrawable(roundedDrawableCorners(new float[] { 0, 0, 0, 0, 7, 7, 7, 7 }, "#FFFFFF"));

      Button ok = new Button(context);
      ok.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      ok.setText("确定支付");
      ok.setTextSize(18);
      // Receives the EditText objects rather than their text, because nothing has been typed when
      // the view is built.
      ok.setOnClickListener(new ConfirmPayClickListener(serialInput, passwordInput, amount, context, dialog, orderId, userId,
          goodsName, goodsDesc, notifyUrl, listener));

      // 按屏幕尺寸设置内边距
      if (screenWidth == 320) {
        // Widths are matched exactly. 320 gets the middle padding set, 240 the smallest, and any
        // other width goes to the else branch. Values are in pixels, for example content padding
        // of 7, 5 or 10.
        title.setPadding(0, 8, 0, 8);
        layoutContent.setPadding(7, 7, 7, 7);
        amountLayout.setPadding(7, 0, 0, 0);
        cardType.setPadding(7, 7, 7, 7);
        chargeCardLayout.setPadding(10, 7, 10, 7);
        image.setPadding(0, 0, 13, 0);
        serialLayout.setPadding(10, 7, 10, 7);
        passwordLayout.setPadding(10, 7, 10, 7);
        tvNotice.setPadding(7, 0, 10, 0);
        layoutButton.setPadding(13, 7, 13, 13);

      } else if (screenWidth == 240) {
        title.setPadding(0, 6, 0, 6);
        layoutContent.setPadding(5, 5, 5, 5);
        amountLayout.setPadding(5, 0, 0, 0);
        cardType.setPadding(5, 5, 5, 5);
        chargeCardLayout.setPadding(8, 5, 8, 5);
        image.setPadding(0, 0, 10, 0);
        serialLayout.setPadding(8, 5, 8, 5);
        passwordLayout.setPadding(8, 5, 8, 5);
        tvNotice.setPadding(5, 0, 5, 0);
        layoutButton.setPadding(10, 5, 10, 10);
      } else {

        // Largest set, roughly 10, 15 and 20 pixels, used for every width other than 320 or 240,
        // such as 480.
        title.setPadding(0, 12, 0, 12);
        layoutContent.setPadding(10, 10, 10, 10);
        amountLayout.setPadding(10, 0, 0, 0);
        cardType.setPadding(10, 10, 10, 10);
        chargeCardLayout.setPadding(15, 10, 15, 10);
        image.setPadding(0, 0, 20, 0);
        serialLayout.setPadding(15, 10, 15, 10);
        passwordLayout.setPadding(15, 10, 15, 10);
        tvNotice.setPadding(10, 0, 10, 0);
        layoutButton.setPadding(20, 10, 20, 20);
      }

      layoutButton.addView(ok);

      // The order of these addView calls is the top-to-bottom order of the rows.
      layoutContent.addView(cardType);
      layoutContent.addView(line);
      layoutContent.addView(chargeCardLayout);
      layoutContent.addView(serialLayout);
      layoutContent.addView(passwordLayout);
      layoutContent.addView(tvNotice);

      layout.addView(title);
      layout.addView(layoutContent);
      layout.addView(layoutButton);

      // A ScrollView takes a single direct child, so the whole stack goes in as one vertical
      // LinearLayout.
      scrollView.addView(layout);

      // Assigned only after every step has succeeded, which is why a failure anywhere above yields
      // null.
      scroll = scrollView;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return scroll;
  }

  /**
   * The outer orange box with radius 7 and 2-pixel padding shows as a 2-pixel border around the
   * inner white box. The inner box's radius of 6 is one smaller, so its corners follow the outer
   * curve.
   */
  private static LinearLayout wrapWithBorder(Context context, View view) {
    LinearLayout out = new LinearLayout(context);
    out.setGravity(Gravity.CENTER);

    out.setPadding(2, 2, 2, 2);
    out.setBackgroundDrawable(roundedDrawable(7, "#FF8C00"));

    LinearLayout in = new LinearLayout(context);
    in.setGravity(Gravity.CENTER);
    in.setPadding(0, 0, 0, -2);
    in.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    in.setBackgroundDrawable(roundedDrawable(6, "#FFFFFF"));

    // The view must not already have a parent, because addView throws IllegalStateException
    // otherwise; the caller adds the returned outer box to its own layout.
    in.addView(view);
    out.addView(in);

    return out;
  }
}
