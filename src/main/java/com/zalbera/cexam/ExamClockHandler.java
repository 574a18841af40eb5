/*
 * Counts exam seconds on the main thread by posting message 0 to itself once a second.
 */
package com.zalbera.cexam;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The exam clock: while isTimerRunning, each message adds one second to elapsedTime, shows it as
 * mm:ss on the submit label and comes back a second later.
 */
class ExamClockHandler extends Handler {
	final MainActivity activity;

	ExamClockHandler(MainActivity activity) {
		// Bound to the main looper, so handleMessage can update views directly.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (activity.isTimerRunning) {
			activity.elapsedTime++;
			// Minutes and seconds come from elapsedTime / 60 and elapsedTime % 60; for example,
			// 125 seconds shows as 02:05.
			activity.ksSubmitLabel.setText("交卷 "
					+ MainActivity.formatNumber((int) (activity.elapsedTime / 60), "00") + ":"
					+ MainActivity.formatNumber((int) (activity.elapsedTime % 60), "00"));
			// Once isTimerRunning is false, the next tick posts nothing and the chain stops.
			sendEmptyMessageDelayed(0, 1000);
		}
	}
}
