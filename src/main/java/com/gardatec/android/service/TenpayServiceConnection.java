/*
 * Receives the bind result for the helper. On connect, it stores the service interface in
 * helper.mService under helper.mLock and wakes one thread waiting on that lock; on disconnect, it
 * clears mService.
 */
package com.gardatec.android.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class TenpayServiceConnection implements ServiceConnection {

	final TenpayServiceHelper helper;

	TenpayServiceConnection(TenpayServiceHelper serviceHelper) {
		super();
		this.helper = serviceHelper;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (helper.mLock) {
			if(helper.bLogEnabled) {
				Log.d("TenpayServiceHelper", "Service connected");
			}
			helper.mService = ITenpayService.Stub.asInterface(service);
			helper.mLock.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		helper.mService = null;
	}
}
