/*
 * Prepares a looper on this background thread and stores it in the tool before registering the
 * location listener, then loops.
 */
package com.brinetec.android.plugin.util;

import android.os.Looper;

class LocationLooperThread extends Thread {
	
	final LBSTool tool;
	
	LocationLooperThread(LBSTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		
		Looper.prepare();
		
		tool.mLooper = Looper.myLooper();
		
		tool.registerLocationListener();
		
		Looper.loop();
	}
}
