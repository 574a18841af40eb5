/*
 * Binder callback stub through which the remote service asks this app to launch an activity. It
 * builds an explicit intent from the package, class and extras and starts it from the helper's
 * context.
 */
package com.gardatec.android.service;

import android.content.Intent;
import android.os.Bundle;

class ServiceCallback extends IRemoteServiceCallback.Stub {

	final TenpayServiceHelper helper;

	ServiceCallback(TenpayServiceHelper serviceHelper) {
		super();
		this.helper = serviceHelper;
	}

	@Override
	public void startActivity(String packageName, String className, Bundle extras) {
		Intent intent = new Intent();
		try {
			intent.putExtras(extras);
			intent.setClassName(packageName, className);
			// Without a context, nothing is started and no error is raised.
			if(helper.mContext != null)
				helper.mContext.startActivity(intent);
		} catch (Exception e) {
			// Handed back to the wallet service, whose call learns that nothing was started.
			throw new IllegalArgumentException("cannot start " + className, e);
		}
	}
}
