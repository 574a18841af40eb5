/*
 * Spinner listener that stores the chosen card denomination in the static
 * RechargeSelection.selectedDenomination, which TopUpCardConfirmListener later reads when it
 * submits the card.
 */
package com.torsaria.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

final class TopUpDenominationSelectListener implements
		AdapterView.OnItemSelectedListener {
	final int[] denominations;
	final Context context;
	
	TopUpDenominationSelectListener(int[] denominations,Context context){
		this.denominations = denominations;
		this.context = context;
	}
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		try{
			// The cast and colour change are wrapped so that a non-TextView item view does not
			// stop the denomination update below.
			final TextView tv = (TextView) view;
			if (tv != null)
				tv.setTextColor(Color.parseColor("#000000"));
		}catch(Exception e){e.printStackTrace();}
		// Position n picks denominations[n] for 0 to 6; for example position 2 stores
		// denominations[2]. Higher positions keep the previous value, and the array must be long
		// enough for the chosen position.
		switch (position) {
		case 0:
			RechargeSelection.selectedDenomination = denominations[0];
			break;
		case 1:
			RechargeSelection.selectedDenomination = denominations[1];
			break;
		case 2:
			RechargeSelection.selectedDenomination = denominations[2];
			break;
		case 3:
			RechargeSelection.selectedDenomination = denominations[3];
			break;
		case 4:
			RechargeSelection.selectedDenomination = denominations[4];
			break;
		case 5:
			RechargeSelection.selectedDenomination = denominations[5];
			break;
		case 6:
			RechargeSelection.selectedDenomination = denominations[6];
			break;
		}
		
	}
	public void onNothingSelected(AdapterView<?> parent) {
		// Runs when the spinner loses its selection and only prompts the user.
		Toast.makeText(context, "请按充值卡选择相应面额", Toast.LENGTH_SHORT)
				.show();
	}
}
