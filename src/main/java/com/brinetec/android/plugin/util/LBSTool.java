/*
 * Requests network-provider location updates and keeps only the first fix in mLocation. The
 * constructor starts a LocationLooperThread, and mLooper must be set before
 * registerLocationListener or the first callback runs, since both a failed request and the first
 * fix quit that looper. Updates are removed after the first fix, so mLocation does not change
 * afterwards.
 */
package com.brinetec.android.plugin.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Fetches one network location fix on its own Looper thread, then ends that thread.
 */
public class LBSTool implements LocationListener {

	private final LocationManager mLocationManager;

	Looper mLooper;

	Location mLocation;

	public LBSTool(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		new LocationLooperThread(this).start();
	}

	void registerLocationListener() {
		try {
			// A minimum time and distance of zero ask for a fix as soon as one is available;
			// callbacks arrive on the looper of the calling thread.
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		} catch (RuntimeException e) {
			// no permission or no provider: no fix will come
			mLooper.quit();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		mLocation = location;
		// Updates are removed before the looper quits, so no further callback is queued for a
		// thread that is ending.
		mLocationManager.removeUpdates(this);
		mLooper.quit();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
