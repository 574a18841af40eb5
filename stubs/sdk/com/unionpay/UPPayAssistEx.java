/*
 * Stand-in for com.unionpay.UPPayAssistEx of the UnionPay SDK (an outside billing SDK that no
 * registry serves). startPayByJAR starts the given payment Activity for a result from the given
 * Activity, handing it the transaction number and mode.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
	}
}
