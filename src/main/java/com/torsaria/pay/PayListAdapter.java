/*
 * Supplies the rows of the payment-method list and builds each row's view tree anew on every
 * getView call. A row shows an icon looked up through keys and iconResIds, the label from items, a
 * grey arrow and a hidden pressed overlay. ItemTouchListener toggles the overlay, and
 * PayClickListener starts payment for the row's position. Row 4 also hosts PayView's static
 * balanceLayout and balanceView, which are created once, moved into the newest row 4 view and
 * shown only while PayConnect.PAY_BALANCE is non-zero.
 */
package com.torsaria.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

class PayListAdapter extends BaseAdapter {
	final PayView payView;
	/**
	 * Payment-type keys, matched to items by index; each key selects an icon, and the whole list
	 * goes to PayClickListener.
	 */
	List keys;
	List items;
	/**
	 * Maps a key to an Integer drawable resource id; a value of 0 leaves the row without an icon.
	 */
	Map iconResIds;
	Context context;

	public PayListAdapter(PayView payView, Context context, List items,
			List keys, Map iconResIds) {
		super();
		this.payView = payView;
		this.context = context;
		this.items = items;
		this.keys = keys;
		this.iconResIds = iconResIds;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is never reused, so each call returns a new tree with new listeners. The ids 1
	 * to 4 set below are what this row's RelativeLayout rules refer to.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		int displayWidth = PayTools.getDisplaySize(context);
		LinearLayout itemLayout = new LinearLayout(context);
		itemLayout.setPadding(1, 8, 1, 8);
		RelativeLayout clayout = new RelativeLayout(context);
		clayout.setPadding(1, 1, 1, 1);
		RelativeLayout tLayout = new RelativeLayout(context);
		tLayout.setGravity(Gravity.CENTER);
		tLayout
				.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout logoLayout = new LinearLayout(context);
		logoLayout.setGravity(Gravity.CENTER);
		logoLayout.setId(3);
		ImageView logoImg = new ImageView(context);
		try {
			// A key missing from iconResIds yields null and the unboxing throws; the catch then
			// leaves the logo empty and unpadded instead of failing the row.
			int iconId = ((Integer) iconResIds.get(keys.get(position)))
					.intValue();
			if (iconId != 0) {
				logoImg.setBackgroundResource(iconId);
				// Padding is chosen by exact display size value: 720 gives 15 px on each side,
				// while an unlisted value such as 480 falls through to 10 px.
				if (displayWidth == 320) {
					logoLayout.setPadding(7, 7, 7, 7);
				} else if (displayWidth == 240) {
					logoLayout.setPadding(5, 5, 5, 5);
				} else if (displayWidth == 720) {
					logoLayout.setPadding(15, 15, 15, 15);
				} else if (displayWidth == 1080) {
					logoLayout.setPadding(20, 20, 20, 20);
				} else {
					logoLayout.setPadding(10, 10, 10, 10);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logoLayout.addView(logoImg);
		// The balance views are static on PayView, so they are built only the first time row 4 is
		// drawn and then shared by every later row 4 view.
		if (position == 4 && PayView.balanceLayout == null) {
			PayView.balanceLayout = new LinearLayout(context);
			PayView.balanceLayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			PayView.balanceLayout.setId(4);
			PayView.balanceLayout.setPadding(12, 0, 0, 0);
			PayView.balanceLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout balanceRow = new LinearLayout(context);
			balanceRow
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			balanceRow.setOrientation(LinearLayout.HORIZONTAL);
			balanceRow.setId(8);
			TextView balanceLabel = new TextView(context);
			balanceLabel.setText("（余额：");
			balanceLabel.setTextSize(12);
			balanceLabel.setTextColor(Color.BLACK);
			balanceLabel.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			balanceLabel.setId(9);
			// An existing balanceView keeps its text; only a new one is filled from the current
			// PAY_BALANCE.
			if (PayView.balanceView == null) {
				PayView.balanceView = new TextView(context);
				PayView.balanceView.setText("￥"
						+ PayTools.getDecFormat(PayConnect.PAY_BALANCE) + "）");
			}
			PayView.balanceView.setTextSize(12);
			PayView.balanceView.setTextColor(Color.BLACK);
			PayView.balanceView
					.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
			PayView.balanceView.setId(10);
			balanceRow.addView(balanceLabel);
			// A view can have only one parent, so balanceView is detached from its old row before
			// being added here; adding it while still attached throws.
			if (PayView.balanceView.getParent() != null) {
				((LinearLayout) PayView.balanceView.getParent())
						.removeView(PayView.balanceView);
			}
			balanceRow.addView(PayView.balanceView);
			PayView.balanceLayout.addView(balanceRow);
		}
		TextView itemText = new TextView(context);
		// Items must be CharSequence values, or this cast throws.
		itemText.setText((CharSequence) items.get(position));
		itemText.setGravity(Gravity.CENTER_VERTICAL);
		itemText.setTextSize(17);
		itemText.setTextColor(Color.BLACK);
		itemText.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		itemText.setId(1);
		// Same size table as the logo, with larger values. Right padding is always 0; for example,
		// 1080 gives 30 px on the left, top and bottom.
		if (displayWidth == 320) {
			itemText.setPadding(10, 10, 0, 10);
		} else if (displayWidth == 240) {
			itemText.setPadding(7, 7, 0, 7);
		} else if (displayWidth == 720) {
			itemText.setPadding(21, 21, 0, 21);
		} else if (displayWidth == 1080) {
			itemText.setPadding(30, 30, 0, 30);
		} else {
			itemText.setPadding(15, 15, 0, 15);
		}
		TextView arrow = new TextView(context);
		arrow.setText("〉");
		arrow.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		arrow.setTextSize(17f);
		arrow.setTextColor(Color.parseColor("#BEBEBE"));
		arrow.getPaint().setFakeBoldText(true);
		arrow.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		arrow.setId(2);
		if (displayWidth == 320) {
			arrow.setPadding(10, 10, 0, 10);
		} else if (displayWidth == 240) {
			arrow.setPadding(7, 7, 0, 7);
		} else if (displayWidth == 720) {
			arrow.setPadding(21, 21, 0, 21);
		} else if (displayWidth == 1080) {
			arrow.setPadding(30, 30, 0, 30);
		} else {
			arrow.setPadding(15, 15, 0, 15);
		}
		// Dark rounded overlay, hidden until ItemTouchListener shows it on touch down.
		LinearLayout pressedLayout = new LinearLayout(context);
		pressedLayout.setBackgroundDrawable(payView.getShapeDrawable(5,
				"#4D5666"));
		pressedLayout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The overlay spans from the logo's left edge to the arrow's right edge, and from the
		// label's top to the arrow's bottom, so it covers the whole row.
		lp.addRule(RelativeLayout.ALIGN_LEFT, logoLayout.getId());
		lp.addRule(RelativeLayout.ALIGN_TOP, itemText.getId());
		lp.addRule(RelativeLayout.ALIGN_RIGHT, arrow.getId());
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, arrow.getId());
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp1.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.RIGHT_OF, itemText.getId());
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.RIGHT_OF, logoLayout.getId());
		lp3.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		lp4.addRule(RelativeLayout.CENTER_VERTICAL);
		// The overlay is added first so it is drawn beneath the logo, label and arrow.
		tLayout.addView(pressedLayout, lp);
		tLayout.addView(logoLayout, lp1);
		tLayout.addView(itemText, lp3);
		tLayout.addView(arrow, lp4);
		// The shared balanceLayout is moved into the newest row 4 each time it is built, and
		// hidden when the balance is exactly 0.
		if (position == 4) {
			if (PayView.balanceLayout.getParent() != null) {
				((RelativeLayout) PayView.balanceLayout.getParent())
						.removeView(PayView.balanceLayout);
			}
			tLayout.addView(PayView.balanceLayout, lp2);
			if (PayConnect.PAY_BALANCE == 0) {
				PayView.balanceLayout.setVisibility(View.GONE);
			} else {
				PayView.balanceLayout.setVisibility(View.VISIBLE);
			}
		}
		clayout.addView(tLayout);
		itemLayout.addView(clayout);
		// Each tap listener gets the whole key list plus this row's position.
		tLayout.setOnClickListener(new PayClickListener(payView, position,
				keys));
		tLayout.setOnTouchListener(new ItemTouchListener(this, pressedLayout, itemText));
		return itemLayout;
	}

}
