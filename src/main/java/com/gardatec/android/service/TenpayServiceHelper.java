/*
 * Holds the context, the bound service reference, and a lock shared with the service connection.
 * pay starts a TenpayPayThread, which calls payAndWait: it binds, waits on mLock until mService is
 * set or the timeout passes, calls the remote pay, and unbinds. Nothing in this class assigns
 * mService, so it must be filled from the connection side while payAndWait waits, which is why it
 * is volatile.
 */
package com.gardatec.android.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.Map;

/**
 * Client of the wallet app (another program on the device): checks it is installed, offers to
 * download its installer, and runs a payment through its remote service. The wallet package and
 * the installer address are the settings tenpay_service_package and tenpay_service_url.
 */
public class TenpayServiceHelper {

	Context mContext;

	final Object mLock = new Object();

	boolean bLogEnabled;

	volatile ITenpayService mService;

	public TenpayServiceHelper(Context context) {
		mContext = context;
	}

	public void setLogEnabled(boolean enabled) {
		bLogEnabled = enabled;
	}

	// 钱包已安装且版本不低于 minVersion
	public boolean isTenpayServiceInstalled(int minVersion) {
		try {
			// A missing package throws NameNotFoundException and counts as not installed;
			// minVersion 5 with an installed versionCode of 4 also gives false.
			return mContext.getPackageManager().getPackageInfo(getSetting("tenpay_service_package"), 0).versionCode >= minVersion;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void installTenpayService(DialogInterface.OnCancelListener listener, String fileDir) {
		// The same cancel listener goes to the prompt and, through the positive button, to the
		// download dialog, so the caller hears of a cancel from either one.
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("尚未安装安全支付服务，是否下载安装？")
				.setPositiveButton("下载安装", new DownloadToDirClickListener(this, getSetting("tenpay_service_url"), fileDir, listener))
				.setNegativeButton("取消", new CancelDialogClickListener(this))
				.setOnCancelListener(listener)
				.show();
	}

	/**
	 * Runs on a worker thread, since onServiceConnected comes on the main thread; the JSON result
	 * goes to handler as message what.
	 */
	public void pay(Map<String, String> params, Handler handler, int what) {
		new TenpayPayThread(this, params, handler, what).start();
	}

	// 绑定钱包服务、支付、解绑；返回 JSON 结果（statusCode, info, result）
	String payAndWait(Map<String, String> params) {
		TenpayServiceConnection connection = new TenpayServiceConnection(this);
		// The intent action is the interface's class name, and setPackage limits it to the
		// configured wallet package.
		Intent intent = new Intent(ITenpayService.class.getName());
		intent.setPackage(getSetting("tenpay_service_package"));
		try {
			synchronized (mLock) {
				// The wait happens only when binding started and the service is not yet connected.
				// Reading mService while holding mLock means a service set before this point is
				// seen, and no wait occurs.
				if (mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE) && mService == null) {
					// The wait lasts at most 15 seconds; a timeout leaves mService null and leads
					// to the connection-failure JSON below.
					mLock.wait(15000);
				}
			}
			if (mService == null) {
				return "{\"statusCode\":\"-1\",\"info\":\"支付服务连接失败\",\"result\":\"\"}";
			}
			return mService.pay(params, new ServiceCallback(this));
		} catch (Exception e) {
			return "{\"statusCode\":\"-1\",\"info\":\"支付服务调用失败\",\"result\":\"\"}";
		} finally {
			// Runs on every return path, including timeout and failure, and releases the binding.
			mContext.unbindService(connection);
		}
	}

	private String getSetting(String name) {
		// Looks up a string resource by name in the app's own package; an unknown name gives id 0,
		// and getString then throws.
		return mContext.getString(mContext.getResources().getIdentifier(name, "string", mContext.getPackageName()));
	}
}
