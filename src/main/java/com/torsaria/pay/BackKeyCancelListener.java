/*
 * Replays a Back key press on the stored context when a dialog is cancelled, so cancelling acts
 * like pressing Back; the context must be an Activity.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyCancelListener implements
		DialogInterface.OnCancelListener {
	final Context context;

	BackKeyCancelListener(Context context) {
		this.context = context;
	}

	public void onCancel(DialogInterface dialog) {
		((Activity) this.context).onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
