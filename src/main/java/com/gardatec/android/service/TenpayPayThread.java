/*
 * Worker thread that runs the blocking bind-and-pay sequence away from the main thread, then posts
 * the JSON result to the caller's Handler as message what, with the string in obj.
 */
package com.gardatec.android.service;

import android.os.Handler;

import java.util.Map;

class TenpayPayThread extends Thread {

	final TenpayServiceHelper helper;
	private final Map<String, String> params;
	private final Handler handler;
	private final int what;

	TenpayPayThread(TenpayServiceHelper serviceHelper, Map<String, String> params, Handler handler, int what) {
		this.helper = serviceHelper;
		this.params = params;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void run() {
		handler.obtainMessage(what, helper.payAndWait(params)).sendToTarget();
	}
}
