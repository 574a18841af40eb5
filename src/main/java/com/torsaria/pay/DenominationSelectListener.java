/*
 * Records the card denomination picked in a spinner into the static
 * RechargeCardView.selectedAmount, which ConfirmPayClickListener and ConfirmRetryListener read
 * when paying. The selected item's text is also forced to black.
 */
package com.torsaria.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

final class DenominationSelectListener implements AdapterView.OnItemSelectedListener  {

		final int[] rechargeAmounts;
		final Context context;

		DenominationSelectListener(int[] rechargeAmounts, Context context) {
			this.rechargeAmounts = rechargeAmounts;
			this.context = context;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
		                           long id) {
		    // A view that is not a TextView throws ClassCastException here; the exception is
		    // printed, and the amount is still recorded below.
		    try
		    {
		        TextView tv = (TextView) view;
		        if (tv != null)
		        {
		            tv.setTextColor(Color.parseColor("#000000"));
		        }
		    }
		    catch (Exception e)
		    {
		        e.printStackTrace();
		    }
		    // Positions 0–6 copy rechargeAmounts at the same index, so position 2 sets the third
		    // entry. Any other position leaves the previous amount in place. The array must hold
		    // an entry for every position the spinner can report.
		    switch (position) {
		        case 0:
		            RechargeCardView.selectedAmount = rechargeAmounts[0];
		            break;
		        case 1:
		            RechargeCardView.selectedAmount = rechargeAmounts[1];
		            break;
		        case 2:
		            RechargeCardView.selectedAmount = rechargeAmounts[2];
		            break;
		        case 3:
		            RechargeCardView.selectedAmount = rechargeAmounts[3];
		            break;
		        case 4:
		            RechargeCardView.selectedAmount = rechargeAmounts[4];
		            break;
		        case 5:
		            RechargeCardView.selectedAmount = rechargeAmounts[5];
		            break;
		        case 6:
		            RechargeCardView.selectedAmount = rechargeAmounts[6];
		            break;
		        default:
		            break;
		    }
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		    Toast.makeText(context, "请按充值卡选择相应面额", Toast.LENGTH_SHORT)
		            .show();
		}
	}
